/*
 * Builds a title-less dialog from the dialog_base_hit layout with a transparent window background.
 * Callers set the message with setContent and the confirm callback with setListener, then call
 * showDialog.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

/**
 * Confirm dialog shown before a task that plays an ad first. Confirm closes it and reports;
 * cancel only closes it.
 */
public class AdConfirmDialog extends Dialog {

    public TextView contentView;
    public OnConfirmListener listener;

    public AdConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog closes before the listener runs. With no listener set, confirm only
            // closes it, just like cancel.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
