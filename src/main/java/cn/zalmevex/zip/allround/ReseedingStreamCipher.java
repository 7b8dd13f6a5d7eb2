/*
 * Stream cipher mode that transforms bytes through a CipherEngine over a block cipher and
 * periodically replaces key and IV. init extracts the raw key from wrapped parameters and records
 * the direction; returnByte counts bytes and, at each boundary, derives a new key from the
 * constant table and a new IV from the engine's nonce, then reinitialises the engine before
 * transforming the byte.
 */
package cn.zalmevex.zip.allround;

import org.bouncycastle.crypto.DataLengthException;

public class ReseedingStreamCipher extends BaseStreamCipher {
    public CipherKey key;
    public boolean forEncryption;
    public long byteCounter = 0L;
    public final CipherEngine engine;
    public static final byte[] SIGMA_CONSTANT = {105, 0, 114, 34, 100, -55, 4, 35, -115, 58, -37, -106, 70, -23, 42, -60, 24, -2, -84, -108, 0, -19, 7, 18, -64, -122, -36, -62, -17, 76, -87, 43};

    public ReseedingStreamCipher(BlockCipher blockCipher) {
        super(blockCipher);
        this.engine = new CipherEngine(blockCipher, blockCipher.getBlockSize() * 8);
    }

    @Override
    public void init(boolean encrypt, FieldPoint params) throws IllegalArgumentException {
        this.byteCounter = 0L;
        this.engine.init(encrypt, params);
        this.forEncryption = encrypt;
        if (params instanceof ParametersWithIV) {
            params = ((ParametersWithIV) params).getParameters();
        }
        if (params instanceof ParametersWithRandom) {
            params = ((ParametersWithRandom) params).getParameters();
        }
        // Once the IV and random wrappers are removed, a KeyHolder supplies the key; otherwise the
        // parameters themselves are cast to CipherKey.
        this.key = (CipherKey) (params instanceof KeyHolder ? ((KeyHolder) params).getKey() : params);
    }

    @Override
    public String getAlgorithmName() {
        String name = this.engine.getAlgorithmName();
        // 47 is the '/' character, so "X/CFB" becomes "X/GCFB"; a name without '/' makes substring
        // throw.
        return name.substring(0, name.indexOf(47)) + "/G" + name.substring(name.indexOf(47) + 1);
    }

    @Override
    public int getBlockSize() {
        return this.engine.getBlockSize();
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException {
        processBytes(in, inOff, this.engine.getBlockSize(), out, outOff);
        return this.engine.getBlockSize();
    }

    @Override
    public void reset() {
        this.byteCounter = 0L;
        this.engine.reset();
    }

    @Override
    public byte returnByte(byte in) {
        // Every 1024 bytes a new key and IV are derived from the current key.
        if (this.byteCounter > 0 && this.byteCounter % 1024 == 0) {
            BlockCipher cipher = this.engine.getCipher();
            // Derivation uses the decrypt direction whatever forEncryption is, so both encrypting
            // and decrypting sides compute the same key.
            cipher.init(false, this.key);
            byte[] newKeyBytes = new byte[32];
            // Offsets advance by 8, so the four calls cover all 32 bytes when the cipher's block
            // is 8 bytes long.
            cipher.processBlock(SIGMA_CONSTANT, 0, newKeyBytes, 0);
            cipher.processBlock(SIGMA_CONSTANT, 8, newKeyBytes, 8);
            cipher.processBlock(SIGMA_CONSTANT, 16, newKeyBytes, 16);
            cipher.processBlock(SIGMA_CONSTANT, 24, newKeyBytes, 24);
            this.key = new CipherKey(newKeyBytes);
            cipher.init(true, this.key);
            byte[] iv = this.engine.getNonce();
            cipher.processBlock(iv, 0, iv, 0);
            this.engine.init(this.forEncryption, new ParametersWithIV(this.key, iv));
        }
        // Counting after the check means the first rekey happens on the 1025th byte, when the
        // counter already reads 1024.
        this.byteCounter++;
        byte out = this.engine.processByte(in);
        return out;
    }
}
