package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of cn.misatix FileListActivity: the list of one source (7 downloads, 8 喜马拉雅
 * downloads, 9 videos), archive preview, and copy / move / delete.
 */
public class FileListPresenter extends FileTaskPresenter<FileListContract.IView> {

    /** Loads list type 7, 8 or 9, newest first, and gives it to showFileList. */
    public void getFileList(int type) {
        runTask(() -> {
            List<FileBean> list = type == 7 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_7_FORMATS))
                    : type == 8 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_8_FORMATS))
                    : type == 9 ? FileDeleter.filesOfType9() : null;
            List<FileBean> sorted = list == null ? new ArrayList<>() : new ArrayList<>(list);
            Collections.sort(sorted, (a, b) -> Long.compare(b.getUpdataTime(), a.getUpdataTime()));
            return sorted;
        }, list -> mView.showFileList(list));
    }

    /** Unpacks the archive for preview; unzipActivity (the unzip screen) is not needed by the preview. */
    public void previewArchive(String path, String unzipActivity) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp, false), p -> mView.showNeedPsd(p));
    }

    public void previewArchiveWithPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp, true), p -> mView.showNeedPsd(p));
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }
}
