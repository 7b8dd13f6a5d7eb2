package cn.misatix.data.recover.core.mvp.reccover.search;

import androidx.appcompat.app.AppCompatActivity;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.zalmevex.zip.allround.BaseView;

import java.util.List;

/**
 * Contract of the file search screen (SearchFileActivity) with SearchPresenter.
 */
public interface SearchContract {

    interface View extends BaseView {
        /** The presenter is attached (before the screen builds its views): read the arguments. */
        void onReady();

        void showLoading();

        void hideLoading();

        boolean isOptionEnabled();

        AppCompatActivity getAppCompatActivity();

        /** selectedListSize rows are ticked now. */
        void updateSelectState(int selectedListSize);

        /** size files were saved; all ticks are to be cleared. */
        void onSelectionReset(int size);

        void onFilesDeleted(List<FileSelectBean> files);

        void onFeedbackSuccess();

        /** The ticked files to recover/export (empty when none is ticked). */
        void onRecoverClick(List<FileSelectBean> files);

        /** The ticked files to delete (empty when none is ticked). */
        void onDeleteRequested(List<FileSelectBean> files);
    }

    interface Presenter {
        void onFilesSelected(List<FileSelectBean> files);

        void onExportRequested(List<FileSelectBean> files);

        void onDeleteRequested(List<FileSelectBean> files);

        void onRecoverConfirmed(List<FileSelectBean> files, int keyType);

        void deleteFiles(List<FileSelectBean> files);
    }
}
