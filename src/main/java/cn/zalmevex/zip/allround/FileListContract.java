package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contracts of the lists of files of one kind or one source.
 * <ul>
 * <li>View / Presenter: ZipArchivePresenter (category lists by type code, archive preview).</li>
 * <li>FileListView: AllFileMshdFrament, on ZipArchivePresenter; its onFilesLoaded receives what
 * the presenter gives showFileList.</li>
 * <li>IView: cn.misatix FileListActivity, on FileListPresenter.</li>
 * </ul>
 */
public interface FileListContract {

    interface View extends BaseView {
        void showFileList(List<FileBean> fileBeanList);

        void showNeedPsd(String path);

        void showTmpUnZipSuc(String archivePath, String tmpPath);
    }

    interface Presenter {
        void loadFileList(int type);

        void previewArchive(String path);

        void previewArchiveWithPassword(String path, String password);
    }

    interface FileListView extends View {
        void onFilesLoaded(List<FileBean> files);

        @Override
        default void showFileList(List<FileBean> fileBeanList) {
            onFilesLoaded(fileBeanList);
        }
    }

    interface IView extends BaseView {
        /** The files of the requested list, newest first. */
        void showFileList(List<FileBean> data);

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
    }
}
