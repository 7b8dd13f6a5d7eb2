/*
 * Gives CompressListFragment the video settings: the folder of compressed videos to list, the
 * button text and the request code. pick opens the picker for a single video, and onPicked starts
 * VideoCompressActivity with the chosen path.
 */
package cn.misatix.file.manager.ui.fragment;

import cn.misatix.imagetotext.module_pic_compress.ui.activity.VideoCompressActivity;
import cn.zalmevex.zip.allround.ImagePicker;

import java.util.ArrayList;

/**
 * The compressed videos (VideoCompressActivity.SAVE_DIR) of VideoCompressListActivity; "压缩视频"
 * picks one video and compresses it in VideoCompressActivity.
 */
public class VideoCompressFragment extends CompressListFragment {
    public static final int REQUEST_PICK_VIDEO = 9528;

    public static VideoCompressFragment newInstance() {
        return new VideoCompressFragment();
    }

    @Override
    public String getSaveDir() {
        return VideoCompressActivity.SAVE_DIR;
    }

    @Override
    public String getCompressText() {
        return "压缩视频";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_PICK_VIDEO;
    }

    @Override
    public void pick() {
        ImagePicker.pickVideos(getActivity(), REQUEST_PICK_VIDEO, 1);
    }

    @Override
    public void onPicked(ArrayList<String> paths) {
        // Only the first path is used, matching the picker's limit of one.
        startActivity(VideoCompressActivity.class, VideoCompressActivity.buildVideoArgs(paths.get(0)));
    }
}
