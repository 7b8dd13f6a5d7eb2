/*
 * Repurposes the shared hint layout for plain messages. Its title view holds the main message and
 * its content view the smaller second message. Cancel and its divider are hidden, and confirm only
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
 * A message, an optional smaller second message, and an "确定" button that closes the dialog.
 */
public class MessageDialog extends Dialog {

    public TextView messageView;
    public TextView subMessageView;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Because of this mapping, the main message uses the layout's title view and the second
        // message its content view.
        messageView = findViewById(R.id.tv_title);
        subMessageView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // An empty message is collapsed, so a dialog with only a second message shows just that
        // text and the button.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** Shown under the message; hidden when empty. */
    public void setSubMessage(String subMessage) {
        subMessageView.setText(subMessage);
        subMessageView.setVisibility(TextUtils.isEmpty(subMessage) ? View.GONE : View.VISIBLE);
    }
}
