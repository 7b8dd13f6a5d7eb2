/*
 * Lists the import folder and acts on taps. ImportPresenter loads the folder in refreshData and
 * hands the rows to showFileBeans. refreshData runs at start and again after each copy, move or
 * delete the presenter reports. open sends each tapped row to a help page, to an archive preview
 * through the presenter, or to the system's file opener. When an archive needs a password,
 * showNeedPsd asks for it and passes it to the presenter, and showTmpUnZipSuc starts the preview
 * screen once the archive is extracted.
 */
package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpDetailActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.adapter.FileManagerImportAdapter;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.ImportContract;
import cn.zalmevex.zip.allround.ImportPresenter;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "外部导入" folder as a page of its own (ImportActivity.newImportFragment): the imported
 * files, newest first and tagged, then the import tutorials. A tap opens a file, previews an
 * archive (asking for its password if needed) or opens a tutorial.
 */
public class ImportFragment extends BaseFragment<ImportPresenter> implements ImportContract.ImportView {

    /**
     * These three arrays run parallel to ImportPresenter.TUTORIALS: a row whose name equals
     * TUTORIALS[i] opens the help page built from entry i of each array. All of them must keep the
     * same order and have at least TUTORIALS.length entries.
     */
    public static final int[] HELP_ICONS = {R.mipmap.item_help_4, R.mipmap.item_help_5, R.mipmap.item_help_6, R.mipmap.item_help_7};
    public static final int[] HELP_PAGES = {R.mipmap.help_detail_4, R.mipmap.help_detail_5, R.mipmap.help_detail_6, R.mipmap.help_detail_7};
    public static final String[] HELP_SUBTITLES = {"微信文件导入", "QQ文件导入", "百度网盘导入", "夸克网盘导入"};

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public FileManagerImportAdapter adapter;
    public PasswordDialog passwordDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_file_list;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ImportPresenter();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recycler_view_file);
        emptyLayout = view.findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; showFileBeans replaces the data when the presenter answers.
        adapter = new FileManagerImportAdapter(new ArrayList<>());
        adapter.setShowNewTag(true);
        recyclerView.setAdapter(adapter);
        // open returns early for a null item.
        adapter.setOnItemClickListener((a, v, position) -> open(adapter.getItem(position)));
    }

    @Override
    public void initEventAndData() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // Each call reloads the whole folder; the result comes back through showFileBeans.
        mPresenter.loadFiles(new File(StorageUtils.getImportPath()), true);
    }

    public void open(FileBean bean) {
        if (bean == null) {
            return;
        }
        // Tutorial rows are matched by name before the file type is checked, so an imported file
        // named exactly like a tutorial opens the help page instead of the file.
        for (int i = 0; i < ImportPresenter.TUTORIALS.length; i++) {
            if (ImportPresenter.TUTORIALS[i].equals(bean.getName())) {
                startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(
                        new HelpDataBean(HELP_ICONS[i], HELP_PAGES[i], ImportPresenter.TUTORIALS[i], HELP_SUBTITLES[i])));
                return;
            }
        }
        // Archives go through the presenter, which answers through showNeedPsd or showTmpUnZipSuc.
        // Directories are ignored, and every other type is handed to the system opener.
        if ("archive".equals(bean.getFileType())) {
            mPresenter.openArchive(bean.getPath(), null);
        } else if (!"directory".equals(bean.getFileType())) {
            AppRatingHelper.openFile(getActivity(), new File(bean.getPath()));
        }
    }

    @Override
    public void showFileBeans(List<FileBean> fileBeanList) {
        // A null list is shown as an empty one, so the empty view appears.
        adapter.setNewInstance(fileBeanList == null ? new ArrayList<>() : fileBeanList);
        emptyLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCopyFiles(List<String> paths) {
        refreshData();
    }

    @Override
    public void showMoveFiles(List<String> paths) {
        refreshData();
    }

    @Override
    public void showDelFile() {
        refreshData();
    }

    @Override
    public void showNeedPsd(String path) {
        // The dialog is created once and reused, and its field is cleared so an earlier entry is
        // not shown.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(getActivity());
        }
        passwordDialog.getEditText().setText("");
        // A new callback is set on each call so that confirming uses this call's path.
        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(String input) {
                // Reads the field itself, not input, and trims it; an empty or all-blank entry
                // keeps the dialog open and shows a toast.
                String password = passwordDialog.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismiss();
                mPresenter.unzipWithPassword(path, password);
            }
        });
        passwordDialog.show();
    }

    @Override
    public void showTmpUnZipSuc(String archivePath, String tmpPath, boolean needPsd) {
        // The preview screen gets the archive path, the temporary extraction path and whether a
        // password was needed.
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", archivePath);
        bundle.putString("key_tmp_unzip_path", tmpPath);
        bundle.putBoolean("key_is_need_psd", needPsd);
        startActivity(ZipFilePreviewAcivity.class, bundle);
    }
}
