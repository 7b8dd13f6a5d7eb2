/*
 * Supplies the int-specific operations an ArrayPool needs: each element counts as 4 bytes, an
 * array's length is its Java length, and new arrays are allocated directly, zero-filled.
 */
package cn.zalmevex.zip.allround;

/**
 * Supports int arrays
 */
public final class IntegerArrayPool implements ArrayPool<int[]> {

    public static final String NAME = "IntegerArrayPool";

    @Override public int getElementSize() {
        return 4;
    }

    @Override public int getLength(int[] array) {
        return array.length;
    }

    @Override public int[] newArray(int length) {
        return new int[length];
    }

    @Override public String getPoolName() {
        return NAME;
    }
}
