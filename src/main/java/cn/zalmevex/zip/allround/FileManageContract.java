package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the category lists (FileListMshdActivity, ImagaOrVideoFileMshdActivity) with
 * FileManagePresenter: a list of one kind of file, archive preview, copy, move and delete.
 */
public interface FileManageContract {

    interface View extends BaseView {
        /** The files of the requested category. */
        void showFileList(List<FileBean> fileBeanList);

        /** Paths of the copies, in the order they were given. */
        void showCopyFiles(List<String> paths);

        /** Paths of the moved files at their new place. */
        void showMoveFiles(List<String> paths);

        void showDelFile();

        /** The archive at path is encrypted; ask for the password. */
        void showNeedPsd(String path);

        /** The archive was unpacked to tmpPath for preview. */
        void showTmpUnZipSuc(String archivePath, String tmpPath);
    }

    interface Presenter {
        /** 7 downloads, 8 Ximalaya audio, 9 videos, 10 pictures. */
        void loadCategory(int type);

        void copyFiles(List<String> paths, String toPath);

        void moveFiles(List<String> paths, String toPath);

        void deleteFiles(List<String> paths);

        void previewArchive(String path);

        void previewArchiveWithPassword(String path, String password);
    }

    /**
     * The screens' view. The category list reaches showFileList; a screen that implements
     * showFiles instead (the picture / video grid) gets it there.
     */
    interface FileListCallback extends View {
        @Override
        default void showFileList(List<FileBean> fileBeanList) {
            showFiles(fileBeanList);
        }

        default void showFiles(List<FileBean> fileBeanList) {
        }
    }
}
