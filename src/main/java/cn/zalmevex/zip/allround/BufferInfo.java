/*
 * Pairs an integer count with an arbitrary-precision BigInteger value.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public interface BufferInfo {

    int getCount();

    BigInteger getValue();

}
