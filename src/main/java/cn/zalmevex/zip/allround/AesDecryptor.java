/*
 * Decrypts an AES-encrypted ZIP entry in counter mode while feeding the ciphertext to an
 * HMAC-SHA1. The constructor runs initialize, which reads the key strength from the header's AES
 * extra record and derives key material from the header's password and the given salt. It splits
 * that material into an AES key, a MAC key and a two-byte verifier, and a mismatch with the stored
 * verifier is reported as a wrong password. decryptRange then works in place, 16 bytes at a time.
 * blockCounter and the HMAC state carry over between calls, so data must arrive in stream order
 * and getMacValue is read after the last byte.
 */
package cn.zalmevex.zip.allround;

import java.util.Arrays;

import net.lingala.zip4j.exception.ZipException;

public class AesDecryptor implements DecryptorInterface {
    public byte[] aesKey;
    public AesKeyCipher aesCipher;
    public int aesKeyLength;
    /**
     * Next counter value. It starts at 1 and rises by one for each chunk, including a short final
     * one.
     */
    public int blockCounter = 1;
    /**
     * Length of the chunk being processed: 16, or less for a tail. The XOR loop in decryptRange
     * reads it.
     */
    public int blockLength = 0;
    /**
     * AES input block, rewritten by ByteCounterUtil.incrementCounter from blockCounter before each
     * chunk. keystream receives its encryption.
     */
    public byte[] counterBlock;
    public ZipFileHeader fileHeader;
    public HmacCalculator hmac;
    public byte[] initVector;
    public byte[] keystream;
    public byte[] macKey;
    public int macKeyLength;

    public byte[] passwordVerifier;
    public int saltLength;
    public final int verifierLength = 2;

    /**
     * A null header fails before anything is allocated. A constructed instance has therefore
     * passed initialize, with its cipher and HMAC ready.
     */
    public AesDecryptor(ZipFileHeader zipFileHeader, byte[] salt, byte[] storedVerifier) throws ZipException {
        if (zipFileHeader != null) {
            this.fileHeader = zipFileHeader;
            this.initVector = null;
            this.counterBlock = new byte[16];
            this.keystream = new byte[16];
            initialize(salt, storedVerifier);
            return;
        }
        throw new ZipException("one of the input parameters is null in AESDecryptor Constructor");
    }

    public void setInitVector(byte[] initVector) {
        this.initVector = initVector;
    }

    @Override
    public int decrypt(byte[] data) throws ZipException {
        return decryptRange(data, 0, data.length);
    }

    @Override
    public int decryptRange(byte[] data, int offset, int length) throws ZipException {
        // aesCipher is assigned only at the end of a successful initialize.
        if (this.aesCipher != null) {
            int position = offset;
            while (position < offset + length) {
                int nextPosition = position + 16;
                // With offset 0 and length 40 the chunks are 16, 16 and 8. The 8-byte tail still
                // uses up a counter value, so every call but the last should pass a multiple of 16
                // bytes to keep the keystream aligned.
                int chunkLength = nextPosition <= offset + length ? 16 : (offset + length) - position;
                this.blockLength = chunkLength;
                try {
                    // The MAC covers the ciphertext, so it must be updated before the XOR below
                    // overwrites these bytes.
                    this.hmac.update(data, position, chunkLength);
                    ByteCounterUtil.incrementCounter(this.counterBlock, this.blockCounter, 16);
                    this.aesCipher.encryptBlock(this.counterBlock, this.keystream);
                    for (int j = 0; j < this.blockLength; j++) {
                        int index = position + j;
                        data[index] = (byte) (data[index] ^ this.keystream[j]);
                    }
                    this.blockCounter++;
                    position = nextPosition;
                } catch (ZipException e) {
                    throw e;
                } catch (Exception e) {
                    throw new ZipException(e);
                }
            }
            // Returns the requested length. A zero length leaves data, counter and MAC untouched.
            return length;
        }
        throw new ZipException("AES not initialized properly");
    }

