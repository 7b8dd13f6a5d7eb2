/*
 * Shows a dialog for one archive file, offering to extract it or preview it. The constructor
 * inflates the layout and builds the dialog once. setData then stores the file path and class name
 * that the button handlers read when clicked, so it must run before a button is used. showDialog
 * displays the dialog and sizes it to 80% of the screen width.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview.ZipPreviewActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;

import java.util.ArrayList;
import java.util.List;

public class ZipSelectDialog {
    public BaseActivity activity;
    public Dialog dialog;
    public TextView nameView;
    public String filePath;
    public String className;

    public ZipSelectDialog(BaseActivity activity) {
        this.activity = activity;
        // Building here leaves nameView and dialog set before setData or showDialog can run.
        initDialog();
    }

    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View dialogView = mInflater.inflate(R.layout.dialog_zip_click_select, null);
        nameView = dialogView.findViewById(R.id.tv_name);

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.tv_extract).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismissDialog();
                // The single path is put in a one-element list and joined by PathJoiner into the
                // string stored under key_unzip_path.
                List<String> selectList = new ArrayList<>();
                selectList.add(filePath);
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path", PathJoiner.join(selectList));
                activity.startActivity(ComfirUnzipMshdActivity.class, bundle);
            }
        });
        dialogView.findViewById(R.id.tv_preview).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismissDialog();
                // Preview passes the raw path rather than the joined form, together with
                // className.
                Intent intent = new Intent(activity, ZipPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path", filePath);
                bundle.putString("key_unzip_classname", className);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void dismissDialog() {
        // Skips dismissal when the activity is finishing or the dialog is absent or already
        // hidden.
        if (!activity.isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setData(String filePath, String className) {
        this.filePath = filePath;
        this.className = className;
        if (nameView != null) {
            // Shows the name FileRenamer.formatName derives from the path.
            nameView.setText(FileRenamer.formatName(filePath));
        }
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The width is applied after show; for example, a 1080 px wide screen gives an 864 px
        // dialog, and a touch outside it does not close it.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

}
