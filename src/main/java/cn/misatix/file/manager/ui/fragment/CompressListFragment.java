/*
 * Lists only the plain files directly inside getSaveDir; subfolders are skipped. Rows are sorted
 * by last-modified time, and the list reloads on every onResume, so files written while another
 * screen was shown appear on return. Subclasses supply the folder, the button label, the picker
 * and its request code. onActivityResult turns the picker's result into paths for onPicked.
 * Deletion runs confirmDelete, then the dialog, then FileDeleter.delete for each ticked path, then
 * loadFiles.
 */
package cn.misatix.file.manager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.adapter.FileManagerV2Adapter;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.MediaResultParser;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The compressed files of one folder, newest first, with a button that picks files to compress.
 * In edit mode (set by the host's navigation bar) a tap ticks a row and "删除" deletes the
 * ticked files. The picker's result comes back through the host's onActivityResult.
 */
public abstract class CompressListFragment extends BaseFragment<Object> {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView compressText;
    public TextView deleteText;
    public FileManagerV2Adapter adapter;
    public BaseHitDialog deleteDialog;

    /** Folder whose files are listed. */
    public abstract String getSaveDir();

    /** Label of the compress button. */
    public abstract String getCompressText();

    /** Opens the picker with getRequestCode. */
    public abstract void pick();

    public abstract int getRequestCode();

    /** Opens the compress screen for the picked paths. */
    public abstract void onPicked(ArrayList<String> paths);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compress_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view_file);
        emptyLayout = view.findViewById(R.id.ll_empty);
        compressText = view.findViewById(R.id.tv_compress);
        deleteText = view.findViewById(R.id.tv_delete);
        compressText.setText(getCompressText());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FileManagerV2Adapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Row taps and child-view taps both go to toggle, which ignores them outside edit mode.
        adapter.setOnItemClickListener((a, v, position) -> toggle(position));
        adapter.setOnItemChildClickListener((a, v, position) -> toggle(position));
        compressText.setOnClickListener(v -> pick());
        deleteText.setOnClickListener(v -> confirmDelete());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the fragment, so a file just compressed or deleted shows up
        // without a manual refresh.
        loadFiles();
    }

    /** Lists the files of the save folder again, newest first. */
    public void loadFiles() {
        List<FileBean> list = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which leaves the list empty and
        // shows the empty layout.
        File[] files = new File(getSaveDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    FileBean bean = new FileBean();
                    bean.setName(file.getName());
                    bean.setPath(file.getAbsolutePath());
                    bean.setSize(file.length());
                    bean.setUpdataTime(file.lastModified());
                    bean.setFileType("file");
                    bean.setItemType(2);
                    list.add(bean);
                }
            }
        }
        // Newest first: files modified at 100 and at 200 come out as 200, then 100.
        list.sort((a, b) -> Long.compare(b.getUpdataTime(), a.getUpdataTime()));
        adapter.setList(list);
        emptyLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void toggle(int position) {
        FileBean bean = adapter.getItem(position);
        // Outside edit mode a tap does nothing; a null item is skipped too.
        if (!adapter.isEditMode() || bean == null) {
            return;
        }
        bean.setSelect(!bean.isSelect());
        adapter.replaceItem(position, bean);
    }

    /** Shows or hides the check marks; leaving edit mode unticks every row. */
    public void setEditMode(boolean editMode) {
        if (!editMode) {
            // Rows are unticked before the marks are hidden, so leaving edit mode can't leave a
            // hidden selection for a later delete.
            adapter.setAllSelected(false);
        }
        adapter.setEditMode(editMode);
        // The compress and delete buttons swap, so only one of them shows at a time.
        compressText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        deleteText.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public void setAllSelected(boolean allSelected) {
        adapter.setAllSelected(allSelected);
    }

    public void confirmDelete() {
        // The paths are captured when the dialog opens; confirming deletes exactly these.
        final List<String> paths = adapter.getSelectedPaths();
        if (paths.isEmpty()) {
            showToast(getString(R.string.please_select_file));
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(getActivity(), getString(R.string.toast_del_file), null, null);
        }
        // The message is refilled on each call with the current count, for example "3" for three
        // ticked files.
        deleteDialog.setContent(getString(R.string.toast_del_file_length, paths.size() + ""));
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                for (String path : paths) {
                    // Each path is deleted in turn and results are not checked; loadFiles
                    // afterwards shows whatever is left in the folder.
                    FileDeleter.delete(path);
                }
                loadFiles();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a missing intent are ignored.
        if (requestCode != getRequestCode() || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : MediaResultParser.parse(data)) {
            // Media with no available path are skipped, and onPicked is called only when at least
            // one path remains.
            if (media.getAvailablePath() != null) {
                paths.add(media.getAvailablePath());
            }
        }
        if (!paths.isEmpty()) {
            onPicked(paths);
        }
    }
}
