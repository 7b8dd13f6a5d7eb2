package cn.zalmevex.zip.allround;

import java.io.File;

/**
 * Presenter of the storage browser FileManagerMshdActivity: the same work as FileManagerPresenter
 * (copy, move, delete), with the folder listing reported to onFileListLoaded and the archive
 * preview to the two-argument showTmpUnZipSuc.
 */
public class FileManagerPresenter2 extends FileManagerPresenter {

    /** Lists the folder, folders first and then files, each by name. */
    public void loadDirectory(File folder) {
        runTask(() -> listFolder(folder, false), list -> mView.onFileListLoaded(list));
    }

    /** Unpacks the archive for preview; an encrypted one goes to showNeedPsd. */
    public void loadArchive(String path) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }

    /** Unpacks the encrypted archive for preview with the password the user typed. */
    public void submitPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }
}
