/*
 * Builds a one-button notice dialog from the shared dialog_base_hit layout, entirely in the
 * constructor, so a caller only needs show().
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Notice shown on the main screen when the server's service settings were updated; one
 * "我知道了" button closes it.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            // A transparent window leaves only the layout's own background visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("温馨提示");
        titleView.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText("服务配置已更新，如有疑问可在“我的”页面联系客服。");
        // Hiding the cancel button and its divider leaves the confirm button on its own.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText("我知道了");
        confirmView.setOnClickListener(v -> dismiss());
    }
}
