/*
 * Builds the notice on the dialog_base_hit layout: a visible title, left-aligned body text, and
 * buttons for "not now" and "grant". The callback is given at construction and may be null. Each
 * button dismisses the dialog first and then calls the callback. A caller can therefore open the
 * system folder picker from onConfirm with this dialog already gone.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Explains the folder-access grant (Android/data and similar folders need the system folder
 * picker) before the caller opens it. Either button closes the dialog and then reports.
 */
public class PermissionDialog extends Dialog {

    public PermissionCallback callback;

    public PermissionDialog(Context context, PermissionCallback callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        // getWindow can return null, hence the check. The transparent background leaves only the
        // layout's own drawing.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("需要文件夹访问权限");
        titleView.setVisibility(View.VISIBLE);
        TextView contentView = findViewById(R.id.tv_content);
        // Start gravity keeps the two-sentence explanation left-aligned whatever the layout sets.
        contentView.setGravity(Gravity.START);
        contentView.setText("由于Android系统限制，访问该目录下的文件需要您的授权。"
                + "请在接下来打开的页面中点击底部的“使用此文件夹”，并在弹窗中选择“允许”。");
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        cancelView.setText("暂不");
        confirmView.setText("去授权");
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (this.callback != null) {
                this.callback.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (this.callback != null) {
                this.callback.onConfirm();
            }
        });
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface PermissionCallback {
        void onConfirm();

        void onCancel();
    }
}
