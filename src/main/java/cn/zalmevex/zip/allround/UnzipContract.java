/*
 * Declares the view and presenter pair for unzipping, nested in a contract that extends
 * UnzipTaskContract. The presenter, bound to View2 through MvpPresenter's type argument, takes
 * password, sort type and unzip-with-password requests, while the view is told about listed files
 * and paths, unzip outcomes and the need for a password.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * ================================================
 * 解压契约类
 * ================================================
 */
public interface UnzipContract extends UnzipTaskContract {
    interface View2 extends BaseView {
        /**
         * 显示文件列表
         *
         * @param list
         */
        void showFileList(List<FileBean> list);

        void showPathList(List<String> list);

        void showUnzipState(String resultMessage, boolean isUnzipSuccess);

        void showFileDetail(FileBean fileBean);

        void hideLoading();

        /**
         * 需要压缩密码
         */
        void showNeedPsd(String fielPath);

        void showTmpUnZipSuc(String fileName, String fileNamePath, boolean isDir);
    }

    interface Presenter extends MvpPresenter<View2> {
        void unzipWithPassword(final String path, String password);

        void setSortType(int sortType);

        void setPassword(String paraCode);
    }
}
