/*
 * Holds one lazily created instance with two executors: a two-thread pool for background work, and
 * a main-thread executor that posts each task to a Handler on the main looper.
 */
package cn.zalmevex.zip.allround;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: a small pool for background work and one that runs on the main thread.
 */
public class SdkInitHelper {

    private static volatile SdkInitHelper instance;

    private final ExecutorService background = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor main = mainHandler::post;

    public static SdkInitHelper getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads once it is set.
        if (instance == null) {
            synchronized (SdkInitHelper.class) {
                if (instance == null) {
                    instance = new SdkInitHelper();
                }
            }
        }
        return instance;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor mainExecutor() {
        return main;
    }
}
