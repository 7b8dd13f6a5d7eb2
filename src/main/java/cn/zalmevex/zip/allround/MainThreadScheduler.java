/*
 * Offers three names for one scheduler: mainThread and scheduler both delegate to get.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The Android main-thread scheduler. */
public class MainThreadScheduler {

    public static Scheduler get() {
        // Returns RxAndroid's scheduler, for use with observeOn when results must reach the UI
        // thread.
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return get();
    }

    public static Scheduler scheduler() {
        return get();
    }
}
