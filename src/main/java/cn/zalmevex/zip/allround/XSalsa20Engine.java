/*
 * XSalsa20 key setup over Salsa20: after the parent loads key and nonce, nonce bytes 8 to 15 fill
 * state words 8 and 9, 20 Salsa20 rounds run over that state, eight derived words replace the key
 * words, and nonce bytes 16 to 23 go into words 6 and 7.
 */
package cn.zalmevex.zip.allround;

public class XSalsa20Engine extends Salsa20Engine {

    @Override
    public String getAlgorithmName() {
        return "XSalsa20";
    }

    @Override
    public int getNonceSize() {
        return 24;
    }

    @Override
    public void initKeyAndNonce(final byte[] key, final byte[] nonce) {
        // A null or non-32-byte key is rejected before the state is touched.
        if (key == null) {
            throw new IllegalArgumentException(getAlgorithmName() + " doesn't support re-init with null key");
        } else if (key.length != 32) {
            throw new IllegalArgumentException(getAlgorithmName() + " requires a 256 bit key");
        } else {
            super.initKeyAndNonce(key, nonce);
            IntCodec.bytesToInts(nonce, 8, engineState, 8, 2);
            final int[] z = engineState;
            final int[] nw = new int[z.length];
            Salsa20Engine.salsaCore(20, z, nw);
            // Subtracting each input word from the core output gives words 0, 5, 10, 15 and 6 to
            // 9, which overwrite key words 1–4 and 11–14.
            engineState[1] = nw[0] - engineState[0];
            engineState[2] = nw[5] - engineState[5];
            engineState[3] = nw[10] - engineState[10];
            engineState[4] = nw[15] - engineState[15];
            engineState[11] = nw[6] - engineState[6];
            engineState[12] = nw[7] - engineState[7];
            engineState[13] = nw[8] - engineState[8];
            engineState[14] = nw[9] - engineState[9];
            IntCodec.bytesToInts(nonce, 16, engineState, 6, 2);
        }
    }
}
