/*
 * Declares checking of a FieldPoint and decoding of FieldPoint values from ranges of a byte array.
 */
package cn.zalmevex.zip.allround;

public interface PointCodec {

    void checkPoint(FieldPoint offsetField);

    FieldPoint decodePoint(byte[] bytes, int offset, int length);
    FieldPoint decodePointWithFlag(byte[] bytes, int dims, int size, int valueArraySize);
}
