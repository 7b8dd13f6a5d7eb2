/*
 * Reuses the two-button dialog_base_hit layout as a one-button failure notice. The title is fixed
 * and made visible, and the cancel button and its divider are hidden. The confirm button only
 * closes the dialog, and there is no listener to tell.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** "压缩失败" notice with the error message and one "我知道了" button. */
public class ErrorTipDialog extends Dialog {

    public TextView contentView;

    public ErrorTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("压缩失败");
        titleView.setVisibility(View.VISIBLE);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText("我知道了");
        confirmView.setOnClickListener(v -> dismiss());
    }

    /**
     * Works before or after showDialog, since it only sets the text of the kept content view.
     */
    public void setMessage(String message) {
        contentView.setText(message);
    }

    public void showDialog() {
        show();
    }
}
