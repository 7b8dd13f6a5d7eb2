package cn.zalmevex.zip.allround;

import java.io.File;
import java.util.List;

/**
 * Presenter of the storage browser (cn.misatix FileManagerActivity): lists a folder, unpacks an
 * archive for preview, and copies, moves or deletes the selection.
 */
public class FileManagerPresenter extends FileTaskPresenter<FileManagerContract.FileManagerView> {

    /** Lists the folder, folders first and then files, each by name; the result goes to showFileList. */
    public void loadFileList(File folder) {
        runTask(() -> listFolder(folder, false), list -> mView.showFileList(list));
    }

    /**
     * Unpacks the archive to a temporary folder for preview. unzipActivity names the screen that
     * unzips it for real; the preview page opens it itself, so it is not passed on.
     */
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
