/*
 * Offers fixed split-volume sizes and reports the chosen one, in MB, to an OnSizeSelectListener
 * after closing the menu.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/** Split-volume size menu: "不分卷" (0) or a volume size in MB. A tap closes it and reports. */
public class SfxSizeSelectPop extends BasePopupWindow {

    private static final int[] ITEM_IDS = {R.id.tv_size_0, R.id.tv_size_5, R.id.tv_size_10,
            R.id.tv_size_20, R.id.tv_size_50, R.id.tv_size_100, R.id.tv_size_200};
    /**
     * Parallel to ITEM_IDS: entry i is the size of row i, so both arrays must keep the same length
     * and order. For example, tapping tv_size_20 reports 20, and tv_size_0 reports 0 for no
     * splitting.
     */
    private static final int[] SIZES_MB = {0, 5, 10, 20, 50, 100, 200};

    public OnSizeSelectListener listener;

    public SfxSizeSelectPop(Context context) {
        super(context);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // Read into a final local, so each row's listener keeps its own size.
            final int size = SIZES_MB[i];
            View item = findViewById(ITEM_IDS[i]);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSizeSelected(size);
                }
            });
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_sfx_size);
    }

    public void setOnSizeSelectListener(OnSizeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSizeSelectListener {
        /** @param size volume size in MB, 0 for no splitting */
        void onSizeSelected(int size);
    }
}
