package cn.zalmevex.zip.allround;

import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the recent-files page (NearestMshdFragment) with FilePresenter.
 */
public interface FileContract {

    interface FileListView extends BaseView {
        void updataUserInfoView();

        /** The recent files as one list. */
        void showGetFiles(List<FileBean> files);

        /** The recent files grouped by day, newest day first. */
        void showGetFiles1(List<DateGroup> groups);

        void showDelFile();

        void showCopyFiles(List<String> paths);

        void showMoveFiles(List<String> paths);

        void showRegisteReadWritePermissionSucc(View view);

        void showRegisteReadWritePermissionErro(View view);

        /** The archive at path needs a password: ask, then openArchiveWithPassword. */
        void showNeedPsd(String path);

        /** The archive zipPath was unpacked to tmpPath for preview. */
        void showTmpUnZipSuc(String zipPath, String tmpPath);
    }
}
