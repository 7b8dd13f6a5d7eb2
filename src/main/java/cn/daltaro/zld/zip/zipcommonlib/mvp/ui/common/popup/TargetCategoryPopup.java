/*
 * A bottom sheet, inflated from pop_target_category, that lists the sources to pick files for
 * compressing from. Each row goes through bind, which closes the sheet and then runs the row's
 * action. That action calls the matching method on each of the two listeners that is set, so both
 * fire if a screen sets both. The listeners have separate fields and setters, so setting one never
 * clears the other. The cancel row only closes the sheet.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Where to pick the files to compress from: pictures, videos, audio, documents, WeChat, QQ/TIM,
 * Baidu Netdisk or all files. A tap closes the popup and tells the listener (either listener
 * kind; the two pages that use the popup name the choices differently).
 */
public class TargetCategoryPopup extends BasePopupWindow {

    /**
     * Either listener may stay null; each row checks both before calling.
     */
    public OnCategorySelectListener selectListener;
    public OnCategoryClickListener clickListener;

    public TargetCategoryPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // Each row pairs a method from each interface. The image row calls onMediaType5Selected
        // and openImageList, and the audio row calls onTabListType2Selected and
        // openMusicDeepSearch. The remaining rows follow in the same order as the interfaces'
        // methods.
        bind(R.id.tv_category_image, () -> {
            if (selectListener != null) selectListener.onMediaType5Selected();
            if (clickListener != null) clickListener.openImageList();
        });
        bind(R.id.tv_category_video, () -> {
            if (selectListener != null) selectListener.onMediaType6Selected();
            if (clickListener != null) clickListener.openVideoList();
        });
        bind(R.id.tv_category_audio, () -> {
            if (selectListener != null) selectListener.onTabListType2Selected();
            if (clickListener != null) clickListener.openMusicDeepSearch();
        });
        bind(R.id.tv_category_doc, () -> {
            if (selectListener != null) selectListener.onTabListType3Selected();
            if (clickListener != null) clickListener.showDocDeepSearch();
        });
        bind(R.id.tv_category_wechat, () -> {
            if (selectListener != null) selectListener.onTabListType8Selected();
            if (clickListener != null) clickListener.openWechatFiles();
        });
        bind(R.id.tv_category_qq, () -> {
            if (selectListener != null) selectListener.onTabListType9Selected();
            if (clickListener != null) clickListener.openQQFiles();
        });
        bind(R.id.tv_category_baidu, () -> {
            if (selectListener != null) selectListener.onTabListType10Selected();
            if (clickListener != null) clickListener.openBaiduPan();
        });
        bind(R.id.tv_category_all, () -> {
            if (selectListener != null) selectListener.onFileManagerSelected();
            if (clickListener != null) clickListener.openFileManager();
        });
        // Cancel is wired directly rather than through bind, so it dismisses without telling
        // either listener.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_target_category);
    }

    /**
     * The sheet is dismissed before the action runs, so a listener that opens another screen or
     * popup does so while this one is already closing.
     */
    private void bind(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            dismiss();
            action.run();
        });
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    /** Choices by the file lists they open: tab-list types, media types, the file manager. */
    public interface OnCategorySelectListener {
        /** 音频 */
        void onTabListType2Selected();

        /** 文档 */
        void onTabListType3Selected();

        /** 微信 */
        void onTabListType8Selected();

        /** QQ/TIM */
        void onTabListType9Selected();

        /** 百度网盘 */
        void onTabListType10Selected();

        /** 图片 */
        void onMediaType5Selected();

        /** 视频 */
        void onMediaType6Selected();

        /** 全部文件 */
        void onFileManagerSelected();
    }

    /** Choices by what they open. */
    public interface OnCategoryClickListener {
        /**
         * None of these eight methods has a default, so a screen that sets this listener must
         * handle every category.
         */
        void openImageList();

        void openVideoList();

        void openMusicDeepSearch();

        void showDocDeepSearch();

        void openWechatFiles();

        void openQQFiles();

        void openBaiduPan();

        /**
         * Called for the all-files row, the counterpart of onFileManagerSelected.
         */
        void openFileManager();
    }
}
