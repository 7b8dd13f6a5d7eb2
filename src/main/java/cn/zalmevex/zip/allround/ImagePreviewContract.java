package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.List;

/**
 * MVP contract of the image preview: the list of files the preview pages through.
 */
public interface ImagePreviewContract {

    interface IView extends BaseView {
        /** The files around the tapped one, newest first; the tapped bean itself is in the list. */
        void showImageList(List<FileBean> list);
    }
}
