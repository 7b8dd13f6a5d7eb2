/*
 * Gives CompressListFragment the picture settings: the folder of compressed pictures to list, the
 * button text, and the request code under which the picker's result comes back. pick opens the
 * picker for up to 20 pictures, and onPicked hands the chosen paths to AiMultiCompressActivity.
 */
package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;

import cn.misatix.imagetotext.module_pic_compress.ui.activity.AiMultiCompressActivity;
import cn.zalmevex.zip.allround.CompressPresenter;
import cn.zalmevex.zip.allround.ImagePicker;
import cn.zalmevex.zip.allround.PickerConfig;

import java.util.ArrayList;

/**
 * The compressed pictures (CompressPresenter.SAVE_DIR) of PicCompressActivity; "压缩图片" picks
 * up to 20 pictures and compresses them in AiMultiCompressActivity.
 */
public class PicCompressFragment extends CompressListFragment {
    /**
     * Distinct from VideoCompressFragment's request code, so each picker result is matched to its
     * own screen.
     */
    public static final int REQUEST_PICK_PICTURES = 9527;

    public static PicCompressFragment newInstance() {
        return new PicCompressFragment();
    }

    @Override
    public String getSaveDir() {
        return CompressPresenter.SAVE_DIR;
    }

    @Override
    public String getCompressText() {
        return "压缩图片";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_PICK_PICTURES;
    }

    @Override
    public void pick() {
        ImagePicker.pickImages(getActivity(), REQUEST_PICK_PICTURES, 20, PickerConfig.getPickerOptions(),
                PickerConfig.getPickerExtras());
    }

    @Override
    public void onPicked(ArrayList<String> paths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(AiMultiCompressActivity.EXTRA_PHOTO_PATHS, paths);
        startActivity(AiMultiCompressActivity.class, bundle);
    }
}
