/*
 * Computes SHA-224 on top of BlockDigest. Input arrives as big-endian 32-bit words through
 * processWord, every sixteenth word runs processBlock, and processLength writes the 64-bit bit
 * count into word slots 14 and 15. Eight int chaining words hold the running hash; doFinal runs
 * the inherited finish step, writes the first seven of them as the 28-byte digest and resets.
 * Mid-hash state can be cloned with copy, restored with reset(Memoable), or saved with
 * getEncodedState and rebuilt by the byte[] constructor.
 */
package cn.zalmevex.zip.allround;

public class Sha224Digest extends BlockDigest implements Digest {
    public static final int DIGEST_LENGTH = 28;
    /**
     * Sixty-four round constants, read in order by the counter t in processBlock.
     */
    public static final int[] ROUND_CONSTANTS = {1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
    /**
     * Slots 0-15 collect the current block's words; processBlock fills 16-63 with the expanded
     * schedule.
     */
    public int[] wordBuffer = new int[64];
    public int state0;
    public int state1;
    public int state2;
    public int state3;
    public int state4;
    public int state5;
    public int state6;
    public int state7;
    public int bufferOffset;

    public Sha224Digest() {
        reset();
    }

    public Sha224Digest(Sha224Digest sha224Digest) {
        super(sha224Digest);
        copyStateFrom(sha224Digest);
    }

    /**
     * Reads the layout that getEncodedState writes: bytes before 16 go to the superclass, the
     * chaining words sit at 16-44, the word count at 48 and the buffered words from 52, and all
     * other slots stay zero.
     */
    public Sha224Digest(byte[] encodedState) {
        super(encodedState);
        this.state0 = Pack.bigEndianToInt(encodedState, 16);
        this.state1 = Pack.bigEndianToInt(encodedState, 20);
        this.state2 = Pack.bigEndianToInt(encodedState, 24);
        this.state3 = Pack.bigEndianToInt(encodedState, 28);
        this.state4 = Pack.bigEndianToInt(encodedState, 32);
        this.state5 = Pack.bigEndianToInt(encodedState, 36);
        this.state6 = Pack.bigEndianToInt(encodedState, 40);
        this.state7 = Pack.bigEndianToInt(encodedState, 44);
        this.bufferOffset = Pack.bigEndianToInt(encodedState, 48);
        for (int i = 0; i != this.bufferOffset; i++) {
            this.wordBuffer[i] = Pack.bigEndianToInt(encodedState, (i * 4) + 52);
        }
    }

    @Override
    public String getAlgorithmName() {
        return "SHA-224";
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        Pack.intToBigEndian(this.state0, out, outOff);
        Pack.intToBigEndian(this.state1, out, outOff + 4);
        Pack.intToBigEndian(this.state2, out, outOff + 8);
        Pack.intToBigEndian(this.state3, out, outOff + 12);
        Pack.intToBigEndian(this.state4, out, outOff + 16);
        Pack.intToBigEndian(this.state5, out, outOff + 20);
        Pack.intToBigEndian(this.state6, out, outOff + 24);
        reset();
        return 28;
    }

    @Override
    public byte[] getEncodedState() {
        // With bufferOffset 3 the array is 3 * 4 + 52 = 64 bytes, because only buffered words are
        // saved.
        byte[] encodedState = new byte[(this.bufferOffset * 4) + 52];
        super.populateState(encodedState);
        Pack.intToBigEndian(this.state0, encodedState, 16);
        Pack.intToBigEndian(this.state1, encodedState, 20);
        Pack.intToBigEndian(this.state2, encodedState, 24);
        Pack.intToBigEndian(this.state3, encodedState, 28);
        Pack.intToBigEndian(this.state4, encodedState, 32);
        Pack.intToBigEndian(this.state5, encodedState, 36);
        Pack.intToBigEndian(this.state6, encodedState, 40);
        Pack.intToBigEndian(this.state7, encodedState, 44);
        Pack.intToBigEndian(this.bufferOffset, encodedState, 48);
        for (int i = 0; i != this.bufferOffset; i++) {
            Pack.intToBigEndian(this.wordBuffer[i], encodedState, (i * 4) + 52);
        }
        return encodedState;
    }

    @Override
    public int getDigestSize() {
        return 28;
    }

    @Override
    public void reset(Memoable memoable) {
        copyStateFrom((Sha224Digest) memoable);
    }

    @Override
    public void processBlock() {
        // expand the 16 message words to 64
        for (int i = 16; i <= 63; i++) {
            // int addition wraps modulo 2^32, which is the word arithmetic the schedule and the
            // rounds rely on.
            this.wordBuffer[i] = smallSigma1(this.wordBuffer[i - 2]) + this.wordBuffer[i - 7] + smallSigma0(this.wordBuffer[i - 15]) + this.wordBuffer[i - 16];
        }
        int a = this.state0;
        int b = this.state1;
        int c = this.state2;
        int d = this.state3;
        int e = this.state4;
        int f = this.state5;
        int g = this.state6;
        int h = this.state7;
        int t = 0;
        // eight rounds per pass, the working variables rotating through their roles
        for (int pass = 0; pass < 8; pass++) {
            // Order within a round matters: d takes h's sum of the e-side terms, constant and word
            // before h adds the a-side mix, so d receives only the first sum while h holds both.
            h += bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            d += h;
            h += bigSigma0(a) + majority(a, b, c);
            t++;
            g += bigSigma1(d) + choose(d, e, f) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            c += g;
            g += bigSigma0(h) + majority(h, a, b);
            t++;
            f += bigSigma1(c) + choose(c, d, e) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            b += f;
            f += bigSigma0(g) + majority(g, h, a);
            t++;
            e += bigSigma1(b) + choose(b, c, d) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            a += e;
            e += bigSigma0(f) + majority(f, g, h);
            t++;
            d += bigSigma1(a) + choose(a, b, c) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            h += d;
            d += bigSigma0(e) + majority(e, f, g);
            t++;
            c += bigSigma1(h) + choose(h, a, b) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            g += c;
            c += bigSigma0(d) + majority(d, e, f);
            t++;
            b += bigSigma1(g) + choose(g, h, a) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            f += b;
            b += bigSigma0(c) + majority(c, d, e);
            t++;
            a += bigSigma1(f) + choose(f, g, h) + ROUND_CONSTANTS[t] + this.wordBuffer[t];
            e += a;
            a += bigSigma0(b) + majority(b, c, d);
            t++;
        }
        // Adding onto the previous chaining words, rather than replacing them, chains each block
        // into the next.
        this.state0 += a;
        this.state1 += b;
        this.state2 += c;
        this.state3 += d;
        this.state4 += e;
        this.state5 += f;
        this.state6 += g;
        this.state7 += h;
        // Only slots 0-15 and the count need clearing, since the expansion rewrites 16-63 on every
        // block.
        this.bufferOffset = 0;
        for (int i = 0; i < 16; i++) {
            this.wordBuffer[i] = 0;
        }
    }

    public final int bigSigma0(int x) {
        // (x << 10) | (x >>> 22) is a right rotation by 22, and it is XORed with rotations by 2
        // and 13.
        return ((x << 10) | (x >>> 22)) ^ (((x >>> 2) | (x << 30)) ^ ((x >>> 13) | (x << 19)));
    }

    @Override
    public void processWord(byte[] in, int inOff) {
        // The first byte needs no mask because its sign-extended bits shift out past bit 31; the
        // others are masked so that sign extension cannot set high bits. Bytes 80 01 02 03 (hex)
        // give 0x80010203.
        int word = (in[inOff] << 24) | ((in[inOff + 1] & 0xff) << 16) | ((in[inOff + 2] & 0xff) << 8) | (in[inOff + 3] & 0xff);
        this.wordBuffer[this.bufferOffset] = word;
        this.bufferOffset = this.bufferOffset + 1;
        if (this.bufferOffset == 16) {
            processBlock();
        }
    }

    @Override
    public void processLength(long bitLength) {
        // Slots 14 and 15 must be free for the length, so with 15 words buffered the block is
        // processed first, which zeroes them.
        if (this.bufferOffset > 14) {
            processBlock();
        }
        // The high half goes in slot 14 and the low half in slot 15: a 24-bit length gives 0 and
        // 24.
        this.wordBuffer[14] = (int) (bitLength >>> 32);
        this.wordBuffer[15] = (int) bitLength;
    }

    public final int choose(int x, int y, int z) {
        // Each bit comes from y where x is 1 and from z where x is 0.
        return ((~x) & z) ^ (x & y);
    }

    public final int majority(int x, int y, int z) {
        // Each bit is 1 when at least two of the three input bits are 1.
        return (x & z) ^ ((x & y) ^ (y & z));
    }

    public final int smallSigma0(int x) {
        // Rotations by 7 and 18 are XORed with a plain shift by 3, whose dropped bits are not
        // wrapped around.
        return (x >>> 3) ^ (((x >>> 7) | (x << 25)) ^ ((x >>> 18) | (x << 14)));
    }

    public final int bigSigma1(int x) {
        return ((x << 7) | (x >>> 25)) ^ (((x >>> 6) | (x << 26)) ^ ((x >>> 11) | (x << 21)));
    }

    public final int smallSigma1(int x) {
        return (x >>> 10) ^ (((x >>> 17) | (x << 15)) ^ ((x >>> 19) | (x << 13)));
    }

    public final void copyStateFrom(Sha224Digest sha224Digest) {
        super.copyIn(sha224Digest);
        this.state0 = sha224Digest.state0;
        this.state1 = sha224Digest.state1;
        this.state2 = sha224Digest.state2;
        this.state3 = sha224Digest.state3;
        this.state4 = sha224Digest.state4;
        this.state5 = sha224Digest.state5;
        this.state6 = sha224Digest.state6;
        this.state7 = sha224Digest.state7;
        int[] words = sha224Digest.wordBuffer;
        // All 64 slots are copied, though only the first bufferOffset of them hold pending input.
        System.arraycopy(words, 0, this.wordBuffer, 0, words.length);
        this.bufferOffset = sha224Digest.bufferOffset;
    }

    @Override
    public Memoable copy() {
        return new Sha224Digest(this);
    }

    @Override
    public void reset() {
        super.reset();
        this.state0 = -1056596264;
        this.state1 = 914150663;
        this.state2 = 812702999;
        this.state3 = -150054599;
        this.state4 = -4191439;
        this.state5 = 1750603025;
        this.state6 = 1694076839;
        this.state7 = -1090891868;
        this.bufferOffset = 0;
        // All 64 slots are zeroed here, unlike processBlock, which clears only 0-15.
        for (int i = 0; i != this.wordBuffer.length; i++) {
            this.wordBuffer[i] = 0;
        }
    }
}
