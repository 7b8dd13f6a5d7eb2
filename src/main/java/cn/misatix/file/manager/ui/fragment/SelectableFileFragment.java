/*
 * Base of the picker tabs: shows FileBean rows in edit mode and keeps the ticked paths in
 * selectedPaths, apart from the rows, so showFiles can tick a reloaded list again. A tap on a row
 * or on a row's child view runs toggle. toggle updates the adapter, calls report to update
 * selectedPaths and tell the host activity, then recomputes allSelected. Subclasses call
 * startLoading before asking their presenter and pass the result to showFiles. Both touch the
 * host's loading overlay only while this tab is not hidden.
 */
package cn.misatix.file.manager.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.activity.PdfSelectActivity;
import cn.misatix.file.manager.ui.activity.SelectFileUnzipActivity;
import cn.misatix.file.manager.ui.adapter.FileManagerV2Adapter;
import cn.zalmevex.zip.allround.PdfSelectContract;
import cn.zalmevex.zip.allround.SelectFileUnzipContract;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A tab of the file pickers (SelectFileUnzipActivity, PdfSelectActivity): a list whose rows are
 * ticked by a tap. Each tick is reported to the host (onFileSelectChanged / showZipFileSelect),
 * and loading is shown on the host's overlay. Ticks survive a reload of the list.
 */
public abstract class SelectableFileFragment<P> extends BaseFragment<P> {

    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public TextView pathText;
    public FileManagerV2Adapter adapter;
    /**
     * Replaced by a new list in showFiles, and the adapter is given that same list, so counts over
     * files match the rows shown.
     */
    public List<FileBean> files = new ArrayList<>();
    /** Ticked paths, in ticking order. */
    public Set<String> selectedPaths = new LinkedHashSet<>();
    /**
     * True when the list is not empty and every tickable row is ticked; set again after each
     * toggle, load and setAllSelected.
     */
    public boolean allSelected;
    /** True from the start of a load until its result is shown. */
    public boolean isLoading;
    /** Whether the host has hidden this tab; only the shown tab drives the host's loading overlay. */
    public boolean hiddenNow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_file_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recycler_view_file);
        emptyLayout = view.findViewById(R.id.ll_empty);
        pathText = view.findViewById(R.id.tv_current_path);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FileManagerV2Adapter(files);
        adapter.setEditMode(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onRowClick(adapter.getItem(position), position));
        // Child-view taps always toggle, even in subclasses that override onRowClick.
        adapter.setOnItemChildClickListener((a, v, position) -> toggle(adapter.getItem(position), position));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenNow = hidden;
    }

    /** A tap ticks or unticks the row; FileManagerFragment opens folders instead. */
    public void onRowClick(FileBean bean, int position) {
        toggle(bean, position);
    }

    public void toggle(FileBean bean, int position) {
        // Only rows of item type 2 or 5 can be ticked; a null item or a row of any other type is
        // ignored.
        if (bean == null || (bean.getItemType() != 2 && bean.getItemType() != 5)) {
            return;
        }
        bean.setSelect(!bean.isSelect());
        adapter.replaceItem(position, bean);
        report(bean.getPath(), bean.isSelect());
        // Example: 3 tickable rows with 3 ticked gives true, 3 with 2 ticked gives false, and an
        // empty list always gives false.
        allSelected = !files.isEmpty() && getSelectedOnScreen() == countSelectable();
    }

    public void report(String path, boolean selected) {
        if (selected) {
            // A LinkedHashSet ignores a duplicate add, so a path that is already ticked keeps its
            // first position; removing a path that is not ticked does nothing.
            selectedPaths.add(path);
        } else {
            selectedPaths.remove(path);
        }
        // The host hears of the change only if it implements one of these two interfaces;
        // selectedPaths is updated either way.
        if (getActivity() instanceof SelectFileUnzipContract.Callback) {
            ((SelectFileUnzipContract.Callback) getActivity()).onFileSelectChanged(path, selected);
        } else if (getActivity() instanceof PdfSelectContract.PdfSelectView) {
            ((PdfSelectContract.PdfSelectView) getActivity()).showZipFileSelect(path, selected);
        }
    }

    public void startLoading() {
        isLoading = true;
        // isLoading is set even for a hidden tab, so its load is still tracked while the overlay
        // is left alone.
        if (!hiddenNow) {
            if (getActivity() instanceof SelectFileUnzipContract.Callback) {
                ((SelectFileUnzipContract.Callback) getActivity()).showLoading();
            } else if (getActivity() instanceof PdfSelectContract.PdfSelectView) {
                ((PdfSelectContract.PdfSelectView) getActivity()).showLoading();
            }
        }
    }

    /** Shows a loaded list, ticking again the rows ticked before. */
    public void showFiles(List<FileBean> list) {
        isLoading = false;
        // A fresh list is built each time, and null entries in list are dropped.
        files = new ArrayList<>();
        if (list != null) {
            for (FileBean bean : list) {
                if (bean == null) {
                    continue;
                }
                // Ticks come from selectedPaths, not from the bean, so a row ticked before a
                // reload is ticked again and any tick state already on a bean is overwritten.
                bean.setSelect(selectedPaths.contains(bean.getPath()));
                files.add(bean);
            }
        }
        adapter.setList(files);
        emptyLayout.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        allSelected = !files.isEmpty() && getSelectedOnScreen() == countSelectable();
        if (!hiddenNow) {
            // The overlay is hidden only when the host is one of these two activity classes.
            if (getActivity() instanceof SelectFileUnzipActivity) {
                ((SelectFileUnzipActivity) getActivity()).hideLoading();
            } else if (getActivity() instanceof PdfSelectActivity) {
                ((PdfSelectActivity) getActivity()).hideLoading();
            }
        }
    }

    public int countSelectable() {
        int n = 0;
        for (FileBean bean : files) {
            if (bean.getItemType() == 2 || bean.getItemType() == 5) {
                n++;
            }
        }
        return n;
    }

    public int getSelectedOnScreen() {
        int n = 0;
        for (FileBean bean : files) {
            if (bean.isSelect() && (bean.getItemType() == 2 || bean.getItemType() == 5)) {
                n++;
            }
        }
        return n;
    }

    /** Ticks or unticks every row on screen, reporting each change to the host. */
    public void setAllSelected(boolean selected) {
        for (FileBean bean : files) {
            // Only rows whose state changes are reported, so the host gets no repeated notices.
            if ((bean.getItemType() == 2 || bean.getItemType() == 5) && bean.isSelect() != selected) {
                bean.setSelect(selected);
                report(bean.getPath(), selected);
            }
        }
        // Set directly rather than recounted; with an empty list it stays false.
        allSelected = selected && !files.isEmpty();
        if (adapter != null) {
            // Many rows may have changed, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /** The ticked paths, in ticking order. */
    public List<String> getSelectedList() {
        // A copy, so callers cannot change selectedPaths through it.
        return new ArrayList<>(selectedPaths);
    }
}
