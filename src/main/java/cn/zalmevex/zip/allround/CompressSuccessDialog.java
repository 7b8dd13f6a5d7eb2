package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

/**
 * Tells that a picture compression is done: a message, a "去查看" button and a close mark. Each
 * closes the dialog and then reports to the listener (onPositiveClick, onClose). The dialog is
 * kept and shown again for later runs, so resetViews puts it back as built first.
 */
public class CompressSuccessDialog extends Dialog {
    private static final String POSITIVE_TEXT = "去查看";

    public TextView contentView;
    public TextView positiveView;
    public TextView closeView;
    public OnResultClickListener listener;

    public CompressSuccessDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_compress_success);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        contentView = findViewById(R.id.tv_content);
        positiveView = findViewById(R.id.tv_confirm);
        closeView = findViewById(R.id.tv_close);
        positiveView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        closeView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    /** Clears the message and puts the button label back. */
    public void resetViews() {
        contentView.setText("");
        positiveView.setText(POSITIVE_TEXT);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * What the user chose. This dialog has no neutral or negative button, so it sends only
     * onPositiveClick and onClose.
     */
    public interface OnResultClickListener {
        void onNeutralClick();

        void onPositiveClick();

        void onClose();

        void onNegativeClick();
    }
}
