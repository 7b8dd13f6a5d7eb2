/*
 * Builds a two-button prompt from the shared dialog_base_hit layout. The constructor fills the
 * title, message and button labels, and keeps the layout's own text wherever a given text is
 * empty. The click lambdas read the listener fields when tapped, so listeners may be set after
 * construction, at any time before the tap.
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
 * Title, message and cancel / confirm buttons. Either button closes the dialog and then reports:
 * confirm to both listeners, cancel to the two-button listener.
 */
public class ConfirmDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    /**
     * Told only on confirm, after dialogClickListener; a null field means no call.
     */
    public OnConfirmListener confirmListener;
    public OnDialogClickListener dialogClickListener;

    public ConfirmDialog(Context context) {
        // With all texts null, the title keeps its layout visibility, the message is set to null
        // and both buttons keep their layout labels.
        this(context, null, null, null, null);
    }

    public ConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
        super(context);
        // Must run before setContentView, since a window feature can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        // The title is shown only for a non-empty text; a null or empty title leaves the view as
        // the layout has it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        contentView.setText(content);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        // The dialog closes before the listener runs. Back or outside taps also close it, since it
        // stays cancelable, but they call neither listener.
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (dialogClickListener != null) {
                dialogClickListener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (dialogClickListener != null) {
                dialogClickListener.onConfirm();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        dialogClickListener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
