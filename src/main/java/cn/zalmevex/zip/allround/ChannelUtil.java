/*
 * Reads the channel from the app's own manifest meta-data and falls back to DEFAULT_CHANNEL when
 * the lookup fails or the value is missing or empty.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/** The app's distribution channel: manifest meta-data UMENG_CHANNEL, else "official". */
public class ChannelUtil {
    public static final String DEFAULT_CHANNEL = "official";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the manifest declares no meta-data, so it is checked before
            // the key is read.
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
