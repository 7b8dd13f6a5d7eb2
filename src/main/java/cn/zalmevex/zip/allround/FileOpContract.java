package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the "解压" tab page (UnzipPageMshdFragment) with FilePresenter2: browse the folder of
 * extracted files, preview an archive, copy / move / delete.
 */
public interface FileOpContract {

    interface FileOpView extends BaseView {
        void showFileList(List<FileBean> fileList);

        /** The archive zipPath was unpacked to tmpPath for preview. */
        void showTmpUnZipSuc(String zipPath, String tmpPath);

        void showDelFile();

        /** @param paths the new copies */
        void showCopyFiles(List<String> paths);

        /** @param paths the moved files at their new place */
        void showMoveFiles(List<String> paths);

        /** The folder to list is gone: showDir false sends the page back to its root. */
        void onFileOpDone(boolean showDir);
    }
}
