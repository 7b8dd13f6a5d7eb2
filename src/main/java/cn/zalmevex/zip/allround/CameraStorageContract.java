package cn.zalmevex.zip.allround;

/**
 * Contract of a picture-tool screen that takes photos or picks them from storage and exports
 * them as a PDF, with CameraStoragePresenter.
 */
public interface CameraStorageContract {

    interface View extends BaseView {
        /** The user's account changed (UpdataUserInfoEvent). */
        void refreshUserInfo();

        void onStoragePermissionGranted();

        void onCameraPermissionGranted();

        /** The PDF of the pictures was written to pdfPath. */
        void onExportComplete(String pdfPath);
    }

    interface Presenter extends MvpPresenter<View> {
        /** Checks storage permission (asking if needed) before pictures are picked. */
        void onStorageClick();

        /** Checks camera permission (asking if needed) before a photo is taken. */
        void onCameraClick();
    }
}
