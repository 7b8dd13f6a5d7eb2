package cn.zalmevex.zip.allround;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers that keep generated file names apart.
 */
public class RandomHelper {

    /** A random number from 0 to 9999. */
    public static int nextInt() {
        return ThreadLocalRandom.current().nextInt(10000);
    }
}
