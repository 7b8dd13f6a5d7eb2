/*
 * Builds a full-width drop-down from the pop_file_info layout with a path line, a time line and a
 * size line. Only the path gets a prefix here; the time and size texts are shown exactly as
 * passed. Tapping the content or anywhere outside it closes the popup.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down with a file's path, creation time and size (the texts come ready-made, e.g.
 * "创建时间：2024-01-01 10:00").
 */
public class FileInfoPopupWindow extends PopupWindow {

    public TextView pathView;
    public TextView timeView;
    public TextView sizeView;

    public FileInfoPopupWindow(Context context, String path, String timeText, String sizeText) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.pop_file_info, null);
        pathView = content.findViewById(R.id.tv_info_path);
        timeView = content.findViewById(R.id.tv_info_time);
        sizeView = content.findViewById(R.id.tv_info_size);
        pathView.setText("文件路径：" + path);
        timeView.setText(timeText);
        sizeView.setText(sizeText);
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background leaves only the inflated layout visible. Outside taps dismiss
        // the popup through setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
