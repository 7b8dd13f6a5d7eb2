/*
 * Shows a one-button dialog about a file. The constructor reuses a shared hint layout, hiding its
 * cancel button and divider, and showInfo fills the content text and shows the dialog. Build the
 * dialog once, then call showInfo for each file.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** "文件信息" dialog: name, path, size and modified time of one file, closed by "确定". */
public class FileInfoDialog extends Dialog {

    public TextView contentView;

    public FileInfoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        // getWindow may be null, so it is checked first. The transparent background keeps the
        // default window frame from showing around the layout.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("文件信息");
        titleView.setVisibility(View.VISIBLE);
        contentView = findViewById(R.id.tv_content);
        contentView.setGravity(Gravity.START);
        // With the cancel button and divider gone, only the confirm button stays, and it just
        // dismisses the dialog.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    /** Fills the dialog from the file at path and shows it; extra, when not empty, is appended. */
    public void showInfo(String name, String path, String extra) {
        File file = new File(path);
        StringBuilder text = new StringBuilder();
        text.append("名称：").append(name).append('\n');
        text.append("路径：").append(path).append('\n');
        // The size line appears only for a plain file, so a folder or a missing path gets no size.
        if (file.isFile()) {
            text.append("大小：").append(Formatter.formatFileSize(getContext(), file.length())).append('\n');
        }
        // A missing path gives lastModified 0, so the epoch time is shown instead of failing.
        text.append("修改时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(file.lastModified())));
        if (!TextUtils.isEmpty(extra)) {
            text.append('\n').append(extra);
        }
        contentView.setText(text);
        show();
    }
}
