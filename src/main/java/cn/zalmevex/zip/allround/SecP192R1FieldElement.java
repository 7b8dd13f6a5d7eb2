/*
 * Represents one element of the SecP192R1 prime field as an int limb array. Arithmetic always
 * allocates a fresh result array, fills it through SecP192R1Field or ModularIntArrayMath, and
 * wraps it in a new element, so operations never change their operands. The binary operations cast
 * their argument to SecP192R1FieldElement, so mixing elements from other fields throws
 * ClassCastException.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public class SecP192R1FieldElement extends FieldElement {

    public static final BigInteger prime = SecP192R1Constants.Q;

    /**
     * Holds the value in six 32-bit limbs, the same count that hashCode reads.
     */
    public int[] limbs;

    public SecP192R1FieldElement() {
        this.limbs = FieldArithmetic.create();
    }

    public SecP192R1FieldElement(BigInteger x) {
        // Accepts only values in the range 0 to prime minus 1, so any element built from a
        // BigInteger is already reduced.
        if (x == null || x.signum() < 0 || x.compareTo(prime) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP192R1FieldElement");
        }
        this.limbs = SecP192R1Field.OooO0o0(x);
    }

    /**
     * Wraps the given array directly without a range check, so the caller must pass reduced limbs
     * and must not change them afterwards.
     */
    public SecP192R1FieldElement(int[] x) {
        this.limbs = x;
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] r = FieldArithmetic.create();
        SecP192R1Field.OooO00o(this.limbs, ((SecP192R1FieldElement)b).limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public BigInteger toBigInteger() {
        return FieldArithmetic.toBigInteger(this.limbs);
    }

    @Override
    public FieldElement sqrt() {
        int[] x = this.limbs;
        // Zero and one are their own square roots, so they skip the exponentiation chain.
        if (FieldArithmetic.isOne(x) || FieldArithmetic.isZero(x)) {
            return this;
        }

        final int[] t1 = FieldArithmetic.create();
        final int[] t2 = FieldArithmetic.create();

        // Fixed chain of repeated squarings and multiplications
        SecP192R1Field.OooOO0o(x, t1); SecP192R1Field.OooO0oO(t1, x, t1);
        // OooO0oO multiplies, as multiply() shows, and OooOO0o squares, as square() shows. The
        // middle argument of OooOOO0 sets how many times a value is squared, doubling from 2 up to
        // 64 before the final 62.
        SecP192R1Field.OooOOO0(t1, 2, t2); SecP192R1Field.OooO0oO(t2, t1, t2);
        SecP192R1Field.OooOOO0(t2, 4, t1); SecP192R1Field.OooO0oO(t1, t2, t1);
        SecP192R1Field.OooOOO0(t1, 8, t2); SecP192R1Field.OooO0oO(t2, t1, t2);
        SecP192R1Field.OooOOO0(t2, 16, t1); SecP192R1Field.OooO0oO(t1, t2, t1);
        SecP192R1Field.OooOOO0(t1, 32, t2); SecP192R1Field.OooO0oO(t2, t1, t2);
        SecP192R1Field.OooOOO0(t2, 64, t1); SecP192R1Field.OooO0oO(t1, t2, t1);
        SecP192R1Field.OooOOO0(t1, 62, t1);
        // The candidate root in t1 is squared into t2 so it can be checked against x.
        SecP192R1Field.OooOO0o(t1, t2);

        // No root exists when the candidate does not check against x
        return FieldArithmetic.equal(x, t2) ? new SecP192R1FieldElement(t1) : null;
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] r = FieldArithmetic.create();
        // Division inverts b modulo OooO0O0 and then multiplies that inverse by this value,
        // reusing r as both input and output.
        ModularIntArrayMath.modInverse(SecP192R1Field.OooO0O0, ((SecP192R1FieldElement)b).limbs, r);
        SecP192R1Field.OooO0oO(r, this.limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecP192R1FieldElement)) {
            return false;
        }
        SecP192R1FieldElement o = (SecP192R1FieldElement)obj;
        return FieldArithmetic.equal(this.limbs, o.limbs);
    }

    @Override
    public int hashCode() {
        // Combining the field modulus hash with the hash of all six limbs keeps equal values in
        // the same field equal under hashCode.
        return prime.hashCode() ^ ByteArrayUtils.hashCode(this.limbs, 0, 6);
    }

    @Override
    public boolean isZero() {
        return FieldArithmetic.isZero(this.limbs);
    }

    @Override
    public int getFieldSize() {
        return prime.bitLength();
    }

    @Override
    public FieldElement invert() {
        int[] r = FieldArithmetic.create();
        ModularIntArrayMath.modInverse(SecP192R1Field.OooO0O0, this.limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public boolean isOne() {
        return FieldArithmetic.isOne(this.limbs);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] r = FieldArithmetic.create();
        SecP192R1Field.OooO0oO(this.limbs, ((SecP192R1FieldElement)b).limbs, r);

        return new SecP192R1FieldElement(r);
    }

    @Override
    public FieldElement negate() {
        int[] r = FieldArithmetic.create();
        SecP192R1Field.OooO(this.limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public String getFieldName() {
        return "SecP192R1Field";
    }

    @Override
    public FieldElement square() {
        int[] r = FieldArithmetic.create();
        SecP192R1Field.OooOO0o(this.limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] r = FieldArithmetic.create();
        SecP192R1Field.OooOOOO(this.limbs, ((SecP192R1FieldElement)b).limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public FieldElement twice() {
        int[] r = FieldArithmetic.create();

        SecP192R1Field.OooO0OO(this.limbs, r);
        return new SecP192R1FieldElement(r);
    }

    @Override
    public boolean testBit0() {
        // Bit 0 of the lowest limb is set exactly when the value is odd.
        return (FieldArithmetic.getBit(this.limbs, 0) == 1);
    }
}
