package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

import java.io.File;

/**
 * Shares one file to another app through the system share sheet.
 */
public class ShareManager {

    private final BaseActivity activity;
    private String filePath;

    public ShareManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Opens the share sheet for the file; a missing file is reported instead. */
    public void share() {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            activity.showToast("文件不存在");
            return;
        }
        AppRatingHelper.shareFile(activity, new File(filePath));
    }
}
