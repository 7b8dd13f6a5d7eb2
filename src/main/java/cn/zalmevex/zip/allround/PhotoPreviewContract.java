package cn.zalmevex.zip.allround;

import android.net.Uri;

import cn.misatix.data.recover.core.recover.entity.ImageInfo;

/**
 * Contract of the photo preview (PhotoPreviewNewActivity) with PhotoPreviewPresenter.
 */
public interface PhotoPreviewContract {

    interface PreviewView extends BaseView {
        /** The photo was recovered or exported to path. */
        void onRecoverFinished(String path);

        /** The photo is gone (deleted); the preview closes. */
        void onFinishRequested();

        void onFeedbackThanks();

        /** The content Uri the shared photo was handed out as. */
        void onUriReceived(Uri uri);
    }

    interface Presenter {
        void shareImage(ImageInfo imageInfo);

        void deleteImage(ImageInfo imageInfo);

        void recoverImage(ImageInfo imageInfo);
    }
}
