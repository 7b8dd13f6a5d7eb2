/*
 * Adds and checks PKCS7 padding. addPadding fills a block's tail with the pad length. padCount
 * reads the last byte as that length and rejects zero, a length past the block, or tail bytes that
 * differ from it. init ignores its random source.
 */
package cn.zalmevex.zip.allround;

import org.bouncycastle.crypto.paddings.BlockCipherPadding;

import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class Pkcs7Padding2 implements BlockCipherPadding {
  public Pkcs7Padding2() {
    super();
  }

  @Override
  public String getPaddingName() {
    return "PKCS7";
  }

  @Override
  public void init(SecureRandom random) throws IllegalArgumentException {
  }

  @Override
  public int addPadding(byte[] in, int offset) {
    // With a 16-byte block and offset 13, code is 3, bytes 13 to 15 become 3, and 3 is returned.
    byte code = (byte) (in.length - offset);

    while (offset < in.length)
      in[offset++] = code;

    return code;
  }

  @Override
  public int padCount(byte[] in) throws InvalidCipherTextException {
    // Example: a 16-byte block ending 2, 2 gives result 2; the loop finds in[14] and in[15] equal
    // to 2, and 2 is returned.
    int result = in[in.length - 1] & 0xFF;
    byte code = (byte) result;

    int fault = 0;
    fault |= (result > in.length) ? 1 : 0;
    fault |= (result == 0) ? 1 : 0;

    // Every byte is visited with no early exit and faults are OR-ed, so the work done does not
    // depend on where a mismatch lies.
    for (int i = 0; i < in.length; i++) {
      int n = in.length - i;
      int v = (n <= result) ? 1 : 0;
      v &= (in[i] != code) ? 1 : 0;
      fault |= v;
    }

    if (fault != 0)
      throw new InvalidCipherTextException("pad block corrupted");
    return result;
  }
}
