/*
 * Displays a read-only detail sheet for one file or folder, fading in and out with alpha
 * animations. The constructor caches the icon, name, path and time views. setFileInfo then fills
 * them from a path plus two icon resource IDs that the caller supplies. The cancel view only
 * dismisses.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.AnimationHelper;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.ViewClickListener;

import java.io.File;

import razerdp.basepopup.BasePopupWindow;

public class FileDetailPopup extends BasePopupWindow {

    public View rootView;
    public ImageView iconImage;
    public TextView nameText;
    public TextView pathText;
    public TextView timeText;

    /**
     * The view lookups run as soon as super returns, so they rely on the layout from
     * onCreateContentView already being attached.
     */
    public FileDetailPopup(Context context) {
        super(context);
        o0OOO0o(false);
        iconImage = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        pathText = findViewById(R.id.tv_path);
        timeText = findViewById(R.id.tv_time);
        TextView canselTv = findViewById(R.id.tv_cansel);
        canselTv.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        rootView = createPopupById(R.layout.popup_file_detail);
        return rootView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.createAlphaAnimation(0.0f, 1.0f);
    }

    @Override
    public Animation onCreateDismissAnimation() {

        return AnimationHelper.createAlphaAnimation(1.0f, 0.0f);
    }

    public void setFileInfo(String filePath, int folderIconId, int fileIconId) {
        File file = new File(filePath);
        // Every occurrence of the external storage root is replaced by a display label. With a
        // root of /storage/emulated/0, the path /storage/emulated/0/Download/a.zip shows as
        // 手机存储/Download/a.zip. Paths outside that root are shown unchanged.
        String internalPath = filePath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储");
        pathText.setText(internalPath);
        nameText.setText(file.getName());
        // A path that does not exist is not a directory, so it gets the file icon, and
        // File.lastModified returns 0 for it.
        if (file.isDirectory()) {
            iconImage.setImageResource(folderIconId);
        } else {
            iconImage.setImageResource(fileIconId);
        }
        timeText.setText(DateFormatter.formatDate(file.lastModified()));
    }
}
