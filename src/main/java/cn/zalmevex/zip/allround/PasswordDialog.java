/*
 * Builds the prompt from dialog_input with a transparent window, a fixed title and a masked text
 * field, and routes the two buttons to a PasswordCallback set after construction. Confirm never
 * closes the dialog itself and does nothing when no callback is set. Cancel closes the dialog only
 * when there is no callback; otherwise the callback decides.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;

/**
 * Archive password prompt. Confirm hands the trimmed text to the callback, cancel reports too;
 * the caller checks the password and closes the dialog.
 */
public class PasswordDialog extends Dialog {

    public TextView titleView;
    public TextView cancelView;
    public MyXeditText editText;
    public PasswordCallback callback;

    public PasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        // Transparent, so only the layout's own drawing shows and not the default dialog window
        // background.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        editText = findViewById(R.id.et_input);
        titleView.setText("请输入解压密码");
        editText.setHint("请输入密码");
        // The password variation masks the characters as they are typed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        cancelView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (callback != null) {
                // Trimmed, so "  abc " arrives as "abc" and an entry of only spaces arrives as an
                // empty string. Empty input is not checked here.
                callback.onConfirm(editText.getText().toString().trim());
            }
        });
    }

    /**
     * Overridden because FEATURE_NO_TITLE removed the window title, so the text goes to the
     * layout's own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public MyXeditText getEditText() {
        return editText;
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }

    public interface PasswordCallback {
        void onCancel();

        void onConfirm(String password);
    }
}
