package cn.zalmevex.zip.allround;

import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import java.util.List;

/**
 * Contract of the picture size compress screen with PhotoCompressPresenter.
 */
public interface PhotoCompressContract {

    interface CompressView extends BaseView {
        /** Percent (0-100) of the pictures done. */
        void onProgress(int percent);

        /** The picture's upright size, as read by getImageSize. */
        void onSizeLoaded(int width, int height);

        /** At least one picture was compressed; the list holds those that were. */
        void onCompressFinished(List<CompressResult> results);

        /** No picture could be compressed. */
        void onCompressFailed(List<CompressResult> results);

        /** A run was stopped before it finished. */
        void onCancel();
    }
}
