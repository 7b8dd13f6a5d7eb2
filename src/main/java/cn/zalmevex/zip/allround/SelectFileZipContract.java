package cn.zalmevex.zip.allround;

/**
 * Contract of the tabbed compress picker (SelectFileZipV2Activity) with SelectFileZipPresenter.
 * Its tabs are the picker tabs of the file manager, which report ticks through
 * SelectFileUnzipContract.Callback; those reach onFileSelected here.
 */
public interface SelectFileZipContract {

    interface View extends SelectFileUnzipContract.Callback {
        /** A file was ticked (isSelected true) or unticked in one of the tabs. */
        void onFileSelected(String path, boolean isSelected);

        @Override
        default void onFileSelectChanged(String path, boolean isSelected) {
            onFileSelected(path, isSelected);
        }

        /** A tab started loading; this picker shows no loading overlay. */
        @Override
        default void showLoading() {
        }
    }
}
