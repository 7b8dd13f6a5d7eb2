package cn.misatix.file.manager.ui.fragment;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.ZipArchivePresenter;

import java.util.List;

/**
 * Picker tab of the device's documents (Word, Excel, PPT, PDF, TXT: ZipArchivePresenter type 2).
 */
public class ZipDocFileFragment extends SelectableFileFragment<ZipArchivePresenter> implements FileListContract.View {

    public static ZipDocFileFragment newInstance() {
        return new ZipDocFileFragment();
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ZipArchivePresenter();
        }
    }

    @Override
    public void initEventAndData() {
        startLoading();
        mPresenter.loadFileList(2);
    }

    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        showFiles(fileBeanList);
    }

    @Override
    public void showNeedPsd(String path) {
        // rows are only ticked here, never opened
    }

    @Override
    public void showTmpUnZipSuc(String archivePath, String tmpPath) {
        // rows are only ticked here, never opened
    }
}
