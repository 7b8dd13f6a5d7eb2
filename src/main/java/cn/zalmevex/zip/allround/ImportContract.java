package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the "外部导入" screen (cn.misatix ImportActivity) with ImportPresenter.
 */
public interface ImportContract {

    interface ImportView extends BaseView {
        /** The import folder, newest first, followed by the four tutorial rows. */
        void showFileBeans(List<FileBean> fileBeanList);

        void showCopyFiles(List<String> paths);

        void showMoveFiles(List<String> paths);

        void showDelFile();

        void showNeedPsd(String path);

        /**
         * @param archivePath the archive
         * @param tmpPath     the folder it was unpacked to for preview
         * @param needPsd     whether a password was needed
         */
        void showTmpUnZipSuc(String archivePath, String tmpPath, boolean needPsd);

        /** A file was imported from another app while the screen exists: load the list again. */
        void refreshData();
    }
}
