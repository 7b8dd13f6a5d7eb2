package cn.zalmevex.zip.allround;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a file path into a name that can be used as a file name: the MD5 of the path in
 * lower-case hex (32 characters). The same path always gives the same name, e.g. for the cached
 * thumbnail of a video.
 */
public class PathEncoder {

    public static String encode(String path) {
        String text = path == null ? "" : path;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
