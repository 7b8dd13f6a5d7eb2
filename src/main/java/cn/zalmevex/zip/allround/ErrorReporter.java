/*
 * Adds to the log sink an error entry that takes a flag, a message and a throwable.
 */
package cn.zalmevex.zip.allround;

public interface ErrorReporter extends LogSink {
    void logError(boolean flag, String message, Throwable throwable);
}
