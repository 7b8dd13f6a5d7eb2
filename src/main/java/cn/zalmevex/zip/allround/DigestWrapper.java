/*
 * Forwards each DigestEngine method it implements unchanged to one base engine. State such as
 * partial input and reset therefore lives in that base object and is shared with anyone else
 * holding it.
 */
package cn.zalmevex.zip.allround;

public class DigestWrapper implements DigestEngine {
    public DigestEngine baseDigest;

    /**
     * Null is refused here, so the forwarding methods assume a base engine exists.
     */
    public DigestWrapper(DigestEngine digest) {
        if (digest != null) {
            this.baseDigest = digest;
            return;
        }
        throw new IllegalArgumentException("baseDigest must not be null");
    }

    @Override
    public String getAlgorithmName() {
        return this.baseDigest.getAlgorithmName();
    }

    @Override
    public int doFinalInto(byte[] bArr, int i) {
        return this.baseDigest.doFinalInto(bArr, i);
    }

    @Override
    public int getDigestSize() {
        return this.baseDigest.getDigestSize();
    }

    @Override
    public int getByteLength() {
        return this.baseDigest.getByteLength();
    }

    @Override
    public void reset() {
        this.baseDigest.reset();
    }

    @Override
    public void update(byte b) {
        this.baseDigest.update(b);
    }

    @Override
    public void update(byte[] bArr, int i, int i2) {
        this.baseDigest.update(bArr, i, i2);
    }
}
