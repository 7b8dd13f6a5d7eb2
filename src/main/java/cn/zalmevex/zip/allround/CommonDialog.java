/*
 * Shows a modal dialog with a title message, an optional icon, two buttons and an optional custom
 * content layout inflated into a stub. Public fields and setters hold the settings, and
 * updateViews copies them onto the views, first in onCreate and again after each show. Button
 * clicks go to the listener, and the dialog never dismisses itself: outside touches and the back
 * key are ignored.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.tools.R;

public class CommonDialog extends Dialog {

    public ButtonClickListener listener;
    public Button negativeButton;
    public Button positiveButton;
    public String negativeText;
    public ImageView iconView;
    public String positiveText;
    public int iconResId = -1;
    /**
     * findViews tests for greater than zero, so 0 also means no custom content, not only the
     * default -1.
     */
    public int contentLayoutId = -1;
    public View contentView;
    public String message;
    public TextView titleView;

    public CommonDialog(Context context, int contentLayoutId) {
        super(context, R.style.custom_dialog);
        this.contentLayoutId = contentLayoutId;
    }

    /**
     * Null until onCreate has inflated the custom layout, and stays null when no layout id was
     * given.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The order matters: views exist only after setContentView, and updateViews and
        // bindClickListeners use the fields findViews fills; bindClickListeners has no null check.
        setContentView(R.layout.dialog_common_layout);
        setCanceledOnTouchOutside(false);
        findViews();
        updateViews();
        bindClickListeners();
    }

    public CommonDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stored only; it reaches the title at the next updateViews, which runs on show.
     */
    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The listener field is read at click time, so a listener set after show still receives
     * clicks.
     */
    public final void bindClickListeners() {
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonDialog.this.listener != null) {
                    CommonDialog.this.listener.onPositiveClick();
                }
            }
        });
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonDialog.this.listener != null) {
                    CommonDialog.this.listener.onNegativeClick();
                }
            }
        });
    }

    public final void findViews() {
        this.negativeButton = (Button) findViewById(R.id.negative);
        this.positiveButton = (Button) findViewById(R.id.positive);
        this.titleView = (TextView) findViewById(R.id.title);
        this.iconView = (ImageView) findViewById(R.id.image);
        // Optional custom content is inflated into the stub only when a layout was given.
        if (this.contentLayoutId > 0) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.content_panel);
            viewStub.setLayoutResource(contentLayoutId);
            contentView = viewStub.inflate();
        }
    }

    public final void updateViews() {
        if (this.titleView != null) {
            // Empty or null text hides the title entirely instead of leaving a blank row.
            if (TextUtils.isEmpty(message)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setText(message);
                this.titleView.setVisibility(View.VISIBLE);
            }
        }
        if (this.positiveButton != null) {
            // Empty or null text falls back to a fixed default label.
            if (TextUtils.isEmpty(positiveText)) {
                this.positiveButton.setText("确定");
            } else {
                this.positiveButton.setText(positiveText);
            }
        }
        if (this.negativeButton != null) {
            if (TextUtils.isEmpty(negativeText)) {
                this.negativeButton.setText("取消");
            } else {
                this.negativeButton.setText(negativeText);
            }
        }
        if (this.iconView != null) {
            // Only -1 hides the icon; any other value, 0 included, goes to setImageResource.
            if (this.iconResId != -1) {
                this.iconView.setImageResource(this.iconResId);
                this.iconView.setVisibility(View.VISIBLE);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // onCreate runs only once per dialog, so this reapplies settings changed between shows.
        updateViews();
    }

    // The back key does not dismiss this dialog.
    @Override
    public void onBackPressed() {
    }

    public interface ButtonClickListener {
        void onNegativeClick();
        void onPositiveClick();
    }
}
