/*
 * Offers three shared static ways to run work. A single-thread executor runs its tasks one at a
 * time in submission order. A pool of five threads runs tasks that may overlap. A Handler posts
 * tasks to the main looper.
 */
package cn.zalmevex.zip.allround;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public class ExecutorHolder2 {

    public static ExecutorService singlePool = Executors.newSingleThreadExecutor();

    public static ExecutorService fixedPool = Executors.newFixedThreadPool(5);

    public static AtomicReference<Handler> mainHandler = new AtomicReference<>();

    public static void executeOnSingleThread(Runnable runnable) {
        singlePool.execute(runnable);
    }

    public static void executeOnFixedPool(Runnable runnable) {
        fixedPool.execute(runnable);
    }

    /**
     * The handler is built on first use and bound to the main looper explicitly, so this may be
     * called from any thread.
     */
    public static void postToMainThread(Runnable runnable) {
        if (mainHandler.get() == null) {
            mainHandler.set(new Handler(Looper.getMainLooper()));
        }
        mainHandler.get().post(runnable);
    }

}
