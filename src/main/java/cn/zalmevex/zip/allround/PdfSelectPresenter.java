package cn.zalmevex.zip.allround;

import android.view.View;

/**
 * Asks for the storage permission before the PDF picker opens the file browser.
 */
public class PdfSelectPresenter extends FileTaskPresenter<PdfSelectContract.PdfSelectView> {

    public void requestReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view),
                () -> mView.showRegisteReadWritePermissionErro(view));
    }
}
