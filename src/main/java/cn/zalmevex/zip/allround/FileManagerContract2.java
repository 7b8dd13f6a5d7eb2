package cn.zalmevex.zip.allround;

/**
 * Contract of the picture / video grid ImageOrVideoMshdFragment with ImageOrVideoPresenter: the
 * same callbacks as ImageOrVideoContract.Callback (onFilesLoaded with the grouped list).
 */
public interface FileManagerContract2 {

    interface FileListView extends ImageOrVideoContract.Callback {
    }
}
