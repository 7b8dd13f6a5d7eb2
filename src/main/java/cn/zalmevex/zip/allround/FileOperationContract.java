package cn.zalmevex.zip.allround;

import java.util.List;

/**
 * Contract of the tabbed file screens (cn.misatix FileTabListActivity and
 * ImageOrVideoFileActivity) with FileOperatePresenter: copy, move, delete and the storage
 * permission. The two screens also carry a few callbacks of their own, given empty defaults here.
 */
public interface FileOperationContract {

    interface FileActionListener extends BaseView {

        void showCopyFiles(List<String> paths);

        void showMoveFiles(List<String> paths);

        void showDelFile();

        /** Storage may be used; view is the control that asked. */
        void showRegisteReadWritePermissionSucc(android.view.View view);

        /** An operation failed (the presenter has shown a toast). */
        default void onFailed() {
        }

        default void onRefresh() {
        }

        default void onLoadStart() {
        }

        default void onLoadEnd() {
        }

        default void onEditModeChanged(boolean isEditMode) {
        }

        default void onEditStateChanged(boolean enabled) {
        }

        default void onPageLoaded(int position) {
        }

        default void onTabChanged(int tabIndex) {
        }
    }
}
