package cn.zalmevex.zip.allround;

import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import java.util.List;

/**
 * Contract of the picture compress screens (single and batch) with CompressPresenter.
 */
public interface CompressContract {

    interface View extends BaseView {
        /** At least one picture was compressed; the list holds those that were. */
        void onCompressSuccess(List<CompressResult> results);

        /** Picture position (0-based) of count is being compressed. */
        void onCompressProgress(int position, int count);

        /** No picture could be compressed. */
        void onCompressFailed(List<CompressResult> results);

        /** CompressPresenter.STATE_COMPRESSING when a run starts, STATE_IDLE when it ends. */
        void onCompressStateChanged(int state);

        /** The run was stopped before it finished (CompressPresenter.cancel). */
        void onCompressReset();
    }
}
