/*
 * Carries a CipherKey2, a MAC size and an optional nonce as an AlgorithmParameterSpec; the
 * two-argument constructor leaves the nonce null, and the getters return the same public, mutable
 * references, including the nonce array.
 */
package cn.zalmevex.zip.allround;

import java.security.spec.AlgorithmParameterSpec;

public class AeadParameterSpec implements AlgorithmParameterSpec {

    public CipherKey2 key; //密钥
    public Integer macSize;
    public byte[] nonce;

    public AeadParameterSpec (CipherKey2 key, Integer macSize){
        this(key, macSize, null);
    }
    public AeadParameterSpec  (CipherKey2 key, Integer macSize, byte[] nonce){
        this.key=key;
        this.macSize=macSize;
        this.nonce=nonce;
    }

    public CipherKey2 getKey() {
        return key;
    }
    public byte[] getNonce() {
        return nonce;
    }
    public Integer getMacSize() {
        return macSize;
    }
}
