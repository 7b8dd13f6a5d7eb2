/*
 * Builds the consent text with two clickable agreement names, each opening its URL in a browser.
 * The three buttons only forward to the listener and never dismiss the dialog, so closing is left
 * to the caller. When no listener has been set, the buttons do nothing. Back and outside-tap
 * closing are controlled by the wrapper setters.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Consent dialog. The two agreement names in the text open their pages in the browser;
 * "同意并继续", "不同意" and "仅浏览" report onAgree, onDisagree and onClose (the caller closes the
 * dialog). Back and outside taps close it only when allowed.
 */
public class PrivacyDialog extends Dialog {

    /**
     * The link spans capture the URLs passed to the constructor, so changing these fields later
     * does not change where the links go.
     */
    public String userAgreementUrl;
    public String privacyPolicyUrl;
    public OnDialogClickListener listener;

    public PrivacyDialog(Context context, String userAgreementUrl, String privacyPolicyUrl) {
        super(context);
        this.userAgreementUrl = userAgreementUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        // Must precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView contentView = findViewById(R.id.tv_content);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读");
        appendLink(text, "《用户协议》", userAgreementUrl);
        text.append("和");
        appendLink(text, "《隐私政策》", privacyPolicyUrl);
        text.append("，了解我们如何收集、使用和保护您的信息。点击“同意并继续”即表示您已阅读并同意上述协议。");
        contentView.setText(text);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The listener is usually set after construction through setmOnDialogClickListener, so
            // it may still be null here.
            if (listener != null) {
                listener.onAgree();
            }
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDisagree();
            }
        });
        findViewById(R.id.tv_browse).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, String url) {
        // The span covers exactly the appended label: with 40 characters already present and a
        // 6-character label, it spans 40 to 46.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when the dialog's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A malformed or empty URL still builds an intent; only a missing handler is caught.
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No browser installed: the link stays inert.
        }
    }

    /** Whether back closes the dialog. */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** Whether a tap outside closes the dialog. */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    /** Same as {@link #setOutsideCancelable(boolean)}. */
    public void setTouchOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setmOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface OnDialogClickListener {
        void onAgree();

        void onDisagree();

        /** "仅浏览": the user keeps browsing without agreeing. */
        void onClose();
    }
}
