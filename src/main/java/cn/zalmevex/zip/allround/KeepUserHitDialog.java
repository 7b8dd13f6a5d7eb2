/*
 * Turns the shared hint layout into a one-button notice. The constructor hides cancel and its
 * divider and makes confirm only close the dialog. setTitle and setContent fill in the two texts.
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

/** Buy-page retention hint: title, text and one "我知道了" button that closes it. */
public class KeepUserHitDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;

    public KeepUserHitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // Hiding both cancel and the divider leaves confirm as the single button.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText("我知道了");
        confirmView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title is set to GONE, so it takes no space and the content moves up.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the title, the content view stays visible even when the text is empty.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }
}
