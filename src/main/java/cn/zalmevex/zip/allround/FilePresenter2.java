package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the "解压" tab page: lists the folder of extracted files (newest first at its root,
 * folders first below), unpacks an archive for preview, copies, moves and deletes.
 */
public class FilePresenter2 extends FileTaskPresenter<FileOpContract.FileOpView> {

    public void loadFiles(File folder) {
        final boolean isRoot = folder.getAbsolutePath().equals(new File(StoragePaths.USER_ZIP_LOCAL_PATH).getAbsolutePath());
        runTask(() -> {
            if (isRoot) {
                folder.mkdirs();
            }
            if (!folder.isDirectory()) {
                return isRoot ? new ArrayList<FileBean>() : null;
            }
            return listFolder(folder, isRoot);
        }, list -> {
            if (list == null) {
                mView.onFileOpDone(false);
            } else {
                mView.showFileList(list);
            }
        });
    }

    /** Unpacks the archive to a temporary folder and opens it in the preview. */
    public void previewArchive(String path) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp),
                p -> mView.showToast("压缩包已加密，请解压后查看"));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }
}
