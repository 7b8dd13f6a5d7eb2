/*
 * Computes a truncated SHA-512 variant whose output length in bytes is fixed at construction.
 * initialize derives the starting hash words by hashing the algorithm name's text from fixed
 * words, then saves them. reset restores those saved words, so every new message starts from them.
 * doFinal writes only the first digestLength bytes of the eight state words and then resets. The
 * encoded state ends with the bit length, so the state-restoring constructor can rebuild the
 * starting words before loading the rest.
 */
package cn.zalmevex.zip.allround;

import org.bouncycastle.util.MemoableResetException;

public class Sha512tDigest
    extends LongDigestBase
{
    /**
     * Output size in bytes, one eighth of the constructor's bit length.
     */
    public int     digestLength;

    public long    savedState1;
    public long    savedState2;
    public long    savedState3;
    public long    savedState4;
    public long    savedState5;
    public long    savedState6;
    public long    savedState7;
    public long    savedState8;

    public static int readTrailingInt(byte[] encodedState)
    {
        return IntCodec.bigEndianToInt(encodedState, encodedState.length - 4);
    }

    /**
     * Standard constructor
     *
     * @param bitLength the desired digest length in bits. It must be less than 512,
     *                  a multiple of 8 and not 384.
     */
    public Sha512tDigest(int bitLength)
    {
        if (bitLength >= 512)
        {
            throw new IllegalArgumentException("bitLength cannot be >= 512");
        }
        if (bitLength % 8 != 0)
        {
            throw new IllegalArgumentException("bitLength needs to be a multiple of 8");
        }
        if (bitLength == 384)
        {
            throw new IllegalArgumentException("bitLength cannot be 384 use SHA384 instead");
        }

        digestLength = bitLength / 8;

        initialize(digestLength * 8);
        reset();
    }

    public Sha512tDigest(Sha512tDigest other)
    {
        super(other);

        digestLength = other.digestLength;

        reset(other);
    }

    /**
     * Reads the trailing bit length first so this(...) can validate it and derive the starting
     * words; restoreState then overwrites the running state.
     */
    public Sha512tDigest(byte[] encodedState)
    {
        this(readTrailingInt(encodedState));

        restoreState(encodedState);
    }

    public final void initialize(
        int bitLength)
    {
        H1 = -3482333909917012819L;
        H2 = 2216346199247487646L;
        H3 = -7364697282686394994L;
        H4 = 65953792586715988L;
        H5 = -816286391624063116L;
        H6 = 4512832404995164602L;
        H7 = -5033199132376557362L;
        H8 = -124578254951840548L;

        update((byte)'S');
        update((byte)'H');
        update((byte)'A');
        update((byte)'-');
        update((byte)'5');
        update((byte)'1');
        update((byte)'2');
        update((byte)'/');

        // Appends the bit length as decimal digits: 256 yields '2', then 56 gives '5', and the 6
        // left is appended below, forming SHA-512/256.
        if (bitLength > 100)
        {
            update((byte)('0' + bitLength / 100));
            bitLength %= 100;
            update((byte)('0' + bitLength / 10));
            bitLength %= 10;
        }
        else if (bitLength > 10)
        {
            update((byte)('0' + bitLength / 10));
            bitLength %= 10;
        }
        update((byte)('0' + bitLength));

        // Finishes the pass so that H1 through H8 hold the derived starting words that are saved
        // below.
        finish();

        // save current state
        savedState1 = H1;
        savedState2 = H2;
        savedState3 = H3;
        savedState4 = H4;
        savedState5 = H5;
        savedState6 = H6;
        savedState7 = H7;
        savedState8 = H8;
    }

    @Override
    public MemoableState copy()
    {
        return new Sha512tDigest(this);
    }

    @Override
    public void reset(MemoableState other)
    {
        // Rejects a state with a different output length, whose saved starting words differ;
        // otherwise copies the base state and the saved words.
        Sha512tDigest    d = (Sha512tDigest)other;
        if (this.digestLength != d.digestLength)
        {
            throw new MemoableResetException("digestLength inappropriate in other");
        }
        super.copyIn(d);

        savedState1 = d.savedState1;
        savedState2 = d.savedState2;
        savedState3 = d.savedState3;
        savedState4 = d.savedState4;
        savedState5 = d.savedState5;
        savedState6 = d.savedState6;
        savedState7 = d.savedState7;
        savedState8 = d.savedState8;
    }

    @Override
    public byte[] getEncodedState()
    {
        // Reserves four extra bytes at the end for the bit length, which readTrailingInt reads
        // back.
        byte[] encoded = new byte[getEncodedStateSize() + 4];
        populateState(encoded);
        IntCodec.intToBigEndian(digestLength * 8, encoded, encoded.length - 4);
        return encoded;
    }

    @Override
    public String getAlgorithmName()
    {
        return "SHA-512/" + Integer.toString(digestLength * 8);
    }

    @Override
    public int getDigestSize()
    {
        return digestLength;
    }

    @Override
    public int doFinal(byte[] out, int outOff)
    {
        finish();

        // Each call gets the count of bytes still needed from its offset. For 28 bytes, H1 to H3
        // give 24, H4 gives its top 4, and H5 onward get a non-positive count and write nothing.
        encodeLong(H1, out, outOff, digestLength);
        encodeLong(H2, out, outOff + 8, digestLength - 8);
        encodeLong(H3, out, outOff + 16, digestLength - 16);
        encodeLong(H4, out, outOff + 24, digestLength - 24);
        encodeLong(H5, out, outOff + 32, digestLength - 32);
        encodeLong(H6, out, outOff + 40, digestLength - 40);
        encodeLong(H7, out, outOff + 48, digestLength - 48);
        encodeLong(H8, out, outOff + 56, digestLength - 56);

        reset();

        return digestLength;
    }

    @Override
    public void reset()
    {
        super.reset();

        /*
         * initialize to the expanded state.
         */
        H1 = savedState1;
        H2 = savedState2;
        H3 = savedState3;
        H4 = savedState4;
        H5 = savedState5;
        H6 = savedState6;
        H7 = savedState7;
        H8 = savedState8;
    }

    /**
     * Writes the top min(4, max) bytes of i in big-endian order; with max 2, only bits 31-24 and
     * 23-16 are stored.
     */
    public static void encodeInt(int i, byte[] out, int outOff, int max)
    {
        final int byteCount = Math.min(4, max);

        for (int j = byteCount - 1; j >= 0; --j)
        {
            out[outOff + j] = (byte)(i >>> ((3 - j) * 8));
        }
    }

    /**
     * Splits the long into its high and low ints; the low half is written only when more than four
     * bytes are allowed.
     */
    public static void encodeLong(long l, byte[] out, int outOff, int max)
    {
        if (max > 0)
        {
            encodeInt((int)(l >>> 32), out, outOff, max);
            if (max > 4)
            {
                encodeInt((int)l, out, outOff + 4, max - 4);
            }
        }
    }
}
