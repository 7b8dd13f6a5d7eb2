package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * The zalmevex "压缩" tab page's view (ZipPageFragment) for ZipFilePresenter.
 */
public interface ZipFileView {

    interface ZipFileViewListener extends BaseView {
        void onFileListLoaded(List<FileBean> files);

        /** The folder to list is gone: back to the page's root. */
        void onRefresh();

        /** The folder now listed. */
        void onPathSelected(String path);

        void showCopyFiles(List<String> copied);

        void showDelFile();

        void showMoveFiles(List<String> moved);

        /** The archive zipPath was unpacked to tmpPath for preview. */
        void showTmpUnZipSuc(String zipPath, String tmpPath);

        /** The archive at zipPath needs a password: ask, then openWithPassword. */
        void showNeedPsd(String zipPath);
    }
}
