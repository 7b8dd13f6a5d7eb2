/*
 * Holds two BigInteger values in public mutable fields, readable directly or through the getters.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public class BigIntegerPair {
    public BigInteger first;
    public BigInteger second;

    /**
     * Stores both references as given; null is not rejected.
     */
    public BigIntegerPair(BigInteger first, BigInteger second) {
        this.first = first;
        this.second = second;
    }

    public BigInteger getSecond() {
        return this.second;
    }

    public BigInteger getFirst() {
        return this.first;
    }
}
