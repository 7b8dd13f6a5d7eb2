/*
 * Static helpers for BigInteger arrays: comparing and filling them, copying a range, narrowing
 * elements to int either directly or after reduction by a modulus, and turning one value into its
 * magnitude bytes without a sign byte.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

/**
 * Helper class for BigInteger arrays
 *
 */
public final class BigIntegerArrays
{
    public static boolean equalArrays(final BigInteger[] a1, final BigInteger[] a2)
    {
        if (a1.length != a2.length)
        {
            return false;
        }

        int result = 0;
        for (int i = 0; i < a1.length; i++)
        {
            // BigInteger.compareTo yields -1, 0 or 1, so OR-ing the results leaves 0 only if every
            // pair is equal; the loop visits all elements instead of stopping at the first
            // mismatch.
            result |= a1[i].compareTo(a2[i]);
        }

        return (result == 0) ? true : false;
    }

    public static void fillArray(final BigInteger[] array, final BigInteger val)
    {
        for (int i = array.length - 1; i >= 0; i--)
        {
            array[i] = val;
        }
    }

    public static BigInteger[] copyOfRange(final BigInteger[] a, final int start,
                                    final int end)
    {
        final BigInteger[] ret = new BigInteger[end - start];

        System.arraycopy(a, start, ret, 0, end - start);

        return ret;
    }

    public static int[] toIntArray(final BigInteger[] a)
    {
        final int[] i = new int[a.length];

        for (int x = 0; x < a.length; x++)
        {
            // intValue keeps only the low 32 bits, so larger values wrap around.
            i[x] = a[x].intValue();
        }

        return i;
    }


    public static byte[] toUnsignedBytes(final BigInteger v)
    {
        byte[] bytes = v.toByteArray();

        // toByteArray adds a leading zero sign byte when a positive value's bit length is a
        // multiple of 8; 255 gives {0x00, 0xFF} with bitLength 8, so tmp has length 1 and receives
        // only 0xFF. Single-byte results, such as for zero, are returned as they are.
        if (bytes.length == 1 || (v.bitLength() & 0x07) != 0)
        {
            return bytes;
        }

        final byte[] tmp = new byte[v.bitLength() >> 3];
        System.arraycopy(bytes, 1, tmp, 0, tmp.length);
        bytes = tmp;

        return bytes;
    }


    public static int[] toIntArrayMod(final int modulus, final BigInteger[] a)
    {
        final BigInteger mod = BigInteger.valueOf(modulus);

        final int[] i = new int[a.length];

        for (int x = 0; x < a.length; x++)
        {
            // mod returns a value in [0, modulus), so -7 with modulus 5 becomes 3; a modulus of
            // zero or less makes mod throw ArithmeticException.
            i[x] = a[x].mod(mod).intValue();
        }

        return i;
    }
}
