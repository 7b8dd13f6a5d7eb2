package cn.zalmevex.zip.allround;

import android.view.View;

/**
 * Contract of the compress-confirm screen (daltaro ComfirZipActivity) with ComfirZipPresenter.
 */
public interface ComfirZipContract {

    interface ZipView extends BaseView {
        /**
         * Reads the paths to compress from the launching intent and fills the screen; called by
         * the presenter when the screen attaches to it (before initEventAndData).
         */
        void bindZipData();

        /** The storage permission asked for on btn_zip is granted: run the checks and start. */
        void showRegisteReadWritePermissionSucc(View view);

        /** The archive was written; outFilePath is the archive (first part when split). */
        void onZipSuccess(String outFilePath);

        /** Writing failed; msg says why. */
        void onZipFailed(String msg);

        /** A reward video was watched: the user may now be verified for free use. */
        void onVerifiedAction();

        /** The user's VIP state may have changed: hide the VIP marks when VIP. */
        void hideVipIcons();

        /** The user tapped "取消" on the compress progress. */
        void showCloseProgressClick();
    }
}
