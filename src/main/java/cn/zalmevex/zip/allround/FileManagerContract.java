package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the storage browser: FileManagerPresenter lists a folder, opens archives for
 * preview and copies, moves and deletes, then reports back through FileManagerView.
 */
public interface FileManagerContract {

    /**
     * Implemented by cn.misatix FileManagerActivity and by FileManagerMshdActivity. Copy, move and
     * delete results are common to both; the other callbacks have empty defaults because each
     * screen implements only its own names (showFileList / showTmpUnZipSuc with the password flag
     * for the first, onFileListLoaded / two-argument showTmpUnZipSuc for the second).
     */
    interface FileManagerView extends BaseView {

        /** Paths of the copies, in the order they were given. */
        void showCopyFiles(List<String> paths);

        /** Paths of the moved files at their new place. */
        void showMoveFiles(List<String> paths);

        void showDelFile();

        /** The archive at path is encrypted; ask for the password. */
        default void showNeedPsd(String path) {
        }

        /** Sorted listing of the folder given to loadFileList. */
        default void showFileList(List<FileBean> fileBeanList) {
        }

        default void onFileListLoaded(List<FileBean> fileBeanList) {
        }

        /**
         * The archive was unpacked for preview.
         *
         * @param archivePath the archive
         * @param tmpPath     the folder it was unpacked to
         * @param needPsd     whether a password was needed
         */
        default void showTmpUnZipSuc(String archivePath, String tmpPath, boolean needPsd) {
        }

        default void showTmpUnZipSuc(String archivePath, String tmpPath) {
        }
    }
}
