/*
 * Shows the contents of one text file in a scrolling text view, with the file's name in the title
 * bar. A caller puts the file path in the launching intent's extras under KEY_TXT_PATH, using
 * createArguments. initViews reads that path into txtPath and sets the title. showContent then
 * reads the file's text into tvTxt, so it depends on initViews having already set txtPath.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.Presenter;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StatusBarUtil;

public class TxtPreviewMshdActivity extends BaseActivity {

    public static final String KEY_TXT_PATH = "key_txt_path";

    @BindView(R.id.iv_nav_back)
    public ImageView ivNavBack;

    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;

    @BindView(R.id.tv_txt)
    public TextView tvTxt;

    public String txtPath;

    /**
     * Builds the extras a caller attaches to the launching intent; the key must match the one
     * loadTxtPath reads back.
     */
    public static Bundle createArguments(String txtPath) {
        Bundle args = new Bundle();
        args.putString(KEY_TXT_PATH, txtPath);
        return args;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_txt_preview;
    }

    @Override
    public void initPresenter() {
        // Creates the presenter only once, so a repeat call keeps the existing instance.
        if (mPresenter == null) {
            mPresenter = new Presenter<>();
        }
    }


    @Override
    public void showContent() {
        // txtPath is assigned only in loadTxtPath, which initViews calls; before that it is null.
        String currTxt = FileExistChecker.readText(txtPath);
        tvTxt.setText(currTxt);
    }


    private void loadTxtPath() {
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with the bundle from createArguments.
        Bundle extras = getIntent().getExtras();
        this.txtPath = extras.getString(KEY_TXT_PATH);
    }


    @Override
    public void initViews() {
        loadTxtPath();
        StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.white, R.color.white);
        // The title shows only the file name taken from the path, not the full path.
        String fileName = FileNameUtils.getFileName(txtPath);
        tvNavigationBarTitle.setText(fileName);
    }

    @OnClick(R.id.iv_nav_back)
    public void onViewClicked() {
        finish();
    }
}
