/*
 * Extends IvParameterSpec with a counter and a salt. The salt is cloned on the way in and out, and
 * Bouncy Castle's clone yields null for a null salt.
 */
package cn.zalmevex.zip.allround;

import javax.crypto.spec.IvParameterSpec;

public class ExtendedIvSpec extends IvParameterSpec {
    public final int counter;
    public final byte[] salt;

    public ExtendedIvSpec(byte[] iv, int counter) {
        this(iv, counter, null);
    }

    public ExtendedIvSpec(byte[] iv, int counter, byte[] salt) {
        super(iv);
        this.counter = counter;
        this.salt = org.bouncycastle.util.Arrays.clone(salt);
    }

    public byte[] getSalt() {
        return org.bouncycastle.util.Arrays.clone(this.salt);
    }

    public int getCounter() {
        return this.counter;
    }

    /**
     * getIV returns a copy, so changing the result leaves the spec unchanged.
     */
    public byte[] getIvBytes() {
        return getIV();
    }
}
