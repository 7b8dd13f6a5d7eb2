/*
 * Holds one shared PseudoRandomGenerator, initialised when the class loads, and lets callers mix
 * bytes into it through feed. When an update hits the generator's limit, feed re-initialises the
 * same generator with a new attribute map and repeats the update once.
 */
package cn.zalmevex.zip.allround;

import gnu.crypto.prng.LimitReachedException;

import java.util.HashMap;

public class EntropyFeeder {

    public static final CipherKey2 generator = new PseudoRandomGenerator();

    static {
        try {
            HashMap attributes = new HashMap();
            // The attribute map gets its entry only when SeedPolicy.isDisabled() is false;
            // otherwise init receives an empty map.
            if (!SeedPolicy.isDisabled()) {
                long currentTimeMillis = System.currentTimeMillis();
                attributes.put("", new byte[]{});
            }

            generator.init(attributes);
        } catch (Exception x) {
            // Wrapping the failure makes class loading fail, so no caller reaches feed with a
            // generator whose init threw.
            throw new ExceptionInInitializerError(x);
        }
    }


    public static void feed(byte[] x) {
        // Feeds the whole array; a null array fails at x.length.
        feed(x, 0, x.length);
    }

    /**
     * Once the generator reports its limit, it is initialized again and the request is retried.
     */
    public static void feed(byte[] x, int offset, int length) {
        try {
            generator.update(x, offset, length);
        } catch (LimitReachedException e) {
            try {
                HashMap attributes = new HashMap();
                if (!SeedPolicy.isDisabled()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    attributes.put("", new byte[]{});
                }

                generator.init(attributes);
                generator.update(x, offset, length);
            } catch (Exception fatalError) {
                // Any failure during the retry, including a second limit error, reaches the caller
                // of feed as an ExceptionInInitializerError.
                throw new ExceptionInInitializerError(fatalError); //We were unable to reinitialize the generator.
            }
        }
    }


}
