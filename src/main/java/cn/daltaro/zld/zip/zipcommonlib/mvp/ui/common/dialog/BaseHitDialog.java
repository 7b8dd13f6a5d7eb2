package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

/**
 * The app's plain confirm dialog: a message with a cancel and a confirm button. Null button texts
 * keep "取消" / "确定". The buttons only report to the listener; callers dismiss the dialog
 * themselves.
 */
public class BaseHitDialog extends Dialog {

    /** Plain message, centred, no title. */
    public static final int TYPE_NORMAL = 1;
    /** Hint with the title "温馨提示" and a left-aligned message (privacy exit prompt). */
    public static final int TYPE_HINT = 2;

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public int dialogType = TYPE_NORMAL;
    public OnDialogClickListener listener;

    public BaseHitDialog(Context context, String content, String cancelText, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        contentView.setText(content);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
    }

    /** 1 = plain message, 2 = "温馨提示" hint with a left-aligned message. */
    public void setDialogType(int type) {
        dialogType = type;
        if (type == TYPE_HINT) {
            titleView.setText("温馨提示");
            titleView.setVisibility(View.VISIBLE);
            contentView.setGravity(Gravity.START);
        } else {
            titleView.setVisibility(View.GONE);
            contentView.setGravity(Gravity.CENTER);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Button callbacks. Callers implement either onCancel / onConfirm or onCancelClick /
     * onConfirmClick; the dialog calls the *Click pair, which falls back to the short pair.
     */
    public interface OnDialogClickListener {
        default void onCancel() {
        }

        default void onConfirm() {
        }

        default void onCancelClick() {
            onCancel();
        }

        default void onConfirmClick() {
            onConfirm();
        }
    }

    /** The same callbacks under the other name the screens use. */
    public interface DialogClickListener extends OnDialogClickListener {
    }
}
