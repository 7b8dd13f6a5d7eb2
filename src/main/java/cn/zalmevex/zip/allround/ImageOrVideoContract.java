package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * Contract of the picture / video grid (cn.misatix ImageOrVideoFragment) with
 * ImageOrVideoPresenter.
 */
public interface ImageOrVideoContract {

    interface Callback extends BaseView {
        /**
         * The grouped list: a header row (item type 3 for groups by date, 4 for groups by
         * folder) followed by its pictures (type 2) or videos (type 5), newest first.
         */
        void onFilesLoaded(List<FileBean> files);

        default void onFilesDeleted(List<String> deletedPaths) {
        }

        default void onItemChanged(FileBean bean) {
        }
    }
}
