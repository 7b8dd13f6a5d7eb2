/*
 * Derives key material by hashing the password followed by the salt once, then rehashing the
 * digest for each further iteration. The key-only, MAC-key and key-plus-IV methods all draw from
 * that single digest-sized array. Because of this, the requested length must not exceed the digest
 * size.
 */
package cn.zalmevex.zip.allround;

/**
 * Derives key material by hashing the password and salt, then hashing the
 * digest again for each further iteration.
 */
public class KeyDerivationGenerator extends PasswordBasedGenerator {
    public Digest2 digest;

    public KeyDerivationGenerator(Digest2 digest) {
        this.digest = digest;
    }

    @Override
    public FieldPoint generateDerivedMacKey(int maxLengthInBits) {
        return generateDerivedKey(maxLengthInBits);
    }

    @Override
    public FieldPoint generateDerivedKeyWithIv(int keySizeInBits, int ivSizeInBits) {

        // Key and IV must both fit in one digest. For example, a 128-bit key plus a 128-bit IV
        // needs 32 bytes; bit counts are truncated by /8, so 100 bits counts as 12 bytes.
        int length = keySizeInBits / 8 + ivSizeInBits / 8;
        if (length > digest.getDigestSize()) {
            throw new IllegalArgumentException("Can't generate a derived key "
                    + length + " bytes long.");
        }
        byte[] dig = generateDerivedKeyBytes();

        // The key takes the first keySizeInBits/8 bytes. The same array is also passed with offset
        // keySizeInBits/8 and length ivSizeInBits/8 for the IV.
        return new KeyWithIv(
                new CipherKey(dig, 0, keySizeInBits / 8),
                dig,
                keySizeInBits / 8, ivSizeInBits / 8);
    }

    @Override
    public FieldPoint generateDerivedKey(int keySizeInBits) {
        int length = keySizeInBits / 8;
        if (length > digest.getDigestSize()) {
            throw new IllegalArgumentException("Can't generate a derived key "
                    + length + " bytes long.");
        }
        byte[] dig = generateDerivedKeyBytes();

        return new CipherKey(dig, 0, length);
    }

    public final byte[] generateDerivedKeyBytes() {
        int digestSize = digest.getDigestSize();
        byte[] digestBytes = new byte[digestSize];
        digest.update(password, 0, password.length);
        digest.update(salt, 0, salt.length);
        digest.doFinal(digestBytes, 0);
        // The loop starts at 1 because the first hash counts as iteration one. An iterationCount
        // of 1 or less leaves the single hash of password and salt.
        for (int i = 1; i < iterationCount; i++) {
            digest.update(digestBytes, 0, digestSize);
            digest.doFinal(digestBytes, 0);
        }
        return digestBytes;
    }

}
