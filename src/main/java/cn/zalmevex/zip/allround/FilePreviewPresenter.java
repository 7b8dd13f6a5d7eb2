package cn.zalmevex.zip.allround;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the archive preview screen: lists one folder of the unpacked archive. When the
 * screen was opened on an archive itself (shared to the app, or opened with it), the archive is
 * first unpacked to a temporary folder, once, and that folder is listed.
 */
public class FilePreviewPresenter extends FileTaskPresenter<FilePreviewContract.View> {

    /** Archive path to the temporary folder it was unpacked to. */
    public final Map<String, String> unpacked = new HashMap<>();

    public void loadFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            mView.showToast("文件不存在");
            return;
        }
        mView.showLoadingDialog();
        runTask(() -> {
            File folder = new File(path);
            if (folder.isFile()) {
                String tmp = unpacked.get(path);
                if (tmp == null) {
                    tmp = ArchivePasswordChecker.unzipToTemp(path);
                    if ("2".equals(tmp)) {
                        throw new IllegalStateException("压缩包已加密，请解压后查看");
                    } else if (TextUtils.isEmpty(tmp)) {
                        throw new IllegalStateException("压缩包预览失败");
                    }
                    unpacked.put(path, tmp);
                }
                folder = new File(tmp);
            }
            return listFolder(folder, false);
        }, files -> {
            mView.dismissLoadingDialog();
            mView.showFiles(files);
        });
    }

    @Override
    public void onTaskFailed(Throwable error) {
        mView.showToast(error instanceof IllegalStateException ? error.getMessage() : "加载文件失败");
    }

    @Override
    public void detachView() {
        // the temporary folders of archives opened here go with the screen
        for (String tmp : unpacked.values()) {
            FileDeleter.delete(tmp);
        }
        unpacked.clear();
        super.detachView();
    }
}
