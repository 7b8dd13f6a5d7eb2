/*
 * Builds random names for temporary shared files and the path of the app's external temp_share
 * directory. Each name is "img_", a random number, the current millisecond time and a second
 * random number, optionally followed by an extension.
 */
package cn.zalmevex.zip.allround;

import java.io.File;

public class TempShareFiles {
    public static final String TEMP_DIR = "temp_share";

    public static int randomNumber() {
        // Math.random is in [0, 1), so the result runs from 1 to 100000. For example, 0.5 gives
        // 50001 after truncation.
        return (int) ((Math.random() * 100000.0d) + 1.0d);
    }

    public static String jpgFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("img_");
        sb.append(randomNumber());
        sb.append(System.currentTimeMillis());
        sb.append(randomNumber());
        sb.append(".jpg");
        return sb.toString();
    }

    public static String zipFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("img_");
        sb.append(randomNumber());
        sb.append(System.currentTimeMillis());
        sb.append(randomNumber());
        sb.append(".zip");
        return sb.toString();
    }

    public static String tempDirPath() {
        StringBuilder sb = new StringBuilder();
        // The path always ends with the separator, so a name from the methods above can be
        // appended directly.
        sb.append(AppContext.getContext().getExternalFilesDir(TEMP_DIR).getAbsolutePath());
        sb.append(File.separator);
        return sb.toString();
    }

    public static String imageBaseName() {
        StringBuilder sb = new StringBuilder();
        sb.append("img_");
        sb.append(randomNumber());
        sb.append(System.currentTimeMillis());
        sb.append(randomNumber());
        return sb.toString();
    }
}
