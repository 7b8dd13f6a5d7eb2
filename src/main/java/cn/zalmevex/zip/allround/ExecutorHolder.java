/*
 * Holds one process-wide fixed-size thread pool, created once when the class is loaded and shared
 * by every caller of getExecutor().
 */
package cn.zalmevex.zip.allround;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

    public static final ThreadPoolExecutor executor;

    static {
        // The pool size is the processor count plus one; for example, 4 processors give 5 threads.
        int cpuCount = Runtime.getRuntime().availableProcessors() + 1;
        // Core and maximum sizes are equal, and the queue is unbounded, so extra tasks wait in the
        // queue rather than starting more threads. The zero keep-alive has no effect because core
        // threads are kept.
        executor = new ThreadPoolExecutor(cpuCount, cpuCount, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
    }

    /**
     * Any attempt to instantiate the class throws, so it is used only through its static members.
     */
    public ExecutorHolder() {
        throw new RuntimeException("can not be a instance");
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
