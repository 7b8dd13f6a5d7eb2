package cn.zalmevex.zip.allround;

/**
 * Karatsuba multiplication and squaring of 12-word (384-bit) integers, split into 6-word halves.
 * <p/>
 * The result is written to a 24-word array.
 */
public abstract class KaratsubaMultiplier {

    public static void multiply(int[] x, int[] y, int[] z) {
        // x = x1 * b + x0
        // y = y1 * b + y0
        // product = (b^2 + b) * x1 * y1 + b * (x1 - x0) * (y0 - y1) + (b + 1)*x0 * y0

        FieldArithmetic.mul(x, y, z);// z0 = x0 * y0
        FieldArithmetic.mulAt(x, 6, y, 6, z, 12);// z2 = x1 * y1
        // These adds build (b^2 + b) * x1 * y1 + (b + 1) * x0 * y0 in place, keeping the carries
        // out of the upper words in c.
        int c = FieldArithmetic.addToEachOther(z, 6, z, 12);
        int c6 = FieldArithmetic.addTo(z, 0, z, 6, 0) + c;
        c += FieldArithmetic.addTo(z, 12 + 6, z, 12, c6);

        int[] tmp0 = FieldArithmetic.create();
        int[] tmp1 = FieldArithmetic.create();

        int signX = FieldArithmetic.diff(x, 6, x, 0, tmp0, 0);// |x1 - x0|
        int signY = FieldArithmetic.diff(y, 6, y, 0, tmp1, 0);// |y1 - y0|

        int[] tmp2 = FieldArithmetic.createExt();
        FieldArithmetic.mul(tmp0, tmp1, tmp2);// |x1 - x0| * |y1 - y0|

        // When the signs differ, (x1 - x0) * (y0 - y1) is positive and is added at word 6;
        // otherwise it is subtracted.
        c += signX != signY ? WordOps.addTo(12, tmp2, 0, z, 6) : WordOps.subFrom(12, tmp2, 0, z, 6);

        // Push the carry collected from the earlier steps into the top half, starting at word 18.
        WordOps.addWordAt(24, c, z, 12 + 6);
    }

    public static void square(int[] x, int[] z) {
        // x = x1 * b + x0
        // product = (b^2 + b) * x1 ^ 2 - b * (x1 - x0) ^ 2 + (b + 1)*x0 ^ 2
        FieldArithmetic.square(x, z);// z0 = x0 * x0
        FieldArithmetic.squareAt(x, 6, z, 12);// z2 = x1 * x1
        int c = FieldArithmetic.addToEachOther(z, 6, z, 12);
        int c6 = FieldArithmetic.addTo(z, 0, z, 6, 0) + c;
        c += FieldArithmetic.addTo(z, 18, z, 12, c6);

        int[] tmp0 = FieldArithmetic.create();

        // The sign is ignored because a square is never negative, so the middle term is always
        // subtracted.
        FieldArithmetic.diff(x, 6, x, 0, tmp0, 0);// |x1 - x0|

        int[] tmp1 = FieldArithmetic.createExt();
        FieldArithmetic.square(tmp0, tmp1);// (x1 - x0)^2
        c += WordOps.subFrom(12, tmp1, 0, z, 6);
        WordOps.addWordAt(24, c, z, 12 + 6);
    }
}
