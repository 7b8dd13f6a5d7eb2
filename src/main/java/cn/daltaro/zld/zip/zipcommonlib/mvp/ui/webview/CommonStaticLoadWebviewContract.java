package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview;

import androidx.fragment.app.FragmentActivity;

import cn.zalmevex.zip.allround.BaseView;

/**
 * MVP contract of the static web page screen (help centre): the page follows the login state.
 */
public interface CommonStaticLoadWebviewContract {

    interface WebviewView extends BaseView {
        /** The user logged in or the user's details changed. */
        void refreshState();

        /** The user logged out. */
        void resetState();

        @Override
        FragmentActivity getViewContext();
    }
}
