package cn.zalmevex.zip.allround;

import android.view.View;

import java.util.List;

/**
 * Copies, moves and deletes the selection of the tabbed file screens, and asks for the storage
 * permission before their scan and compress entries.
 */
public class FileOperatePresenter extends FileTaskPresenter<FileOperationContract.FileActionListener> {

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }

    /** Calls showRegisteReadWritePermissionSucc(view) once storage may be used. */
    public void registerReadWritePermission(View view) {
        requestStoragePermission(view, () -> mView.showRegisteReadWritePermissionSucc(view), () -> mView.onFailed());
    }

    @Override
    public void onTaskFailed(Throwable error) {
        super.onTaskFailed(error);
        mView.onFailed();
    }
}
