package cn.zalmevex.zip.allround;

import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Callbacks of FileRecoverPresenter to the scanned-file screen (AllRecoverListNewActivity).
 */
public interface RecoverCallbacks {

    interface ResultCallback extends BaseView {
        /** The presenter is attached (before the screen builds its views): read the arguments. */
        void onSetupUi();

        /** Storage can be read; the scan may start. */
        void onStorageReady();

        void onPermissionDenied();

        /** count files were recovered or exported into the Documents folder. */
        void onSaveSuccess(int count);

        /** These paths no longer exist where they were scanned (deleted or moved away). */
        void onFilesDeleted(List<String> paths);

        /** A delete or move ended; the list is redrawn. */
        void showDelFile();

        void showProgress(int num);

        void showTotalCount(int total);

        void onExportCanceled();

        void onDeleteFinished();

        void showFiles(List<FileSelectBean> files);

        void showImageList(List<ImageInfo> list);

        /** The ticked files among the list handed to onSelectionChanged. */
        void showSelectedFiles(List<FileSelectBean> select);

        void onLoginRequired();

        void showRecoverFiles(List<FileSelectBean> selectList);

        void showShareFiles(List<FileSelectBean> selectList);

        void showAdHint(String hint, int adLocation);

        void onVipRequired();

        /** Folder the recovered or exported files went to. */
        void showFilePath(String filepath);

        void showDeleteFiles(List<FileSelectBean> selectList);

        void showFreeExportNum(int watchAdFreeExportNum);

        void showExportFiles(List<FileSelectBean> select);

        void showOperateFiles(List<FileSelectBean> select, int opType);

        void onOperateFinished();

        /** New paths of copied files. */
        void showCopyFiles(List<String> copypath);

        /** New paths of moved files. */
        void showMoveFiles(List<String> movepath);

        void showNeedPsd(String unPath);

        void showTmpUnZipSuc(String zippath, String unZipFilePath, boolean isNeedPsd);
    }
}
