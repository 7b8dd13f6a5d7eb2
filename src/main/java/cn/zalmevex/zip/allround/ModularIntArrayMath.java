/*
 * Modular arithmetic on equal-length int arrays, lowest word first. modInverse runs a binary
 * extended Euclid: shiftSubtractStep strips factors of two and halves the matching accumulator
 * modulo m, keeping the word above each accumulator as a signed int, and negateIfNegative turns
 * the finished accumulator into the result. randomBelow draws values under a modulus by rejection.
 */
package cn.zalmevex.zip.allround;

import java.security.SecureRandom;

public abstract class ModularIntArrayMath
{
  
    public static void multiplyAddIfCarry(int[] target, int[] increment, int[] modulus, int[] temp)
    {
        int numWords = target.length;

        int carry = WordOps.sub(numWords, increment, modulus, temp);
        if (carry != 0)
        {
            WordOps.addTo(numWords, target, temp);
        }
    }

    public static void multiplySubtractIfCarry(int[] target, int[] decrement, int[] modulus, int[] temp)
    {
        int numWords = target.length;

        int carry = WordOps.add(numWords, decrement, modulus, temp);
        if (carry != 0)
        {
            WordOps.subFrom(numWords, target, temp);
        }
    }

    /**
     * modInverse passes the modulus as x and the output as m, so a negative accumulator gets the
     * modulus added once and a non-negative one is copied out.
     */
    public static void negateIfNegative(int[] x, int sign, int[] t, int[] m)
    {
        int len = x.length;

        if (sign < 0)
        {
            WordOps.add(len, t, x, m);
        }
        else
        {
            System.arraycopy(t, 0, m, 0, len);
        }
    }

    /**
     * x must be nonzero, since its zero low words are shifted away until one is not. For each bit
     * removed, an odd t is made even by adding or subtracting m, which needs an odd m, then
     * shifted right with tt as its top word; the new tt is returned.
     */
    public static int shiftSubtractStep(int[] m, int[] x, int xLen, int[] t, int tt)
    {
        int mLen = m.length;

        int vv = 0;
        while (x[0] == 0)
        {
            WordOps.shiftDownWord(xLen, x, 0);
            vv += 32;
        }

        int zeroes = countTrailingZeros(x[0]);
        if (zeroes > 0)
        {
            WordOps.shiftDownBits(xLen, x, zeroes, 0);
            vv += zeroes;
        }

        for (int i = 0; i < vv; ++i)
        {
            if ((t[0] & 1) != 0)
            {
                tt += tt < 0 ? WordOps.addTo(mLen, m, t) : WordOps.subFrom(mLen, m, t);
            }
            WordOps.shiftDownBit(mLen, t, tt);
        }
        return tt;
    }


    /**
     * Stores z⁻¹ mod m in x, keeping A·z ≡ u and B·z ≡ v (mod m) while u and v shrink to 1.
     * Example: m = 7, z = 3 gives v = 4 and B = −1 ≡ 6, halved twice modulo 7 to 3 and then 5; 3·5
     * = 15 ≡ 1.
     */
    public static void modInverse(int[] m, int[] z, int[] x)
    {
        int len = m.length;

        if (WordOps.isZero(len, z))
        {
            throw new IllegalArgumentException("'x' cannot be 0");
        }
        if (WordOps.isOne(len, z))
        {
            System.arraycopy(z, 0, x, 0, len);
            return;
        }

        int[] u = WordOps.copy(len, z);
        int[] A = WordOps.create(len);
        A[0] = 1;
        int tA = 0;

        if ((u[0] & 1) == 0)
        {
            tA = shiftSubtractStep(m, u, len, A, tA);
        }
        if (WordOps.isOne(len, u))
        {
            negateIfNegative(m, tA, A, x);
            return;
        }

        int[] v = WordOps.copy(len, m);
        int[] B = WordOps.create(len);
        int tt = 0;
        int uvLen = len;

        for(;;)
        {
            // drop leading words that are zero in both u and v
            while (u[uvLen - 1] == 0 && v[uvLen - 1] == 0)
            {
                --uvLen;
            }

            if (WordOps.gte(uvLen, u, v))
            {
                WordOps.subFrom(uvLen, v, u);      // u = u - v
                tA = shiftSubtractStep(m, u, uvLen, A, tA + (WordOps.subFrom(len, B, A) - tt));  // A = A - B
                if (WordOps.isOne(uvLen, u))
                {
                    negateIfNegative(m, tA, A, x);
                    return;
                }
            }
            else
            {
                WordOps.subFrom(uvLen, u, v);      // v = v - u
                tt = shiftSubtractStep(m, v, uvLen, B, tt + (WordOps.subFrom(len, A, B) - tA));  // B = B - A
                if (WordOps.isOne(uvLen, v))
                {
                    negateIfNegative(m, tt, B, x);
                    return;
                }
            }
        }
    }

    /**
     * The argument must be nonzero, since zero has no set bit to end the loop.
     */
    public static int countTrailingZeros(int x)
    {
        int zeroes = 0;
        while ((x & 1) == 0)
        {
            x >>>= 1;
            ++zeroes;
        }
        return zeroes;
    }

    // Newton iteration for the inverse of d modulo 2^32
    public static int inverseMod32(int d)
    {
        // For odd d, x = d is right to 3 bits because d·d ≡ 1 mod 8, and each step doubles that,
        // so four steps reach 48 ≥ 32 bits.
        int x = d;
        x *= (2 - d * x);
        x *= (2 - d * x);
        x *= (2 - d * x);
        x *= (2 - d * x);
        return x;
    }

    public static int[] randomBelow(int[] m)
    {
        int len = m.length;

        SecureRandom rand = new SecureRandom();
        int[] p = WordOps.create(len);

        // Smearing the top set bit downward, e.g. 0x00500000 into 0x007FFFFF, masks each draw to
        // m's bit length, and the loop keeps only draws below m.
        int lastM = m[len - 1];
        lastM |= lastM >>> 1;
        lastM |= lastM >>> 2;
        lastM |= lastM >>> 4;
        lastM |= lastM >>> 8;
        lastM |= lastM >>> 16;

        do
        {
            for (int i = 0; i != len; i++)
            {
                p[i] = rand.nextInt();
            }
            p[len - 1] &= lastM;
        }
        while (WordOps.gte(len, p, m));

        return p;
    }
}
