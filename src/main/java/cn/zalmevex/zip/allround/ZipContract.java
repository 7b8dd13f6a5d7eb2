package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the "压缩" tab page (cn.misatix ZipPageFragment) with ZipPresenter: browse the
 * folder of made archives, preview an archive, copy / move / delete, storage permission.
 */
public interface ZipContract {

    interface ZipView extends BaseView {
        void showFileList(List<FileBean> fileList);

        /** The listing now shown is that of path. */
        void onDirectoryChanged(String path);

        /** The folder just listed has nothing in it. */
        void onSearchEmpty();

        /** The folder to list no longer exists: go back to the root of the page. */
        void resetToRoot();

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

        void showRegisteReadWritePermissionSucc(android.view.View view);

        void showRegisteReadWritePermissionErro(android.view.View view);

        /** The user refused the storage permission. */
        void onPermissionDenied();
    }
}
