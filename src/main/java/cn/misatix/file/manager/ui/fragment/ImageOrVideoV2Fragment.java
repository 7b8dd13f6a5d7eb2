package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.ImageOrVideoContract;
import cn.zalmevex.zip.allround.ImageOrVideoPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker tab of the device's pictures (jumpSource 10) or videos (9), newest first. The host loads
 * it with loadData when the tab is shown.
 */
public class ImageOrVideoV2Fragment extends SelectableFileFragment<ImageOrVideoPresenter> implements ImageOrVideoContract.Callback {

    public static final String KEY_SOURCE_OF_JUMP = "key_source_of_jump";
    public static final String KEY_TYPE = "key_type";

    public int jumpSource;
    public int type;
    public boolean loaded;
    /** loadData came before the view existed; initEventAndData loads then. */
    public boolean pendingLoad;

    public static ImageOrVideoV2Fragment newInstance(int jumpSource, int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_SOURCE_OF_JUMP, jumpSource);
        args.putInt(KEY_TYPE, type);
        ImageOrVideoV2Fragment fragment = new ImageOrVideoV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImageOrVideoPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        jumpSource = getArguments() == null ? 10 : getArguments().getInt(KEY_SOURCE_OF_JUMP, 10);
        type = getArguments() == null ? 101 : getArguments().getInt(KEY_TYPE, 101);
        if (pendingLoad) {
            pendingLoad = false;
            loadData(true);
        }
    }

    /** The host shows this tab: load its files. */
    public void setUserVisible(boolean visible) {
        if (visible) {
            loadData(false);
        }
    }

    /**
     * Loads the list when it was never loaded or refresh is set; ticks are kept. A call before
     * the fragment's view exists loads once the view is ready; a call while loading does nothing.
     */
    public void loadData(boolean refresh) {
        if (mPresenter == null || adapter == null) {
            pendingLoad = true;
            return;
        }
        if (isLoading || (loaded && !refresh)) {
            return;
        }
        startLoading();
        mPresenter.loadFiles(jumpSource, type);
    }

    /** The grouped list without its header rows. */
    @Override
    public void onFilesLoaded(List<FileBean> grouped) {
        loaded = true;
        List<FileBean> media = new ArrayList<>();
        if (grouped != null) {
            for (FileBean bean : grouped) {
                if (bean.getItemType() == 2 || bean.getItemType() == 5) {
                    media.add(bean);
                }
            }
        }
        showFiles(media);
    }
}
