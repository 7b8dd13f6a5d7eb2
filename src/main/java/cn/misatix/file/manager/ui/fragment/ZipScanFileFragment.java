/*
 * Picker tab that asks ZipArchivePresenter for one category list and shows it, optionally filtered
 * by a keyword. initEventAndData reads the type and keyword from the arguments and starts the
 * load. The presenter answers through showFileList, which filters the rows and passes the result
 * to showFiles.
 */
package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.ZipArchivePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker tab of one category list of ZipArchivePresenter (3 = all audio), optionally narrowed to
 * names containing a keyword.
 */
public class ZipScanFileFragment extends SelectableFileFragment<ZipArchivePresenter> implements FileListContract.View {

    public static final String KEY_TYPE = "key_type";
    public static final String KEY_KEYWORD = "key_keyword";

    public int type;
    public String keyword;

    public static ZipScanFileFragment newInstance(int type, String keyword) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_KEYWORD, keyword);
        ZipScanFileFragment fragment = new ZipScanFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ZipArchivePresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // Missing arguments fall back to type 3 and no keyword.
        type = getArguments() == null ? 3 : getArguments().getInt(KEY_TYPE, 3);
        keyword = getArguments() == null ? null : getArguments().getString(KEY_KEYWORD);
        startLoading();
        mPresenter.loadFileList(type);
    }

    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        // With no keyword, or no list, the list is shown as it is.
        if (TextUtils.isEmpty(keyword) || fileBeanList == null) {
            showFiles(fileBeanList);
            return;
        }
        List<FileBean> matches = new ArrayList<>();
        for (FileBean bean : fileBeanList) {
            // Case-insensitive substring match on the name; rows with a null name never match.
            // Example: the keyword "MP3" keeps "song.mp3".
            if (bean != null && bean.getName() != null && bean.getName().toLowerCase().contains(keyword.toLowerCase())) {
                matches.add(bean);
            }
        }
        showFiles(matches);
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
