/*
 * Provides a static logging front end that filters each call by level and tag and then hands the
 * text to an Alog instance. init must run first: it stores the config and builds the default Alog
 * through b.a. It may start a handler thread or build a second main-process Alog. It also replays
 * cached entries, notifies listeners and schedules temp-file cleanup after 15 seconds. After init,
 * the level methods in the main process either post pooled LogRecord objects to the handler
 * thread, where printRecord formats and writes them and then recycles them, or they call sAlog or
 * b directly.
 */
package cn.zalmevex.zip.allround;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.android.alog.Alog;
import com.bytedance.android.alog.b;
import com.alvanex.format.LogFormatter;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志管理。
 */
public class LogManager {

    /**
     * 当前日志级别
     */
    public static int sLevel = 3;

    /**
     * 配置信息
     */
    public static CacheConfig sCacheConfig;

    /**
     * 传给alog构建器的开关。
     */
    public static volatile boolean sDebug;

    /**
     * 不输出的tag。
     */
    public static volatile Set<String> sBlacklist;

    /**
     * 初始化前缓存的日志。
     */
    public static volatile LogQueueProvider sLogCache;

    /**
     * 是否初始化完成。
     */
    public static volatile boolean sIsStart;

    /**
     * Created only in init, and only when logging is enabled and the app is in debug mode or the
     * main process. While sHandler is non-null, main-process level calls are queued to this one
     * thread, so records are written one at a time in posting order.
     */
    public static HandlerThread sHandlerThread;
    public static Handler sHandler;

    /**
     * Read through getListeners. A non-empty list is enough to make init start its recovery task,
     * which calls a(b.b()) on each non-null listener.
     */
    public static volatile List<LogListener> sLogListeners = new ArrayList<>();

    /**
     * 线程池工具。
     */
    public static ScheduledExecutorService sScheduledExecutorService = null;

    /**
     * 主进程单独使用的alog。
     */
    public static Alog sAlog = null;

    public static ArrayList<WeakReference<Alog>> sAlogList = new ArrayList<>();

    /**
     * 写日志线程的id。
     */
    public static long sThreadId = -1L;

    /**
     * sInitLock guards this flag. The first init to reach the lock sets it, and any later init
     * returns false there because nothing in this class clears it.
     */
    public static boolean sInitializing = false;
    public static Object sInitLock = new Object();

    /**
     * Used by init's recovery task to replay entries cached before startup.
     */
    public static void flushQueue(Queue queue) {
        printQueue(queue);
    }

    /**
     * 获取listener
     */
    public static List<LogListener> getListeners() {
        return sLogListeners;
    }

    /**
     * Sends a plain message with no throwable, format type or payload, so printRecord writes the
     * message unchanged.
     */
    public static void postLog(int level, String tag, String message) {
        enqueueLog(level, tag, message, null, null, null);
    }

    /**
     * Reads sHandler without a null check, so it relies on init having created the handler; the
     * level methods check sHandler before calling here. The timestamp is taken on the caller's
     * thread at enqueue time, so it records the call time even though writing happens later.
     */
    public static void enqueueLog(int level, String tag, String message, Throwable e, LogFormatter.FormatType type, Object data) {
        initThreadId();

        // 创建日志记录对象
        LogRecord record = LogRecord.obtain();
        record.level = level;
        record.tag = tag;
        record.message = message;
        record.throwable = e;
        record.type = type;
        record.payload = data;
        // initThreadId sets sThreadId only once, so every record carries the tid of the first
        // thread that ever enqueued.
        record.threadId = LogManager.sThreadId;
        record.timestamp = System.currentTimeMillis();

        // 交给日志线程串行处理
        Message msg = Message.obtain();
        // The handler in init maps what 1 to handleRecord and what 2 to the b.a() call that flush
        // requests.
        msg.what = 1; // 处理真实日志的消息
        msg.obj = record;
        sHandler.sendMessage(msg);
    }

