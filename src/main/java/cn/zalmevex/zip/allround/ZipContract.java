package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the "压缩" tab page (cn.misatix ZipPageFragment) with ZipPresenter: browse the
 * folder of made archives, preview an archive, copy / move / delete, storage permission. The
 * compress-confirm screen (ComfirZipMshdActivity) uses the same presenter and view for zip /
 * encryptZip and only implements onZipSuccess, so every method has an empty default.
 */
public interface ZipContract {

    interface ZipView extends BaseView {
        /** The archive asked for by zip / encryptZip was written to path. */
        default void onZipSuccess(String path) {
        }

        default void showFileList(List<FileBean> fileList) {
        }

        /** The listing now shown is that of path. */
        default void onDirectoryChanged(String path) {
        }

        /** The folder just listed has nothing in it. */
        default void onSearchEmpty() {
        }

        /** An archive was made or changed elsewhere (ZipListUpdataEvent): list the folder again. */
        default void reloadCurrentPath() {
        }

        /** The folder to list no longer exists: go back to the root of the page. */
        default void resetToRoot() {
        }

        default void showCopyFiles(List<String> paths) {
        }

        default void showMoveFiles(List<String> paths) {
        }

        default void showDelFile() {
        }

        default void showNeedPsd(String path) {
        }

        /**
         * @param archivePath the archive
         * @param tmpPath     the folder it was unpacked to for preview
         * @param needPsd     whether a password was needed
         */
        default void showTmpUnZipSuc(String archivePath, String tmpPath, boolean needPsd) {
        }

        default void showRegisteReadWritePermissionSucc(android.view.View view) {
        }

        default void showRegisteReadWritePermissionErro(android.view.View view) {
        }

        /** The user refused the storage permission. */
        default void onPermissionDenied() {
        }
    }
}
