package cn.zalmevex.zip.allround;

import android.content.Context;

/**
 * What every screen offers its presenter: a context, toasts and the loading dialog.
 */
public interface BaseView {
    Context getViewContext();

    void showToast(String msg);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingCustomMsgDialog(String msg);

    void dismissLoadingCustomDialog();
}
