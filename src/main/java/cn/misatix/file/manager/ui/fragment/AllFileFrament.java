/*
 * Keeps the presenter's last list in allFiles and rebuilds the shown rows from it in show(), so
 * filtering by keyword or sorting never reloads. The list is requested with loadFileList(fileType)
 * and comes back through showFileList. Each selection change recomputes isAllSelected from the
 * adapter and reports to the host when the host is a FileTabListActivity. An archive preview runs
 * previewArchive, then showNeedPsd if a password is needed, then showTmpUnZipSuc, which opens the
 * preview screen.
 */
package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.activity.FileTabListActivity;
import cn.misatix.file.manager.ui.adapter.FileManagerAdapter;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.ZipArchivePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of FileTabListActivity: the category list of a ZipArchivePresenter type code (1 zips,
 * 11-13 zips of WeChat / QQ / Baidu, 2x documents, 3x audio, 4x/5x/6x files of an app). Outside
 * selection mode a tap opens the file (archives through the preview); in selection mode it ticks
 * the row and tells the host (onFileSelectChanged). A long press starts the host's selection mode.
 */
public class AllFileFrament extends BaseFragment<ZipArchivePresenter> implements FileListContract.View {

    /**
     * Argument key read in initEventAndData; when the arguments or the key are missing, the tab
     * falls back to type 1.
     */
    public static final String KEY_TYPE = "key_type";

    /**
     * Type code handed to loadFileList; set only in initEventAndData from the arguments.
     */
    public int fileType;
    /** True hides the host's search icon while this tab is shown. */
    public boolean hideSearch = false;
    /** Whether every row is ticked; read by the host after toggleSelectAll. */
    public boolean isAllSelected = false;
    /**
     * Set by the first showFileList, so onTabSelected loads a tab at most until its first result
     * arrives.
     */
    public boolean loaded;
    /** 0 keeps the presenter's order; else see sortBy. */
    public int sortType;
    /**
     * Never null: filterByKeyword turns null into "" and trims the rest.
     */
    public String keyword = "";

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public FileManagerAdapter adapter;
    /**
     * Unfiltered copy of the presenter's last list; show() derives the visible rows from it, so
     * clearing the keyword brings every row back without a reload.
     */
    public List<FileBean> allFiles = new ArrayList<>();
    public PasswordDialog passwordDialog;

