package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the archive preview screen (daltaro ZipFilePreviewAcivity) with
 * FilePreviewPresenter: browse the folder an archive was unpacked to.
 */
public interface FilePreviewContract {

    interface View extends BaseView {
        /** The entries of the folder asked for, folders first, shown as they are. */
        void showFiles(List<FileBean> files);

        /** A folder tree to be filtered down to one folder's children (not sent by the presenter). */
        void onFilesLoaded(List<FileBean> files);

        /** The screen went to the background (BaseActivity.onPause). */
        void onActivityPause();
    }
}
