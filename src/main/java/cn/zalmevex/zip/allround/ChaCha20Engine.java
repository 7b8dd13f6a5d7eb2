/*
 * Applies the ChaCha permutation to a 64-byte block. The block is read as sixteen little-endian
 * 32-bit words, mixed by alternating column and diagonal quarter-round passes, and written back in
 * the same word order. encryptBlock handles the byte conversion, while chachaRounds does the word
 * arithmetic in place, so chachaRounds can also be called directly on a prepared state array.
 */
package cn.zalmevex.zip.allround;

import org.bouncycastle.util.Pack;

public class ChaCha20Engine {
    /**
     * Twenty rounds means ten loop passes, each a column round followed by a diagonal round.
     */
    public static final int ROUNDS = 20;

    /**
     * Rotates x left by y bits. Java masks int shift counts to five bits, so -y acts as 32 - y: y
     * = 16 shifts right by 16, and y = 7 shifts right by 25.
     */
    public static int rotateLeft(int x, int y) {
        return (x << y) | (x >>> -y);
    }

    /**
     * Both arrays need at least 64 bytes from index 0. All input words are read into x before any
     * output is written, so in and out may be the same array.
     */
    public void encryptBlock(byte[] out, byte[] in) {
        final int[] x = new int[16];
        for (int i = 0; i < 16; ++i) x[i] = Pack.littleEndianToInt(in, i * 4);
        chachaRounds(ROUNDS, x);

        for (int i = 0; i < 16; ++i) {
            Pack.intToLittleEndian(x[i], out, i * 4);
        }
    }

    /**
     * Runs rounds/2 passes over x in place. An array length other than 16 or an odd count throws
     * IllegalArgumentException, and zero or a negative even count leaves x untouched.
     */
    public static void chachaRounds(int rounds, int[] x) {
        if (x.length != 16) {
            throw new IllegalArgumentException();
        }
        if (rounds % 2 != 0) {
            throw new IllegalArgumentException("Number of rounds must be even");
        }

        int a;
        int b;
        int c;
        int d;

        int a1;
        int b1;
        int c1;
        int d1;

        int a2;
        int b2;
        int c2;
        int d2;

        int a3;
        int b3;
        int c3;
        int d3;

        // Each local holds one state word: a..d are words 0-3, a1..d1 words 4-7, a2..d2 words 8-11
        // and a3..d3 words 12-15, so a, a1, a2 and a3 form column 0 of the 4x4 state.
        a = x[0];
        b = x[1];
        c = x[2];
        d = x[3];
        a1 = x[4];
        b1 = x[5];
        c1 = x[6];
        d1 = x[7];

        a2 = x[8];
        b2 = x[9];
        c2 = x[10];
        d2 = x[11];
        a3 = x[12];
        b3 = x[13];
        c3 = x[14];
        d3 = x[15];
        // Each pass is one double round, which is why the count must be even; with ROUNDS = 20 the
        // loop runs ten times. The first four groups mix the four columns with rotations of 16,
        // 12, 8 and 7.
        for (; rounds > 0; rounds -= 2) {
            a += a1;
            a3 = rotateLeft(a3 ^ a, 16);
            a2 += a3;
            a1 = rotateLeft(a1 ^ a2, 12);
            a += a1;
            a3 = rotateLeft(a3 ^ a, 8);
            a2 += a3;
            a1 = rotateLeft(a1 ^ a2, 7);
            b += b1;
            b3 = rotateLeft(b3 ^ b, 16);
            b2 += b3;
            b1 = rotateLeft(b1 ^ b2, 12);
            b += b1;
            b3 = rotateLeft(b3 ^ b, 8);
            b2 += b3;
            b1 = rotateLeft(b1 ^ b2, 7);

            c += c1;
            c3 = rotateLeft(c3 ^ c, 16);
            c2 += c3;
            c1 = rotateLeft(c1 ^ c2, 12);
            c += c1;
            c3 = rotateLeft(c3 ^ c, 8);
            c2 += c3;
            c1 = rotateLeft(c1 ^ c2, 7);

            d += d1;
            d3 = rotateLeft(d3 ^ d, 16);
            d2 += d3;
            d1 = rotateLeft(d1 ^ d2, 12);
            d += d1;
            d3 = rotateLeft(d3 ^ d, 8);
            d2 += d3;
            d1 = rotateLeft(d1 ^ d2, 7);

            // The diagonal half starts here: the groups combine words 0, 5, 10, 15, then 1, 6, 11,
            // 12, then 2, 7, 8, 13, then 3, 4, 9, 14.
            a += b1;
            d3 = rotateLeft(d3 ^ a, 16);
            c2 += d3;
            b1 = rotateLeft(b1 ^ c2, 12);
            a += b1;
            d3 = rotateLeft(d3 ^ a, 8);
            c2 += d3;
            b1 = rotateLeft(b1 ^ c2, 7);

            b += c1;
            a3 = rotateLeft(a3 ^ b, 16);
            d2 += a3;
            c1 = rotateLeft(c1 ^ d2, 12);
            b += c1;
            a3 = rotateLeft(a3 ^ b, 8);
            d2 += a3;
            c1 = rotateLeft(c1 ^ d2, 7);

            c += d1;
            b3 = rotateLeft(b3 ^ c, 16);
            a2 += b3;
            d1 = rotateLeft(d1 ^ a2, 12);
            c += d1;
            b3 = rotateLeft(b3 ^ c, 8);
            a2 += b3;
            d1 = rotateLeft(d1 ^ a2, 7);

            d += a1;
            c3 = rotateLeft(c3 ^ d, 16);
            b2 += c3;
            a1 = rotateLeft(a1 ^ b2, 12);
            d += a1;
            c3 = rotateLeft(c3 ^ d, 8);
            b2 += c3;
            a1 = rotateLeft(a1 ^ b2, 7);
        }
        // The results go back to the same indices they were loaded from, so the caller sees the
        // permuted state in x.
        x[0] = a;
        x[1] = b;
        x[2] = c;
        x[3] = d;
        x[4] = a1;
        x[5] = b1;
        x[6] = c1;
        x[7] = d1;
        x[8] = a2;
        x[9] = b2;
        x[10] = c2;
        x[11] = d2;
        x[12] = a3;
        x[13] = b3;
        x[14] = c3;
        x[15] = d3;
    }
}
