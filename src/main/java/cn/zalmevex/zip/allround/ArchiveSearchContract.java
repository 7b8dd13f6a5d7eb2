package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Listing an archive's entries, and everything below a folder, for ArchiveSearchPresenter.
 */
public interface ArchiveSearchContract {

    interface View extends BaseView {
        /** The entries of the archive given to searchArchives. */
        void showArchiveEntries(List<FileBean> entries);

        /** Everything below the folder given to loadSearchResults (folder paths end with "/"). */
        void showSearchResults(List<FileBean> files);
    }

    interface Presenter extends MvpPresenter<View> {
        void searchArchives(String path);

        void loadSearchResults(String keyword);
    }

    /**
     * The archive preview screen (ZipFilePreviewMshdAcivity): showFiles shows a list as it is,
     * onFilesLoaded gets a whole folder tree to filter.
     */
    interface UnzipView extends View {
        void showFiles(List<FileBean> files);

        void onFilesLoaded(List<FileBean> files);

        @Override
        default void showArchiveEntries(List<FileBean> entries) {
            showFiles(entries);
        }

        @Override
        default void showSearchResults(List<FileBean> files) {
            onFilesLoaded(files);
        }
    }
}
