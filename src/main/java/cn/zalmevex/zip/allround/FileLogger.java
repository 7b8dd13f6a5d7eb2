/*
 * Provides static logging entry points and a helper that appends a timestamped message to a text
 * file on external storage. The untagged level methods forward to their tagged counterparts with
 * the fixed tag "log". writeLogFile chooses a storage root, makes sure the target subdirectory
 * exists, and writes a single line into a file named after the current second. writeDefaultLog is
 * the same call with the default subdirectory.
 */
package cn.zalmevex.zip.allround;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileLogger {

    public final static String logTag = "log";

    /**
     * 启用日志
     */
    public static boolean enabled = true;

    /**
    * 日志存放的默认文件夹名
    */
    public static String defaultDirectory = "ALog";

    /**
     * The untagged methods such as this one pass logTag as the tag, so all their output shares the
     * tag "log".
     */
    public static void logInfo(String message) {
        logInfoTag(logTag, message);
    }

    public static void logDebug(String message) {
        logDebugTag(logTag, message);
    }

    public static void logWarn(String message) {
        logWarnTag(logTag, message);
    }

    public static void logError(String message) {
        logErrorTag(logTag, message);
    }

    public static void logVerbose(String message) {
        logVerboseTag(logTag, message);
    }

    public static void logInfoTag(String tag, String message) {
    }

    public static void logDebugTag(String tag, String message) {
    }

    public static void logWarnTag(String tag, String message) {
    }

    public static void logErrorTag(String tag, String message) {
    }

    public static void logVerboseTag(String tag, String message) {
    }

    public static void logInfoTrace(String tag, String message, Throwable throwable) {
    }

    public static void logDebugTrace(String tag, String message, Throwable throwable) {
    }

    public static void logWarnTrace(String tag, String message, Throwable throwable) {
    }

    public static void logErrorTrace(String tag, String message, Throwable throwable) {
    }

    public static void logVerboseTrace(String tag, String message, Throwable throwable) {
    }

    public static void logThrowable(String tag, Throwable exception) {
    }

    /**
     * 写入到本地文件
     * @param msg 需要写入的日志内容
     * @param filePath  日志文件存放的目录，为 null 时使用默认目录
     * @return 是否写入成功
     */
    public static boolean writeLogFile(String msg, String filePath) {

        File fileDirectory;

        // The external storage directory is used only when its state is MEDIA_MOUNTED. Otherwise a
        // fixed secondary card path is tried.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SD卡已挂载
            fileDirectory = Environment.getExternalStorageDirectory();
        } else {
            // SD卡未挂载
            fileDirectory = new File("/storage/sdcard1");
        }

        // If the chosen root is missing, the method returns false before anything is created.
        if (!fileDirectory.exists()) {
            return false;
        }

        try {

            // A null filePath selects defaultDirectory. Because defaultDirectory is a mutable
            // static, changing it affects every later default write. The name is resolved under
            // the storage root.
            String fileDirName = (null == filePath) ? defaultDirectory : filePath;
            // Locale.US keeps the timestamp digits and separators independent of the device
            // locale.
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
            String content = "\r\n" + time + "==>" + msg;
            // The file name reuses the timestamp to the second. Two calls within the same second
            // target the same file, and since the stream is opened without append, the second
            // write replaces the first.
            String fileName = "log-" + time + ".txt";

            // 父级目录
            File parentDir = new File(fileDirectory, fileDirName);
            // The result of mkdirs is not checked. If the directory cannot be made, opening the
            // stream throws and the method returns false.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            File file = new File(parentDir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // getBytes() encodes with the platform default charset.
                fos.write(content.getBytes());
            } finally {
                // Closing in finally releases the stream even when write throws. That exception
                // still reaches the outer catch.
                fos.close();
            }

        } catch (Exception e) {
            e.getMessage();
            // Any exception, including an I/O or security failure, is reported only as a false
            // result.
            return false;
        }
        return true;
    }

    /**
     * 默认目录 写入到本地文件
     * @param msg 需要写入的日志内容
     * @return 是否写入成功
     */
    public static boolean writeDefaultLog(String msg) {
        return writeLogFile(msg, null);
    }
}
