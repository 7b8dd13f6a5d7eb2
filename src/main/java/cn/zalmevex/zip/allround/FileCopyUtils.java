package cn.zalmevex.zip.allround;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes streams into files. */
public class FileCopyUtils {

    /**
     * Writes everything from the stream into the file at path, replacing what it held and
     * creating missing parent folders. The stream is closed in every case. False on failure.
     */
    public static boolean copyToFile(String path, InputStream in) {
        if (path == null || in == null) {
            closeQuietly(in);
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            closeQuietly(in);
            return false;
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
