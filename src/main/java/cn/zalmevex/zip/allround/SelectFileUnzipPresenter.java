package cn.zalmevex.zip.allround;

import android.view.View;

/**
 * Asks for the storage permission before the picker opens the picture or video chooser.
 */
public class SelectFileUnzipPresenter extends FileTaskPresenter<SelectFileUnzipContract.Callback> {

    public void checkReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view),
                () -> mView.showRegisteReadWritePermissionErro(view));
    }
}
