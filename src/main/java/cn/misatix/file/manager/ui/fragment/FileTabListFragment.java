package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.ZipArchivePresenter;

import java.util.List;

/**
 * Picker tab of the files of one source: 8 WeChat, 9 QQ/TIM, 10 Baidu Netdisk, 13 PDF documents.
 * The list comes from ZipArchivePresenter's category lists (types 4, 5, 6 and 24).
 */
public class FileTabListFragment extends SelectableFileFragment<ZipArchivePresenter> implements FileListContract.View {

    public static final String KEY_SOURCE = "key_source_of_jump";

    public int source;

    public static FileTabListFragment newInstance(int source) {
        Bundle args = new Bundle();
        args.putInt(KEY_SOURCE, source);
        FileTabListFragment fragment = new FileTabListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** ZipArchivePresenter type code of a source. */
    public static int listType(int source) {
        switch (source) {
            case 8:
                return 4;
            case 9:
                return 5;
            case 10:
                return 6;
            default:
                return 24;
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ZipArchivePresenter();
        }
    }

    @Override
    public void initEventAndData() {
        source = getArguments() == null ? 13 : getArguments().getInt(KEY_SOURCE, 13);
        loadData();
    }

    public void loadData() {
        startLoading();
        mPresenter.loadFileList(listType(source));
    }

    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        showFiles(fileBeanList);
    }

    /** Same as getSelectedList (name used by PdfSelectActivity). */
    public List<String> getSelectList() {
        return getSelectedList();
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