    public final byte[] derivePasswordKey(byte[] salt, char[] password) throws ZipException {
        try {
            // Asks for aesKeyLength + macKeyLength + 2 bytes, e.g. 16 + 16 + 2 = 34 for strength
            // 1. initialize checks this length before slicing.
            return new Pbkdf2KeyDerivator(new Pbkdf2Parameters("HmacSHA1", "ISO-8859-1", salt, 1000)).deriveKey(password, this.aesKeyLength + this.macKeyLength + 2);
        } catch (Exception e) {
            throw new ZipException(e);
        }
    }

    /**
     * Covers every byte passed through decryptRange so far, so it is only complete after the whole
     * entry.
     */
    public byte[] getMacValue() {
        return this.hmac.getMacBytes();
    }

    public int getSaltLength() {
        return this.saltLength;
    }

    public int getVerifierLength() {
        return 2;
    }

    public byte[] getInitVector() {
        return this.initVector;
    }

    public final void initialize(byte[] salt, byte[] storedVerifier) throws ZipException {
        ZipFileHeader zipFileHeader = this.fileHeader;
        if (zipFileHeader != null) {
            AesExtraDataRecord aesExtraDataRecord = zipFileHeader.getAesExtraDataRecord();
            if (aesExtraDataRecord == null) {
                throw new ZipException("invalid aes extra data record - in init method of AESDecryptor");
            } else if (aesExtraDataRecord.getStrength() == 1) {
                this.aesKeyLength = 16;
                this.macKeyLength = 16;
                this.saltLength = 8;
            } else if (aesExtraDataRecord.getStrength() == 2) {
                this.aesKeyLength = 24;
                this.macKeyLength = 24;
                this.saltLength = 12;
            } else if (aesExtraDataRecord.getStrength() == 3) {
                this.aesKeyLength = 32;
                this.macKeyLength = 32;
                this.saltLength = 16;
            } else {
                throw new ZipException("invalid aes key strength for file: " + this.fileHeader.getFileName());
            }
            // The password comes from the header. A null or empty one fails before any derivation.
            if (this.fileHeader.getPassword() == null || this.fileHeader.getPassword().length <= 0) {
                throw new ZipException("empty or null password provided for AES Decryptor");
            }
            byte[] derivedKey = derivePasswordKey(salt, this.fileHeader.getPassword());
            if (derivedKey == null || derivedKey.length != this.aesKeyLength + this.macKeyLength + 2) {
                throw new ZipException("invalid derived key");
            }
            this.aesKey = new byte[this.aesKeyLength];
            this.macKey = new byte[this.macKeyLength];
            this.passwordVerifier = new byte[2];
            // For strength 3 the 66 derived bytes split into aesKey 0..31, macKey 32..63 and the
            // verifier 64..65.
            System.arraycopy(derivedKey, 0, this.aesKey, 0, this.aesKeyLength);
            System.arraycopy(derivedKey, this.aesKeyLength, this.macKey, 0, this.macKeyLength);
            System.arraycopy(derivedKey, this.aesKeyLength + this.macKeyLength, this.passwordVerifier, 0, 2);
            byte[] verifier = this.passwordVerifier;
            if (verifier != null) {
                // Arrays.equals is also false for a null storedVerifier or one of the wrong
                // length. Any mismatch raises the wrong-password error with code 5.
                if (!Arrays.equals(storedVerifier, verifier)) {
                    throw new ZipException("Wrong Password for file: " + this.fileHeader.getFileName(), 5);
                }
                this.aesCipher = new AesKeyCipher(this.aesKey);
                HmacCalculator hmacCalculator = new HmacCalculator("HmacSHA1");
                this.hmac = hmacCalculator;
                hmacCalculator.init(this.macKey);
                return;
            }
            throw new ZipException("invalid derived password verifier for AES");
        }
        throw new ZipException("invalid file header in init method of AESDecryptor");
    }
}