    /**
     * Chooses a formatter from entry.type and casts entry.payload to the class that case expects;
     * a payload of another class throws ClassCastException. The text goes to entry.formatted,
     * which printQueue then writes.
     */
    public static void formatEntry(LogEntry entry) {
        String tmp = "";
        switch (entry.type) {
            case MSG:
                tmp = ((String) entry.payload);
                break;
            case STACKTRACE_STR:
                // The prefix is joined directly to the stack trace text with no separator added.
                if (entry.prefix != null) {
                    tmp = (entry.prefix + ThrowableFormatter.getStackTraceString((Throwable) entry.payload));
                } else {
                    tmp = (ThrowableFormatter.getStackTraceString((Throwable) entry.payload));
                }
                break;
            case BORDER:
            case JSON:
                tmp = (LogFormatter.formatString(entry.type, (String) entry.payload));
                break;
            case BUNDLE:
                tmp = (LogFormatter.formatBundle(entry.type, (Bundle) entry.payload));
                break;
            case INTENT:
                tmp = (LogFormatter.formatIntent(entry.type, (Intent) entry.payload));
                break;
            case THROWABLE:
                tmp = (LogFormatter.formatThrowable(entry.type, (Throwable) entry.payload));
                break;
            case THREAD:
                tmp = (LogFormatter.formatThread(entry.type, (Thread) entry.payload));
                break;
            case STACKTRACE:
                tmp = (LogFormatter.formatStackTrace(entry.type, (StackTraceElement[]) entry.payload));
                break;
            // Any other type leaves formatted empty, and the entry is still written with empty
            // text.
            default:
                tmp = "";
                break;
        }
        entry.formatted = tmp;
    }

    public static void handleRecord(LogRecord record) {
        printRecord(record);
    }

    /**
     * Every level method routes the same way. After isLoggable passes, a main-process call with a
     * handler is queued; otherwise the main process uses sAlog if it exists, and everything else
     * goes to b. With the default sLevel 3, level 2 fails isLoggable, so verbose writes nothing.
     */
    public static void verbose(String tag, String message) {
        if (isLoggable(2, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                postLog(2, tag, message);
            } else if (sAlog != null && isMainProcess) {
                sAlog.a(tag, message);
            } else {
                b.a(tag, message);
            }
        }
    }

    /**
     * On the handler path the throwable travels inside the record and printRecord appends its
     * trace. On the direct paths, message and trace are joined here on the caller's thread.
     */
    public static void warnThrowable(String tag, String message, Throwable throwable) {
        if (isLoggable(5, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                enqueueLog(5, tag, message, throwable, null, null);
            } else {
                String text = message + "\n" + ThrowableFormatter.getStackTraceString(throwable);
                if (sAlog != null && isMainProcess) {
                    sAlog.d(tag, text);
                } else {
                    b.d(tag, text);
                }
            }
        }
    }

    /**
     * Example: with sLevel 3, warn (5) passes the level check and verbose (2) fails it. A passing
     * call is then rejected only if its non-empty tag is in sBlacklist.
     */
    public static boolean isLoggable(int level, String tag) {
        // 级别过滤
        if (level < sLevel) {
            return false;
        }

        // 黑名单过滤
        if (sBlacklist == null
                || TextUtils.isEmpty(tag)
                || !sBlacklist.contains(tag)) {
            return true;
        }
        return false;
    }

