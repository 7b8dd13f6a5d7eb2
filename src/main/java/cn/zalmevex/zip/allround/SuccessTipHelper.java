package cn.zalmevex.zip.allround;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The "done" tip after a recover or export: shows the text and counts the event.
 */
public class SuccessTipHelper {

    private static final SuccessTipHelper INSTANCE = new SuccessTipHelper();

    public static SuccessTipHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows text for count saved files of kind type (1 = pictures) and records eventId with the
     * count for the statistics.
     */
    public void show(Context context, int type, String text, String eventId, int count) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(eventId)) {
            UmengEventHelper.onEvent(context, eventId, "Um_Key_Count", String.valueOf(count));
        }
    }
}
