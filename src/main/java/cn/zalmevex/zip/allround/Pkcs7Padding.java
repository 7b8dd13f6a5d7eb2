/*
 * PKCS#7-style padding: pad returns only the padding bytes for a message length, and unpad checks
 * the trailing bytes and returns how many to strip.
 */
package cn.zalmevex.zip.allround;

import gnu.crypto.pad.WrongPaddingException;

import java.io.PrintWriter;

public final class Pkcs7Padding extends BasePadding {

	public static final String NAME = "pkcs7";
	public static final boolean DEBUG = false;
	public static final int BLOCK_SIZE = 9;
	public static final PrintWriter debugWriter = new PrintWriter(System.out, true);

	public static final void debugLog(String s) {
		Pkcs7Padding.debugWriter.println(">>> " + NAME + ": " + s);
	}

	public Pkcs7Padding() {
		super(Pkcs7Padding.NAME);
	}

	@Override
	public final byte[] pad(final byte[] in, final int offset, final int length) {
		// The count is blockSize minus length mod blockSize, a full block when aligned: block 8
		// and length 13 give three bytes of value 3.
		int padCount = blockSize;
		if ((length % blockSize) != 0)
			padCount -= (length % blockSize);
		final byte[] result = new byte[padCount];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) result.length;
		}
		return result;
	}

	@Override
	public final int unpad(final byte[] in, final int offset, final int length)
			throws WrongPaddingException {
		int j = offset + length;
		// The last byte gives the count; zero, a count above length, or any mismatching byte among
		// the last count bytes throws WrongPaddingException.
		int pad = in[j - 1] & 0xFF;
		if (pad == 0 || pad > length)
			throw new WrongPaddingException();
		for (int i = 0; i < pad; i++) {
			if (pad != (in[--j] & 0xFF))
				throw new WrongPaddingException();
		}
		return pad;
	}

	@Override
	public final void checkBlockSize() {
		if (blockSize < 2 || blockSize > 256)
			throw new IllegalArgumentException();
	}
}
