/*
 * Builds a message dialog from the dialog_base_hit layout. The constructor looks up the views and
 * wires both buttons; callers then set the title, message and listener through the setters before
 * showing it. Confirm always dismisses first and then notifies the listener, and cancel only
 * dismisses.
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
 * Result dialog of the storage scan and of saving: a title, a message and a "知道了" button (a
 * "取消" button only when asked for).
 */
public class ScanProgressDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public View buttonDivider;
    public OnConfirmListener confirmListener;

    public ScanProgressDialog(Context context) {
        super(context);
        // The feature request must come before setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            // The transparent window background means only the layout's own drawing shows, without
            // the default dialog background around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        buttonDivider = findViewById(R.id.v_button_divider);
        confirmView.setText("知道了");
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        // The cancel button and its divider start hidden; setShowCancelButton(true) shows both of
        // them together.
        setShowCancelButton(false);
    }

    /** The bold first line; hidden when empty. */
    public void setTitle(String title) {
        titleView.setText(title);
        // GONE rather than INVISIBLE, so an empty or null title takes up no space above the
        // message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setShowCancelButton(boolean show) {
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Called after the dialog closed through its confirm button. */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
