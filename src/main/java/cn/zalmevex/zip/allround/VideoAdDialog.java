package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

/**
 * Free-use offer: watch reward videos, praise the app for VIP, or open VIP. Each button and the
 * close mark only report; the caller closes the dialog. The text shows how many videos are still
 * needed and is renewed by resetData.
 */
public class VideoAdDialog extends Dialog {

    public BaseActivity activity;
    /** Passed on by the caller; it decides what closing does to the host page. */
    public boolean finishOnClose;
    public TextView contentView;
    public OnDialogClickListener listener;

    public VideoAdDialog(BaseActivity activity, boolean finishOnClose) {
        super(activity);
        this.activity = activity;
        this.finishOnClose = finishOnClose;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_ad);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        contentView = findViewById(R.id.tv_content);
        resetData();
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        findViewById(R.id.tv_watch_video).setOnClickListener(v -> {
            if (listener != null) {
                listener.onWatchVideo();
            }
        });
        findViewById(R.id.tv_go_praise).setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoPraise();
            }
        });
        findViewById(R.id.tv_open_vip).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpenVip();
            }
        });
    }

    /** Shows the number of videos still needed before free use is unlocked. */
    public void resetData() {
        contentView.setText("再观看" + AdSwitchUtil.getNeedVideoNums() + "个视频，即可免费使用");
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onWatchVideo();

        void onClose();

        void onGoPraise();

        void onOpenVip();
    }
}