    /**
     * The type goes into the arguments rather than a field, so initEventAndData can read it again
     * after the fragment is recreated.
     */
    public static AllFileFrament newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        AllFileFrament fragment = new AllFileFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_file_list;
    }

    @Override
    public void inject() {
        // Creates a presenter only when none is set, so repeated calls keep the same one.
        if (mPresenter == null) {
            mPresenter = new ZipArchivePresenter();
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recycler_view_file);
        emptyLayout = view.findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FileManagerAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onItemClick(position));
        adapter.setOnItemLongClickListener((a, v, position) -> {
            if (!adapter.isEditMode() && getActivity() instanceof FileTabListActivity) {
                ((FileTabListActivity) getActivity()).enterSelectionMode();
            }
            // The long press is reported as handled even when selection mode was already on.
            return true;
        });
        // The tick icon toggles one row; the more icon enters selection mode if needed, then
        // clears every tick and ticks only this row, so the host acts on this one file.
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (v.getId() == R.id.iv_file_selec) {
                toggle(position);
            } else if (v.getId() == R.id.iv_item_more && getActivity() instanceof FileTabListActivity) {
                FileTabListActivity host = (FileTabListActivity) getActivity();
                if (!adapter.isEditMode()) {
                    host.enterSelectionMode();
                }
                adapter.selectNone();
                FileBean bean = adapter.getItem(position);
                bean.setSelect(true);
                adapter.replaceItem(position, bean);
                // The emptiness check stops an empty list from counting as all selected (0
                // selected == 0 rows); with one row, 1 == 1 gives true, with three rows 1 != 3
                // gives false.
                isAllSelected = !adapter.getData().isEmpty() && adapter.getSelectedPaths().size() == adapter.getData().size();
                host.refreshSelectedPaths();
            }
        });
    }

    @Override
    public void initEventAndData() {
        fileType = getArguments() == null ? 1 : getArguments().getInt(KEY_TYPE, 1);
        initData();
    }

    /** Loads (again) the list of this tab's type. */
    public void initData() {
        if (mPresenter != null) {
            // The result arrives in showFileList, not as a return value.
            mPresenter.loadFileList(fileType);
        }
    }

    public void refreshList() {
        initData();
    }

    /** The host switched to this tab: load it if it never was. */
    public void onTabSelected() {
        if (!loaded) {
            initData();
        }
    }

    @Override
    public void showFileList(List<FileBean> fileBeanList) {
        // The host's navLocked is cleared on every result; the list is copied so the presenter's
        // later changes can't alter allFiles, and isAllSelected resets because the rows are new.
        loaded = true;
        if (getActivity() instanceof FileTabListActivity) {
            ((FileTabListActivity) getActivity()).navLocked = false;
        }
        allFiles = fileBeanList == null ? new ArrayList<>() : new ArrayList<>(fileBeanList);
        isAllSelected = false;
        show();
    }

    /** Sorts every list of this tab with the caller's codes: 1 by name, 2 newest first, 3 largest first, 4 by type (extension). */
    public void sortBy(int type) {
        // Kept in sortType so later reloads and keyword changes are shown in the same order.
        sortType = type;
        show();
    }

    /** Shows only the rows whose name contains keyword, ignoring case; empty shows all. */
    public void filterByKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
        show();
    }

    public void show() {
        // Before initView has built the adapter there is nothing to fill; allFiles is still shown
        // on the next call.
        if (adapter == null) {
            return;
        }
        List<FileBean> list = new ArrayList<>();
        String key = keyword.toLowerCase(Locale.ROOT);
        for (FileBean bean : allFiles) {
            // With keyword "Rep" the key is "rep": "Report.pdf" stays, "notes.txt" goes; rows with
            // a null name are dropped whenever a keyword is set.
            if (TextUtils.isEmpty(key) || (bean.getName() != null && bean.getName().toLowerCase(Locale.ROOT).contains(key))) {
                list.add(bean);
            }
        }
        // Sorting runs after filtering, on the filtered copy, so allFiles keeps the presenter's
        // order.
        NavSortPopup.sort(list, sortType);
        adapter.setList(list);
        emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onItemClick(int position) {
        FileBean bean = adapter.getItem(position);
        // Only item types 2 and 5 react to taps; null and every other type are ignored.
        if (bean == null || (bean.getItemType() != 2 && bean.getItemType() != 5)) {
            return;
        }
        if (adapter.isEditMode()) {
            toggle(position);
        } else if ("archive".equals(bean.getFileType())) {
            mPresenter.previewArchive(bean.getPath());
        } else if (!"directory".equals(bean.getFileType())) {
            AppRatingHelper.openFile(getActivity(), new File(bean.getPath()));
        }
    }

    public void toggle(int position) {
        FileBean bean = adapter.getItem(position);
        if (bean == null || (bean.getItemType() != 2 && bean.getItemType() != 5)) {
            return;
        }
        // The flag is flipped on the bean itself and replaceItem redraws that row; the host then
        // gets the bean to update its own selection.
        bean.setSelect(!bean.isSelect());
        adapter.replaceItem(position, bean);
        isAllSelected = !adapter.getData().isEmpty() && adapter.getSelectedPaths().size() == adapter.getData().size();
        if (getActivity() instanceof FileTabListActivity) {
            ((FileTabListActivity) getActivity()).onFileSelectChanged(bean);
        }
    }

    public void setEditMode(boolean editMode) {
        if (adapter == null) {
            return;
        }
        // Ticks are cleared before the check marks are hidden, so no hidden row stays selected.
        if (!editMode) {
            clearSelection();
        }
        adapter.setEditMode(editMode);
    }

    /** Unticks every row (the host clears its own list). */
    public void clearSelection() {
        if (adapter == null) {
            return;
        }
        adapter.clearSelection();
        // The whole list is redrawn after the adapter clears its flags; isAllSelected resets, but
        // the host is not told.
        adapter.notifyDataSetChanged();
        isAllSelected = false;
    }

    public void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // The choice follows the stored flag, not a recount, and the host rereads the selection
        // through refreshSelectedPaths.
        if (isAllSelected) {
            adapter.selectNone();
        } else {
            adapter.selectAll();
        }
        isAllSelected = !isAllSelected;
        if (getActivity() instanceof FileTabListActivity) {
            ((FileTabListActivity) getActivity()).refreshSelectedPaths();
        }
    }

    public List<String> getSelectedPaths() {
        // Before initView this returns a fresh empty list rather than null.
        return adapter == null ? new ArrayList<>() : adapter.getSelectedPaths();
    }

    @Override
    public void showNeedPsd(String path) {
        // One dialog is reused; its text is cleared so an earlier password isn't shown, and its
        // callback is replaced on each call so it captures the current path.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(getActivity());
        }
        passwordDialog.getEditText().setText("");
        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm(String input) {
                // The password is read from the dialog's field and trimmed; an empty one keeps the
                // dialog open and shows a toast.
                String password = passwordDialog.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismiss();
                mPresenter.previewArchiveWithPassword(path, password);
            }
        });
        passwordDialog.show();
    }

    @Override
    public void showTmpUnZipSuc(String archivePath, String tmpPath) {
        Bundle bundle = new Bundle();
        // The preview screen receives the archive path under key_unzip_path and the temporary
        // folder under key_tmp_unzip_path.
        bundle.putString("key_unzip_path", archivePath);
        bundle.putString("key_tmp_unzip_path", tmpPath);
        startActivity(ZipFilePreviewAcivity.class, bundle);
    }
}
