package cn.zalmevex.zip.allround;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Test helper: waits for work that runs off the main thread (Rx io, the stand-in server). */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until the activity starts another one (10 s at most). */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }
}
