/*
 * Shows the dialog_feedback layout in a dialog with no title bar and a transparent window
 * background, and forwards the confirm tap to one listener set from outside; the dialog never
 * closes itself on confirm.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.EditText;

/**
 * Feedback form: content and contact fields. Submit hands both trimmed texts to the listener,
 * which checks them and closes the dialog; cancel closes it.
 */
public class FeedbackDialog extends Dialog {

    public EditText contentEdit;
    public EditText contactEdit;
    public OnDialogClickListener listener;

    public FeedbackDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        contentEdit = findViewById(R.id.et_content);
        contactEdit = findViewById(R.id.et_contact);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // With no listener set, confirm does nothing and the dialog stays open.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(contentEdit.getText().toString().trim(),
                        contactEdit.getText().toString().trim());
            }
        });
    }

    public EditText getContentEditText() {
        return contentEdit;
    }

    public EditText getContactEditText() {
        return contactEdit;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnDialogClickListener {
        void onConfirm(String content, String contact);
    }
}
