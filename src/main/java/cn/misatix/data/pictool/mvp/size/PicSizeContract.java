/*
 * Pairs the resize screen's view and presenter: the presenter requests storage access, and the
 * view learns through onPermissionGranted.
 */
package cn.misatix.data.pictool.mvp.size;

import cn.zalmevex.zip.allround.MvpPresenter;
import cn.zalmevex.zip.allround.BaseView;

/**
 * Des 修改图片尺寸
 */
public interface PicSizeContract {

    interface View2 extends BaseView {

        void onPermissionGranted();


    }

    interface Presenter extends MvpPresenter<View2> {


        void requestStoragePermission();
    }

}
