/*
 * Declares what the format screen needs: the view can open the album, and the presenter reacts to
 * the add-picture tap.
 */
package cn.misatix.data.pictool.mvp.format;

import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.MvpPresenter;

public interface FormatContract {

    interface View2 extends BaseView {
        void openAlbum();
    }

    interface Presenter extends MvpPresenter<View2> {

        void onAddPicClicked();

    }
}
