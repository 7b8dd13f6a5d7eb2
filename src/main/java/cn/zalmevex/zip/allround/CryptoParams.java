/*
 * Groups a CipherKey, an IV, an int counter and an optional MAC for passing to cipher code. The
 * arrays are stored by reference, not copied.
 */
package cn.zalmevex.zip.allround;

public class CryptoParams implements FieldPoint {
    public CipherKey key;
    public byte[] iv;
    public int counter;
    public byte[] mac;

    /**
     * The MAC is left null.
     */
    public CryptoParams(CipherKey cipherKey, int counter, byte[] iv) {
        this(cipherKey, counter, iv, null);
    }

    public CryptoParams(CipherKey cipherKey, int counter, byte[] iv, byte[] mac) {
        this.key = cipherKey;
        this.iv = iv;
        this.counter = counter;
        this.mac = mac;
    }

    public byte[] getMac() {
        return this.mac;
    }

    public CipherKey getKey() {
        return this.key;
    }

    public int getCounter() {
        return this.counter;
    }

    public byte[] getIv() {
        return this.iv;
    }
}
