package cn.zalmevex.zip.allround;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper of the ad tests: the server config switches that turn ads on, a paid user, the ad
 * requests the ad library logged, user taps and waiting for io work.
 */
public final class AdTestKit {
    private AdTestKit() {
    }

    /** The app config the server sends when ads run (saved key by key, as the start does). */
    public static void adsOn() {
        for (String key : new String[]{"ad_status", "splash_ad_status", "insert_ad_status", "zip_confirm_ad"}) {
            SpHelper.put(key, "on");
        }
        SpHelper.put("is_first_install_app", 0);
    }

    /** A paid user, as the saved user data says after a purchase (no end time). */
    public static void setVip() {
        PreferenceUtils.prefs().edit().putInt("is_vip", 1).putLong("vip_end_time", 0L).apply();
    }

    /** The ad requests that reached the ad library, e.g. "insert ad, location 5: no ad". */
    public static List<String> adRequests() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            out.add(item.msg);
        }
        return out;
    }

    /** A user's tap, a second after the last one (the screens drop taps within 500 ms). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }
}
