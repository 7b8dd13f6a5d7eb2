package cn.zalmevex.zip.allround;

/**
 * Contract of the tabbed category lists (FileTabListMshdActivity, ImageOrVideoFileMshdActivity,
 * FileMshdFragment) with FileManagerPresenter: they only copy, move and delete, so their view is
 * the storage browser's view with its copy / move / delete results.
 */
public interface FileManagerContract3 {

    interface FileManagerView extends FileManagerContract.FileManagerView {
    }
}
