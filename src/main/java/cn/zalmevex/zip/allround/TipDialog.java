/*
 * Builds a borderless dialog on the shared dialog_base_hit layout and fills the title, message and
 * button labels in the constructor. Both click handlers read the listener field only when a button
 * is tapped. So setOnDialogClickListener can be called any time after construction and still takes
 * effect.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Title, message and up to two buttons. With a listener the buttons only report (the caller
 * closes the dialog); without one they close it. The one-argument form is the "import failed"
 * notice with a single "我知道了".
 */
public class TipDialog extends Dialog {

    public OnDialogClickListener listener;

    public TipDialog(Context context) {
        // Passing null as the cancel text hides the cancel button and its divider, which leaves
        // only the confirm button.
        this(context, "导入失败", "文件导入失败，请检查文件是否完整后重试", null, "我知道了");
    }

    public TipDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        // Window features must be requested before setContentView; Android throws an exception if
        // the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            // A transparent window background means only the layout's own background is drawn, not
            // the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        // A null or empty title leaves the title view as the layout defines it; only a non-empty
        // title is set and made visible.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        // With no cancel text, the divider is hidden along with the cancel button.
        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        // An empty confirmText keeps the label the layout already has.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
