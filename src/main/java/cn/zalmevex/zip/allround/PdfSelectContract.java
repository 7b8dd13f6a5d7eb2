package cn.zalmevex.zip.allround;

/**
 * Contract of the PDF picker (cn.misatix PdfSelectActivity) with PdfSelectPresenter.
 */
public interface PdfSelectContract {

    interface PdfSelectView extends BaseView {
        /** A PDF was ticked (select true) or unticked in the list fragment. */
        void showZipFileSelect(String path, boolean select);

        /** The list fragment started loading. */
        void showLoading();

        void showRegisteReadWritePermissionSucc(android.view.View view);

        void showRegisteReadWritePermissionErro(android.view.View view);
    }
}
