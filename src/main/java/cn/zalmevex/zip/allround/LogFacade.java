/*
 * Routes log calls through a single static, replaceable LogDelegate. When no delegate has been
 * set, every call is silently dropped, so logging stays optional for the rest of the program.
 */
package cn.zalmevex.zip.allround;

public class LogFacade {

    /**
     * 自定义日志工具
     */
    public static LogDelegate logDelegate;

    /**
     * Each level method checks for null before forwarding tag, message and varargs unchanged. The
     * message format is left entirely to the delegate.
     */
    public static void debug(String tag, String msg, Object... args) {
        if (null != logDelegate) {
            logDelegate.debug(tag, msg, args);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (null != logDelegate) {
            logDelegate.info(tag, msg, args);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (null != logDelegate) {
            logDelegate.warn(tag, msg, args);
        }
    }

    public static void error(String tag, Throwable throwable, String msg, Object... args) {
        if (null != logDelegate) {
            logDelegate.error(tag, throwable, msg, args);
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        if (null != logDelegate) {
            logDelegate.verbose(tag, msg, args);
        }
    }

    /**
     * This replaces the delegate for all later calls. Passing null turns logging off. The field is
     * also public, so it can be assigned directly as well.
     */
    public static void setLogDelegate(LogDelegate logDelegate) {
        LogFacade.logDelegate = logDelegate;
    }

    /**
     * An implementation receives raw arguments and decides how to format them. Only error carries
     * a Throwable.
     */
    public interface LogDelegate {

        void debug(String tag, String msg, Object... args);

        void info(String tag, String msg, Object... args);

        void warn(String tag, String msg, Object... args);

        void error(String tag, Throwable throwable, String msg, Object... args);

        void verbose(String tag, String msg, Object... args);
    }
}
