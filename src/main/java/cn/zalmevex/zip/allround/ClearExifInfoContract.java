package cn.zalmevex.zip.allround;

import java.util.List;

/**
 * Contract of the clear-EXIF screen with ClearExifInfoPresenter.
 */
public interface ClearExifInfoContract {

    interface View extends BaseView {
        /** The cleaned copies were written; outputPaths are their paths. */
        void onClearExifSuccess(List<String> outputPaths);

        /** The clearing is over (done or failed): close the progress dialog. */
        void hideLoading();
    }
}
