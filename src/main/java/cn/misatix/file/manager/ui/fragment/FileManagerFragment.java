package cn.misatix.file.manager.ui.fragment;

import android.os.Environment;
import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.FileManagerContract;
import cn.zalmevex.zip.allround.FileManagerPresenter;

import java.io.File;
import java.util.List;

/**
 * Picker tab of the phone's storage: a tap on a folder opens it, a tap on a file (or on a row's
 * tick) ticks it. The path line on top goes up one folder, not above the storage root. Ticks are
 * kept across folders.
 */
public class FileManagerFragment extends SelectableFileFragment<FileManagerPresenter> implements FileManagerContract.FileManagerView {

    public String rootPath;
    public String currentPath;

    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileManagerPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        pathText.setVisibility(View.VISIBLE);
        pathText.setOnClickListener(v -> goUp());
        open(rootPath);
    }

    public void open(String path) {
        currentPath = path;
        String shown = path.startsWith(rootPath) ? "手机存储" + path.substring(rootPath.length()) : path;
        pathText.setText(path.equals(rootPath) ? shown : "← " + shown);
        startLoading();
        mPresenter.loadFileList(new File(path));
    }

    /** Goes to the parent folder; false at the storage root. */
    public boolean goUp() {
        if (currentPath == null || currentPath.equals(rootPath)) {
            return false;
        }
        File parent = new File(currentPath).getParentFile();
        open(parent == null ? rootPath : parent.getAbsolutePath());
        return true;
    }

    @Override
    public void onRowClick(FileBean bean, int position) {
        if (bean != null && "directory".equals(bean.getFileType())) {
            open(bean.getPath());
        } else {
            toggle(bean, position);
        }
    }

    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        showFiles(fileBeanList);
    }

    @Override
    public void showCopyFiles(List<String> paths) {
        // the picker does not copy
    }

    @Override
    public void showMoveFiles(List<String> paths) {
        // the picker does not move
    }

    @Override
    public void showDelFile() {
        // the picker does not delete
    }
}
