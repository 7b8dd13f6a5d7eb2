/*
 * Builds the permission dialog in its constructor and reports the tapped button to one listener
 * that is set afterwards.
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
 * Asks for the "all files access" permission with the given explanation. "去设置" and "取消"
 * both close the dialog and then report; the caller opens the settings page.
 */
public class AllFilesPermissionDialog extends Dialog {

    public AllFilesPermissionDialogListener listener;

    public AllFilesPermissionDialog(Context context, String content) {
        super(context);
        // This must come before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            // Clears the window's default background so only the layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("需要文件管理权限");
        titleView.setVisibility(View.VISIBLE);
        TextView contentView = findViewById(R.id.tv_content);
        // Start alignment suits the multi-line explanation passed in.
        contentView.setGravity(Gravity.START);
        contentView.setText(content);
        ((TextView) findViewById(R.id.tv_confirm)).setText("去设置");
        // Each button closes the dialog before calling the listener, so the listener can open
        // settings or another dialog over a closed one. With no listener set, a tap only closes
        // the dialog.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setOnDialogClickListener(AllFilesPermissionDialogListener listener) {
        this.listener = listener;
    }

    public interface AllFilesPermissionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
