/*
 * Runs tasks in three places: a fixed pool of three threads, one background HandlerThread, and the
 * main thread's Handler. It can also run one-shot tasks when the main queue goes idle. getInstance
 * builds one shared instance on first use, and its constructor starts the worker thread and finds
 * the main MessageQueue. Tasks enter through execute and the post methods, removeTask withdraws a
 * pending one from all three, and releaseAll shuts down the pool, clears both handlers and quits
 * the worker thread.
 */
package cn.zalmevex.zip.allround;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncRunner {
    public static final String SINGLE_ASYNC_THREAD_NAME = "single-async-thread";

    public static AsyncRunner instance = null;


    public static AsyncRunner getInstance() {
        if (instance == null) {
            instance = new AsyncRunner();
        }
        return instance;
    }

    public ThreadPoolExecutor executor;
    public HandlerThread workerThread;
    public Handler workerHandler;
    public Handler mainHandler;
    public MessageQueue messageQueue;

    public AsyncRunner() {
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);

        workerThread = new HandlerThread(SINGLE_ASYNC_THREAD_NAME);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        // When built on the main thread, its own queue is the main queue. Otherwise
        // Looper.getQueue is tried; any Throwable it raises is printed and the posted fallback
        // below is used.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            messageQueue = Looper.myQueue();
        } else {
            Object queueField = null;
            Throwable error = null;
            try {
                queueField = Looper.getMainLooper().getQueue();
            } catch (Throwable e) {
                error = e;
            }
            if (error != null) {
                error.printStackTrace();
            }
            if (queueField instanceof MessageQueue) {
                messageQueue = (MessageQueue) queueField;
            } else {
                // read the main thread's queue from the main thread itself
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        messageQueue = Looper.myQueue();
                    }
                });
            }
        }
    }

    /**
     * Runs the task once on the main thread the next time its queue goes idle, because returning
     * false unregisters the handler. messageQueue must already be set, and in the posted fallback
     * path that happens only after the lookup has run on the main thread.
     */
    public void runWhenIdle(final Runnable runnable) {
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                return false;
            }
        };
        messageQueue.addIdleHandler(idleHandler);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void postToWorker(Runnable runnable) {
        workerHandler.post(runnable);
    }

    public void postToWorkerDelayed(Runnable runnable, long delay) {
        workerHandler.postDelayed(runnable, delay);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }


    /**
     * Withdraws a task that has not started from the pool queue and both handlers; a task already
     * running keeps going.
     */
    public void removeTask(Runnable runnable) {
        executor.remove(runnable);
        workerHandler.removeCallbacks(runnable);
        mainHandler.removeCallbacks(runnable);
    }

    public void releaseAll() {
        executor.shutdownNow();
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        workerThread.quit();
    }
}
