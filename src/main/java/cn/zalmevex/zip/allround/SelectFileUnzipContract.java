package cn.zalmevex.zip.allround;

/**
 * Contract of the multi-tab file picker of the compress page (cn.misatix
 * SelectFileUnzipActivity) with SelectFileUnzipPresenter.
 */
public interface SelectFileUnzipContract {

    interface Callback extends BaseView {
        /** A file was ticked (isSelected true) or unticked in one of the tabs. */
        void onFileSelectChanged(String path, boolean isSelected);

        /** The current tab started loading. */
        void showLoading();

        void showRegisteReadWritePermissionSucc(android.view.View view);

        void showRegisteReadWritePermissionErro(android.view.View view);
    }
}