    /**
     * 初始化日志模块
     */
    public static boolean init(final CacheConfig option) {
        if (option == null) {
            return false;
        }
        sCacheConfig = option;
        // If this throws, init returns false before sInitializing is set, so a later init call can
        // still try again.
        try {
            Alog.a(new AlogCallback());
        } catch (Throwable thr) {
            return false;
        }

        synchronized (sInitLock) {
            if (sInitializing) {
                return false;
            }
            sInitializing = true;
        }

        // sLevel and the level handed to both builders via toAlogLevel come from the same
        // getRetryCount() value.
        sLevel = option.getRetryCount();

        boolean isMainProcess = ProcessUtil.checkMainProcess(option.getContext());

        // True only when logging is disabled, encryption is enabled and the process is the main
        // one. Because it needs isLogEnabled() to be false, the handler is never created in the
        // same run.
        boolean mainLogEnable = (!option.isLogEnabled() && option.isEncryptEnabled()) && isMainProcess;
        // When mainLogEnable is true, .c gets two thirds of getMaxSize() here and the second
        // builder gets one third. With 30 that is 20 and 10; with 10, integer division gives 6 and
        // 3.
        Alog.b alogBuilder = new Alog.b(option.getContext())
                .a("default")
                .a(toAlogLevel(option.getRetryCount()))
                .a(sDebug)
                .b(option.getDirectory())
                .b(option.getTrimSize())
                .c(mainLogEnable ? (option.getMaxSize() / 3 * 2) : option.getMaxSize())
                .d(option.getExpireDays())
                .c(option.getFileName())
                .e(isMainProcess ? 0x10000 : 0x8000)
                .f(isMainProcess ? (0x10000 + 0x20000) : 0x10000)
                .a(Alog.d.SAFE)
                .a(Alog.g.RAW)
                .a(Alog.e.LEGACY)
                .a(option.isMemoryEnabled() ? Alog.c.ZSTD : Alog.c.NONE)
                .a(option.isDiskEnabled() ? Alog.f.TEA_16 : Alog.f.NONE)
                .a(option.isDiskEnabled() ? Alog.a.EC_SECP256K1 : Alog.a.NONE)
                .d(option.getHashKey());

        b.a(alogBuilder.a());

        // Without this handler, every main-process level call goes to sAlog or b on the caller's
        // thread.
        if (sCacheConfig.isLogEnabled()) {
            if (option.isDebugMode() || isMainProcess) {
                sHandlerThread = new HandlerThread("Alog_main_delegate");
                sHandlerThread.start();
                sHandler = new Handler(sHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // Messages whose obj is not a LogRecord are ignored.
                                if (msg.obj != null && msg.obj instanceof LogRecord) {
                                    handleRecord((LogRecord) msg.obj);
                                }
                                break;
                            case 2:
                                b.a(); // 执行 flush
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
        }

        /**
         * 主进程启动单独的alog。
         */
        if (mainLogEnable) {
            // Built only when mainLogEnable is true. The handler is then absent, so every
            // main-process level call reaches this instance directly.
            sAlog = new Alog.b(option.getContext())
                    .a("main")
                    .a(toAlogLevel(option.getRetryCount()))
                    .a(sDebug)
                    .b(option.getDirectory())
                    .b(option.getTrimSize() / 2)
                    .c(option.getMaxSize() / 3)
                    .d(option.getExpireDays())
                    .c(option.getFileName())
                    .e(0x8000)
                    .f(0x10000 + 0x8000)
                    .a(Alog.d.SAFE)
                    .a(Alog.g.RAW)
                    .a(Alog.e.LEGACY)
                    .a(option.isMemoryEnabled() ? Alog.c.ZSTD : Alog.c.NONE)
                    .a(option.isDiskEnabled() ? Alog.f.TEA_16 : Alog.f.NONE)
                    .a(option.isDiskEnabled() ? Alog.a.EC_SECP256K1 : Alog.a.NONE)
                    .d(option.getHashKey())
                    .a();
        }

        // Copied into finals so the anonymous tasks below can use them after init returns.
        final String fileName = sCacheConfig.getFileName();
        final String dir = sCacheConfig.getDirectory();
        final Queue<LogEntry> cached = (sLogCache != null
                ? sLogCache.a()
                : null);
        // A null provider, a null queue and an empty queue all count as having nothing to replay.
        final boolean hasLogCache = cached != null && cached.size() != 0;
        // 空队列不重放
        final Queue<LogEntry> tmp = hasLogCache ? cached : null;
        // The recovery task runs if there are cached entries or at least one listener. Otherwise
        // only the delayed cleanup below is scheduled.
        final boolean hasRecover = hasLogCache || getListeners().size() > 0;
        if (hasRecover) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 重放缓存队列中的日志
                    if (tmp != null) {
                        LogManager.flushQueue(tmp);
                        // Calls getLogCache at run time, so this reads sLogCache as it is when the
                        // task runs, not as it was when init read it.
                        LogManager.getLogCache().b();
                    }

                    for (LogListener ll : LogManager.getListeners()) {
                        if (ll != null) {
                            ll.a(b.b());
                        }
                    }

                    // The wait and the cleanup happen on the same background thread after replay.
                    // An interrupt is swallowed and only makes the cleanup start sooner.
                    try {
                        Thread.sleep(15 * 1000);
                    } catch (Exception e) {
                    }

                    LogManager.cleanCache(fileName, dir);
                }
            };

            // Without an executor, the task gets its own thread.
            if (sScheduledExecutorService == null) {
                new Thread(runnable, "_ALOG_OPT_").start();
            } else {
                sScheduledExecutorService.execute(runnable);
            }
        }
        // Uses the same 15-second delay as the recovery path, either through a Timer or through
        // the executor.
        if (!hasRecover) {
            // 延时15秒清理临时文件
            if (sScheduledExecutorService == null) {
                new Timer("_ALOG_OPT_").schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogManager.cleanCache(fileName, dir);
                    }
                }, 15 * 1000);
            } else {
                sScheduledExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        LogManager.cleanCache(fileName, dir);
                    }
                }, 15, TimeUnit.SECONDS);
            }
        }
        // Set once scheduling is done; the background replay and cleanup may still be running.
        sIsStart = true;
        return true;
    }

    @Deprecated
    public static void flush() {
        if (sHandler != null) {
            sHandler.sendEmptyMessage(2);
        }
        b.a();
        if (sAlog != null) {
            sAlog.b();
        }
    }

    public static void debug(String tag, String message) {
        if (isLoggable(3, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                postLog(3, tag, message);
            } else if (sAlog != null && isMainProcess) {
                sAlog.b(tag, message);
            } else {
                b.b(tag, message);
            }
        }
    }

    /**
     * Runs on the handler thread. If the type is null, the text is the message, or the message
     * plus a newline and the trace when a throwable is set; a null message with a throwable gives
     * the trace alone. Types not listed, such as MSG or STACKTRACE_STR, leave the text empty. The
     * record is recycled at the end and must not be used after this returns.
     */
    public static void printRecord(LogRecord r) {
        int alogLevel = toAlogLevel(r.level);
        String formatted = "";
        if (r.type == null) {
            formatted = r.throwable == null ? r.message : ((r.message != null ? r.message + "\n" : "")
                    + ThrowableFormatter.getStackTraceString(r.throwable));
        } else if (r.type == LogFormatter.FormatType.BORDER) {
            formatted = LogFormatter.formatString(LogFormatter.FormatType.BORDER, r.message);
        } else if (r.type == LogFormatter.FormatType.JSON) {
            formatted = LogFormatter.formatString(LogFormatter.FormatType.JSON, r.message);
        } else if (r.type == LogFormatter.FormatType.BUNDLE) {
            formatted = LogFormatter.formatBundle(LogFormatter.FormatType.BUNDLE, (Bundle) r.payload);
        } else if (r.type == LogFormatter.FormatType.INTENT) {
            formatted = LogFormatter.formatIntent(LogFormatter.FormatType.INTENT, (Intent) r.payload);
        } else if (r.type == LogFormatter.FormatType.THROWABLE) {
            formatted = LogFormatter.formatThrowable(LogFormatter.FormatType.THROWABLE, (Throwable) r.payload);
        } else if (r.type == LogFormatter.FormatType.THREAD) {
            formatted = LogFormatter.formatThread(LogFormatter.FormatType.THREAD, (Thread) r.payload);
        } else if (r.type == LogFormatter.FormatType.STACKTRACE) {
            formatted = LogFormatter.formatStackTrace(LogFormatter.FormatType.STACKTRACE, (StackTraceElement[]) r.payload);
        }
        // Unlike printQueue, this passes the captured thread id and timestamp along with the text.
        b.a(alogLevel, r.tag, formatted, r.threadId, r.timestamp);

        r.recycle();
    }

    /**
     * Same routing as warnThrowable, at level 6.
     */
    public static void errorThrowable(String tag, String message, Throwable throwable) {
        if (isLoggable(6, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                enqueueLog(6, tag, message, throwable, null, null);
            } else {
                String text = message + "\n" + ThrowableFormatter.getStackTraceString(throwable);
                if (sAlog != null && isMainProcess) {
                    sAlog.e(tag, text);
                } else {
                    b.e(tag, text);
                }
            }
        }
    }

    /**
     * 格式化并打印，统一日志出口
     */
    public static void printQueue(Queue<LogEntry> queue) {
        for (LogEntry entry : queue) {
            if (!isLoggable(entry.level, entry.tag)) {
                continue;
            }
            formatEntry(entry);
            b.a(toAlogLevel(entry.level),
                    entry.tag,
                    entry.formatted);
        }
    }

    public static void info(String tag, String message) {
        if (isLoggable(4, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                postLog(4, tag, message);
            } else if (sAlog != null && isMainProcess) {
                sAlog.c(tag, message);
            } else {
                b.c(tag, message);
            }
        }
    }

    /**
     * 获取补传缓存。
     */
    public static LogQueueProvider getLogCache() {
        // Returns the provider as it is at call time; it may be null.
        return sLogCache;
    }

    /**
     * 清理cache与hot临时文件
     */
    public static void cleanCacheFiles(final String strCacheDir,
                                       final String strHotDir) {
        File cdir = new File(strCacheDir);
        if (cdir.exists()) {
            File[] logcache = cdir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.startsWith(".logCache_");
                }
            });
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case is skipped.
            if (logcache != null) {
                for (File item : logcache) {
                    item.delete();
                }
            }
        }
        File hotdir = new File(strHotDir);
        if (hotdir.exists()) {
            File[] list = hotdir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    if (name.endsWith(".hoting")) {
                        return true;
                    } else if (name.endsWith(".hot") && !name.endsWith(".alog.hot")) {
                        return true;
                    }
                    return false;
                }
            });
            if (list != null) {
                for (File item : list) {
                    item.delete();
                }
            }

        }

    }

    /**
     * Only the first call changes sThreadId; later calls from other threads keep that first tid.
     */
    public static void initThreadId() {
        if (sThreadId == -1) {
            sThreadId = android.os.Process.myTid();
        }
    }

    public static void warn(String tag, String message) {
        if (isLoggable(5, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                postLog(5, tag, message);
            } else if (sAlog != null && isMainProcess) {
                sAlog.d(tag, message);
            } else {
                b.d(tag, message);
            }
        }
    }

    public static void error(String tag, String message) {
        if (isLoggable(6, tag)) {
            boolean isMainProcess = ProcessUtil.isMainProcess();
            if (isMainProcess && sHandler != null) {
                postLog(6, tag, message);
            } else if (sAlog != null && isMainProcess) {
                sAlog.e(tag, message);
            } else {
                b.e(tag, message);
            }
        }
    }

    public static void cleanCache(final String cacheDir, final String hotDir) {
        cleanCacheFiles(cacheDir, hotDir);
    }

    /**
     * 级别转为alog方式。
     */
    public static int toAlogLevel(int level) {
        // Subtracts 2, so level 2 (verbose) becomes 0 and level 6 (error) becomes 4.
        return level - 2;
    }

    @Deprecated
    public static void placeholder() {
    }

    /**
     * Records are pooled as a singly linked free list through nextInPool, holding at most 50
     * entries. Both the list and its count are changed only under sPoolLock.
     */
    public static class LogRecord {
        private static final int POOL_MAX_SIZE = 50;
        public static LogRecord sPool;
        public static int sPoolSize;
        public static final Object sPoolLock = new Object();

        public LogRecord nextInPool;
        public int level;
        public String tag;
        public String message;
        public Throwable throwable;
        public Object payload;
        public long threadId;
        public long timestamp;
        public LogFormatter.FormatType type = null;

        /**
         * 从对象池获取实例
         */
        public static LogRecord obtain() {
            // Pops the head of the free list; when the list is empty, a new record is created
            // outside the lock.
            synchronized (sPoolLock) {
                if (sPool != null) {
                    LogRecord r = sPool;
                    sPool = r.nextInPool;
                    r.nextInPool = null;
                    sPoolSize--;
                    return r;
                }
            }
            return new LogRecord();
        }

        /**
         * 回收到对象池
         */
        public void recycle() {
            // 清空字段
            tag = null;
            message = null;
            throwable = null;
            type = null;
            payload = null;
            threadId = -1;
            timestamp = 0;
            nextInPool = null;

            synchronized (sPoolLock) {
                // When the pool already holds 50 records, this one is not linked and is left for
                // garbage collection.
                if (sPoolSize < POOL_MAX_SIZE) {
                    nextInPool = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }
    }

}
