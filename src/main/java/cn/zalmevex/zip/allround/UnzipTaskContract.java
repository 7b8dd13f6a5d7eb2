package cn.zalmevex.zip.allround;

/**
 * The extract-confirm screen's view (ComfirUnzipMshdActivity) for UnzipPresenter. UnzipContract
 * extends this interface, so the screen names it UnzipContract.UnzipView.
 */
public interface UnzipTaskContract {

    interface UnzipView extends BaseView {
        /** Extraction has begun. */
        void onUnzipStart();

        /** Every archive was extracted. */
        void onUnzipSuccess();

        /**
         * The archive at filePath needs a password (or the one given was wrong); answer with
         * UnzipPresenter.unzipWithPassword(filePath, isDeleteZipFile, outputDir, password).
         */
        void onPasswordRequired(String filePath, boolean isDeleteZipFile, String outputDir);
    }
}
