/*
 * Wraps MobclickAgent.onEvent in static helpers. The two-argument form sends a bare event, and the
 * four-argument form builds a one-entry attribute map; several other names forward unchanged to
 * that form. getEnvInfo builds a device description string from Build.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Umeng custom events: an event id, optionally with one or two key/value attributes. */
public class UmengEventHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        // A new map is built on every call, so attributes never carry over from one event to the
        // next.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Forwards to onEvent with one attribute; nothing else differs.
     */
    public static void onEventValue(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventWithParam(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onKeyValueEvent(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onEventWithTwoValues(Context context, String eventId, String key1, String value1,
                                            String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        // If key1 equals key2, this put overwrites the first one. For example, ("a","1","a","2")
        // sends only a=2.
        map.put(key2, value2);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** Device and system for failure reports, e.g. "Xiaomi 2201123C｜Android 13（API 33）". */
    public static String getEnvInfo() {
        // SDK_INT is an int and is appended as decimal text. The separators are a full-width bar
        // and full-width parentheses, as in the example above.
        return Build.MANUFACTURER + " " + Build.MODEL + "｜Android " + Build.VERSION.RELEASE
                + "（API " + Build.VERSION.SDK_INT + "）";
    }
}
