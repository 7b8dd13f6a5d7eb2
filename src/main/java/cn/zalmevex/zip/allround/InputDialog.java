/*
 * Shows a title, one text field and two buttons, with texts applied once in the constructor and
 * the title changeable later through setTitle. With no listener, cancel closes the dialog itself
 * and confirm does nothing. With a listener, both taps only call back and never dismiss.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;

/**
 * One-field input dialog (new folder, rename, password). Null button texts keep "取消" /
 * "确定". The buttons only report; the caller reads getEditText() and closes the dialog.
 */
public class InputDialog extends Dialog {

    public TextView titleView;
    public MyXeditText editText;
    public InputDialogListener listener;

    public InputDialog(Context context, String title, String cancelText, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.et_input);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        titleView.setText(title);
        // Null or empty text keeps the layout's own button label.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        // With a listener set, closing on cancel is left to it; without one the dialog closes
        // itself.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        });
        // Confirm never dismisses, so the caller can check the input and keep the dialog open when
        // it is not accepted.
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public MyXeditText getEditText() {
        return editText;
    }

    /**
     * Replaces any earlier listener; passing null brings back the self-closing cancel.
     */
    public void setOnDialogClickListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface InputDialogListener {
        void onCancel();

        void onConfirm();
    }
}
