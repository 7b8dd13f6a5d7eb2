/*
 * Connects a file page's view to the FileTaskPresenter helpers. loadDirectory hands the listing
 * work and a result callback to runTask; the callback passes the list and the folder's absolute
 * path to the view. The archive, delete, copy and move methods forward to the inherited helpers,
 * each with a callback that sends the result to one view method. The root folder is created on
 * demand, while a missing sub-folder makes the view refresh back to the root.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the zalmevex "压缩" tab page: lists the folder of made archives (newest first at
 * its root, folders first below), unpacks an archive for preview (with password), copies, moves
 * and deletes.
 */
public class ZipFilePresenter extends FileTaskPresenter<ZipFileView.ZipFileViewListener> {

    public void loadDirectory(File folder) {
        // Absolute paths are compared so a relative and an absolute form of the root still match.
        final boolean isRoot = folder.getAbsolutePath().equals(new File(StoragePaths.rootPath).getAbsolutePath());
        runTask(() -> {
            if (isRoot) {
                folder.mkdirs();
            }
            if (!folder.isDirectory()) {
                // The two outcomes stay distinct: an empty list shows the root as empty, but null
                // tells the view the folder is gone.
                return isRoot ? new ArrayList<FileBean>() : null;
            }
            return listFolder(folder, isRoot);
        }, list -> {
            if (list == null) {
                mView.onRefresh();
                return;
            }
            mView.onFileListLoaded(list);
            mView.onPathSelected(folder.getAbsolutePath());
        });
    }

    public void openArchive(String path) {
        // The first attempt has no password; if one is needed the view asks, then openWithPassword
        // repeats the same unpack.
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }

    public void openWithPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }

    public void deletePaths(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }
}
