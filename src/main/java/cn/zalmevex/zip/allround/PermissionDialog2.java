/*
 * Builds the settings notice on the same dialog_base_hit layout, with left-aligned text. Cancel
 * only dismisses. Confirm dismisses and then calls openAppSettings, which is static and can be
 * used without a dialog.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Tells the user that the app's permissions are switched on and off in the system settings;
 * "去设置" opens this app's page there, "取消" closes the dialog.
 */
public class PermissionDialog2 extends Dialog {

    public PermissionDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("权限设置");
        titleView.setVisibility(View.VISIBLE);
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setGravity(Gravity.START);
        contentView.setText("请在系统设置的“权限”中开启或关闭存储权限。关闭后，读取和保存文件的功能将无法使用。");
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView confirmView = findViewById(R.id.tv_confirm);
        cancelView.setText("取消");
        confirmView.setText("去设置");
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            openAppSettings(getContext());
        });
    }

    /** This app's page of the system settings, where its permissions are changed. */
    public static void openAppSettings(Context context) {
        // A package: URI with this app's package name selects this app's details page, not the
        // settings page of another app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The context may not be an activity, and starting an activity from a non-activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices without an app-details screen get the general settings page. This second
            // start is not inside the try.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
