/*
 * Declares the contract between the archive preview presenter and its screen: the presenter is
 * typed to View2, which shows a listing, an error or a password prompt, or reloads.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview;

import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.MvpPresenter;

import com.rarlab.rar.ListItem;

import java.util.List;

public interface ZipPreviewContract {


    interface Presenter extends MvpPresenter<View2> {
    }

    interface View2 extends BaseView {

        void showPreviewError();

        void showPreviewList(List<ListItem> listItems);

        void showPasswordInput();

        void reloadData();
    }
}
