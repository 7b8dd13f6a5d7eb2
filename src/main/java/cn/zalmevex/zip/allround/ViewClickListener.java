package cn.zalmevex.zip.allround;

import android.view.View;

/** Click listener that ignores a second click arriving within 500 ms of the last one. */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onViewClick(v);
        }
    }
}
