/*
 * Multiplies a curve point by a scalar with a fixed-point comb: the point's precomputed table is
 * indexed by scalar bits taken d positions apart, and each of the d columns costs one doubling
 * plus one table addition.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public class FixedPointCombMultiplier extends AbstractMultiplier {

	public int getWindowSize(int bits) {
		return (bits > 257) ? 6 : 5;
	}

	@Override
	public Item multiply(final Item p, final BigInteger k) {
		final Curve curve = p.getCurve();
		final int size = FixedPointUtil.getCombSize(curve);
		if (k.bitLength() > size)
			throw new IllegalStateException("fixed-point comb doesn't support scalars larger than the curve order");

		final PrecomputeInfo info = FixedPointUtil.precompute(p, getWindowSize(size));
		final Item[] lookupTable = info.getLookupTable();
		final int width = info.getWidth();
		// Columns per window, rounded up: a size of 256 with width 5 gives d = 52 and top = 259.
		final int d = (size + width - 1) / width;

		Item R = curve.getInfinity();

		int top = width * d - 1;
		for (int i = 0; i < d; ++i) {
			int index = 0;
			for (int j = top - i; j >= 0; j -= d) {
				index <<= 1;
				if (k.testBit(j)) {
					index |= 1;
				}
			}
			R = R.twicePlus(lookupTable[index]);
		}
		return R;
	}
}
