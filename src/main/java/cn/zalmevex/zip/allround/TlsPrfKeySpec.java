package cn.zalmevex.zip.allround;

import java.security.spec.KeySpec;

public class TlsPrfKeySpec implements KeySpec {
    public static final String KEY_EXPANSION_LABEL = "key expansion";
    public static final String MASTER_SECRET_LABEL = "master secret";

    public final String label;
    public final byte[] seeds;
    public final byte[] secret;
    public final int outputLength;

    /**
     * Constructor.
     *
     * @param label        the label
     * @param secret       the secret
     * @param outputLength the required output length
     * @param seeds        an array of byte[] seeds - will be concatenated.
     */
    public TlsPrfKeySpec(
            byte[] secret,
            String label,
            int outputLength,
            byte[]... seeds) {
        this.secret = org.bouncycastle.util.Arrays.clone(secret);
        this.label = label;
        this.outputLength = outputLength;
        // The seeds are joined into one array in argument order, so their order changes the seed.
        this.seeds = org.bouncycastle.util.Arrays.concatenate(seeds);
    }

    /**
     * The label is used as given; KEY_EXPANSION_LABEL and MASTER_SECRET_LABEL are the predefined
     * values.
     */
    public String getLabel() {
        return label;
    }

    public int getOutputLength() {
        return outputLength;
    }

    public byte[] getSecret() {
        return org.bouncycastle.util.Arrays.clone(secret);
    }

    public byte[] getSeed() {
        return org.bouncycastle.util.Arrays.clone(seeds);
    }
}
