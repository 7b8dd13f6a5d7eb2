package cn.zalmevex.zip.allround;

import android.view.View;

/**
 * Asks for the storage permission before the compress picker opens the picture or video chooser;
 * the answer names the view that asked.
 */
public class SelectFileZipPresenter extends FileTaskPresenter<SelectFileZipContract.View> {

    public void requestReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view),
                () -> mView.showRegisteReadWritePermissionErro(view));
    }
}
