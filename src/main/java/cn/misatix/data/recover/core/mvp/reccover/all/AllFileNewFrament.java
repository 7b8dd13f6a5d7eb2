package cn.misatix.data.recover.core.mvp.reccover.all;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.reccover.photopreview.PhotoPreviewNewActivity;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.zalmevex.zip.allround.FileExtensions;
import cn.zalmevex.zip.allround.FileItemCallback;
import cn.zalmevex.zip.allround.FileShareUtil;
import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.SkipPathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One tab of the scanned-file screen: the scanned files of some extensions (all, archives,
 * pictures, videos, audio or documents), searchable, sortable and filtered by time, size and type,
 * ticked in edit mode. The rows
 * are the host's scanned beans themselves, so a file ticked in one tab is ticked in every tab.
 */
public class AllFileNewFrament extends BaseFragment<Object> {

    public static final String KEY_FORMATS = "key_formats";
    public static final String KEY_TYPE = "key_type";

    /** Tab code: 4 all, 11 archives, 41 pictures, 42 videos, 31 audio, 43 documents. */
    public int type;
    public Set<String> formats = new HashSet<>();
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public FileSelectAdapter adapter;
    /** The host's scanned files of this tab's extensions, in scan order. */
    public List<FileSelectBean> tabFiles = new ArrayList<>();
    /** tabFiles narrowed by the search key and sorted: the rows on screen. */
    public List<FileSelectBean> shownFiles = new ArrayList<>();
    public boolean isEmptyData = true;
    public boolean isAllSelect = false;
    public boolean editMode = false;
    public String searchKey;
    /** -1 scan order, 0 largest first, 1 smallest first, 2 newest first, 3 oldest first. */
    public int sortType = -1;
    /** Time filter: last modified from minTime to maxTime (ms; maxTime -1 is open). */
    public long minTime = 0L;
    public long maxTime = -1L;
    /** Size filter: one of SIZE_BANDS (0 all sizes). */
    public int sizeBand = 0;
    /** Type filter: one lower-case extension of the tab, or null for all of them. */
    public String typeFilter;

    /** The size filter's choices, smallest band first; a band holds sizes from its bound up to the next. */
    public static final String[] SIZE_BANDS = {"全部", "10KB以下", "10~100KB", "100KB~1M", "1M以上"};
    private static final long[] SIZE_BOUNDS = {0L, 0L, 10L << 10, 100L << 10, 1L << 20, Long.MAX_VALUE};

    public static AllFileNewFrament newInstance(List<String> formats, int type) {
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_FORMATS, formats == null ? new ArrayList<>() : new ArrayList<>(formats));
        args.putInt(KEY_TYPE, type);
        AllFileNewFrament fragment = new AllFileNewFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_file_new;
    }

    @Override
    public void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(KEY_TYPE, 4);
            List<String> list = args.getStringArrayList(KEY_FORMATS);
            if (list != null) {
                for (String format : list) {
                    formats.add(format.toLowerCase(Locale.ROOT));
                }
            }
        }
        recyclerView = view.findViewById(R.id.rv_all_file);
        emptyLayout = view.findViewById(R.id.ll_all_file_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FileSelectAdapter();
        adapter.setCallback(new FileItemCallback() {
            @Override
            public void onItemSelectChanged(FileSelectBean bean, int position) {
                reportSelection(bean);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onRowClick(position));
        adapter.setOnItemLongClickListener((a, v, position) -> onRowLongClick(position));
        adapter.setOnItemChildClickListener((a, v, position) -> {
            if (v.getId() == R.id.iv_item_more) {
                onMoreClick(position);
            }
        });
    }

    @Override
    public void initEventAndData() {
        AllRecoverListNewActivity host = host();
        if (host != null) {
            editMode = host.isEditMode;
            sortType = host.sortType;
        }
        adapter.setEditMode(editMode);
        initData();
    }

    /** Re-reads this tab's files from the host's scan list and redraws. */
    public void initData() {
        tabFiles = new ArrayList<>();
        AllRecoverListNewActivity host = host();
        if (host != null && host.scanViewModel != null) {
            for (FileSelectBean bean : host.getSelectedFiles()) {
                if (bean != null && bean.getFile() != null
                        && formats.contains(FileExtensions.extensionOf(bean.getFile().getName()))) {
                    tabFiles.add(bean);
                }
            }
        }
        isEmptyData = tabFiles.isEmpty();
        applyFilter();
    }

    /** The host removed deleted or moved files from its scan list: every tab re-reads it. */
    public void refreshAfterDelete() {
        AllRecoverListNewActivity host = host();
        if (host == null) {
            initData();
            return;
        }
        for (Fragment fragment : host.tabFragments) {
            if (fragment instanceof AllFileNewFrament && ((AllFileNewFrament) fragment).adapter != null) {
                ((AllFileNewFrament) fragment).initData();
            }
        }
    }

    /** Shows only the files whose name contains key (case-insensitive). */
    public void search(String key) {
        searchKey = key;
        applyFilter();
    }

    public void clearSearch() {
        searchKey = null;
        applyFilter();
    }

    public void sortFiles(int sortType) {
        this.sortType = sortType;
        applyFilter();
    }

    /** Shows only files last modified from start to end (ms; end -1 is open). */
    public void filterTime(long start, long end) {
        minTime = start;
        maxTime = end;
        applyFilter();
    }

    /** Shows only files of the size band at this index of SIZE_BANDS (0 all). */
    public void filterSize(int band) {
        sizeBand = band;
        applyFilter();
    }

    /** Shows only files of this extension (any case); null shows every extension of the tab. */
    public void filterType(String extension) {
        typeFilter = extension == null ? null : extension.toLowerCase(Locale.ROOT);
        applyFilter();
    }

    /** The type filter's choices: "全部", then the tab's extensions (upper case, sorted). */
    public List<FilterOption> typeOptions() {
        List<String> names = new ArrayList<>();
        for (String format : formats) {
            names.add(format.toUpperCase(Locale.ROOT));
        }
        Collections.sort(names);
        List<FilterOption> options = new ArrayList<>();
        options.add(new FilterOption("全部", typeFilter == null, 0));
        for (int i = 0; i < names.size(); i++) {
            options.add(new FilterOption(names.get(i), names.get(i).equalsIgnoreCase(String.valueOf(typeFilter)), i + 1));
        }
        return options;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (adapter != null) {
            adapter.setCurrentIndex(-1);
            adapter.setEditMode(editMode);
        }
    }

    /** Ticks or unticks every row on screen. */
    public void setSelectAll(boolean selectAll) {
        for (FileSelectBean bean : shownFiles) {
            bean.setSelected(selectAll);
        }
        isAllSelect = selectAll && !shownFiles.isEmpty();
        refreshAllTabs();
    }

    /** Unticks every file of this tab. */
    public void clearSelection() {
        for (FileSelectBean bean : tabFiles) {
            bean.setSelected(false);
        }
        isAllSelect = false;
        if (adapter != null) {
            adapter.currentIndex = -1;
        }
        refreshAllTabs();
    }

    /** A file was ticked or unticked elsewhere: redraw its row here. */
    public void updateSelectState(String path, boolean selected) {
        if (adapter == null || path == null) {
            return;
        }
        for (int i = 0; i < shownFiles.size(); i++) {
            FileSelectBean bean = shownFiles.get(i);
            if (path.equals(bean.getFile().getPath())) {
                bean.setSelected(selected);
                adapter.notifyItemChanged(i);
            }
        }
        updateAllSelect();
    }

    /** Paths of the ticked files of this tab. */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (FileSelectBean bean : tabFiles) {
            if (bean.isSelected()) {
                paths.add(bean.getFile().getPath());
            }
        }
        return paths;
    }

    private void onRowClick(int position) {
        FileSelectBean bean = adapter.getItem(position);
        if (bean == null || bean.getFile() == null) {
            return;
        }
        if (editMode) {
            bean.setSelected(!bean.isSelected());
            adapter.notifyItemChanged(position);
            reportSelection(bean);
            return;
        }
        openFile(bean.getFile());
    }

    private boolean onRowLongClick(int position) {
        FileSelectBean bean = adapter.getItem(position);
        AllRecoverListNewActivity host = host();
        if (bean == null || host == null || editMode) {
            return false;
        }
        host.enterEditMode();
        bean.setSelected(true);
        adapter.notifyItemChanged(position);
        reportSelection(bean);
        return true;
    }

    /** The row's "more" button: edit mode with this file as the only ticked one. */
    private void onMoreClick(int position) {
        FileSelectBean bean = adapter.getItem(position);
        AllRecoverListNewActivity host = host();
        if (bean == null || host == null) {
            return;
        }
        for (FileSelectBean other : tabFiles) {
            if (other != bean && other.isSelected()) {
                other.setSelected(false);
                host.syncFileSelect(toFileBean(other));
            }
        }
        host.selectedPaths.clear();
        if (!host.isEditMode) {
            host.enterEditMode();
        }
        adapter.setCurrentIndex(position);
        bean.setSelected(true);
        adapter.notifyDataSetChanged();
        reportSelection(bean);
    }

    /** Pictures open in the photo preview, audio in the host's player, others in another app. */
    private void openFile(File file) {
        AllRecoverListNewActivity host = host();
        if (host == null) {
            return;
        }
        if (FileExtensions.matches(file.getName(), FileExtensions.PIC)) {
            Bundle bundle = new Bundle();
            bundle.putString(PhotoPreviewNewActivity.KEY_PATH, file.getAbsolutePath());
            bundle.putInt(PhotoPreviewNewActivity.KEY_TYPE, host.recoverType);
            host.startActivity(PhotoPreviewNewActivity.class, bundle);
        } else if (FileExtensions.matches(file.getName(), FileExtensions.AUDIO)) {
            if (SkipPathConfig.isEncryptedVoice(file.getAbsolutePath())) {
                host.showToast("该音频已加密，不能播放");
            } else {
                host.openFile(file);
            }
        } else {
            FileShareUtil.openFile(host, file);
        }
    }

    private void reportSelection(FileSelectBean bean) {
        AllRecoverListNewActivity host = host();
        updateAllSelect();
        if (host == null) {
            return;
        }
        FileBean fileBean = toFileBean(bean);
        host.onFileSelectChanged(fileBean);
        host.syncFileSelect(fileBean);
    }

    private void applyFilter() {
        List<FileSelectBean> result = new ArrayList<>();
        String key = TextUtils.isEmpty(searchKey) ? null : searchKey.toLowerCase(Locale.ROOT);
        for (FileSelectBean bean : tabFiles) {
            if ((key == null || bean.getFile().getName().toLowerCase(Locale.ROOT).contains(key)) && passesFilters(bean.getFile())) {
                result.add(bean);
            }
        }
        Comparator<FileSelectBean> comparator = comparatorFor(sortType);
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        shownFiles = result;
        if (adapter != null) {
            adapter.currentIndex = -1;
            adapter.setDataCount(0);
            adapter.updateData(new ArrayList<>(shownFiles));
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(shownFiles.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(shownFiles.isEmpty() ? View.GONE : View.VISIBLE);
        }
        updateAllSelect();
    }

    private boolean passesFilters(File file) {
        long modified = file.lastModified();
        long size = file.length();
        return modified >= minTime && (maxTime < 0 || modified <= maxTime)
                && (sizeBand == 0 || (size >= SIZE_BOUNDS[sizeBand] && size < SIZE_BOUNDS[sizeBand + 1]))
                && (typeFilter == null || typeFilter.equals(FileExtensions.extensionOf(file.getName())));
    }

    private static Comparator<FileSelectBean> comparatorFor(int sortType) {
        switch (sortType) {
            case 0:
                return (a, b) -> Long.compare(b.getFile().length(), a.getFile().length());
            case 1:
                return (a, b) -> Long.compare(a.getFile().length(), b.getFile().length());
            case 2:
                return (a, b) -> Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
            case 3:
                return (a, b) -> Long.compare(a.getFile().lastModified(), b.getFile().lastModified());
            default:
                return null;
        }
    }

    private void updateAllSelect() {
        boolean all = !shownFiles.isEmpty();
        for (FileSelectBean bean : shownFiles) {
            if (!bean.isSelected()) {
                all = false;
                break;
            }
        }
        isAllSelect = all;
    }

    /** Redraws every tab (they share the beans). */
    private void refreshAllTabs() {
        AllRecoverListNewActivity host = host();
        List<Fragment> tabs = host == null ? Collections.singletonList(this) : host.tabFragments;
        for (Fragment fragment : tabs) {
            if (fragment instanceof AllFileNewFrament) {
                AllFileNewFrament tab = (AllFileNewFrament) fragment;
                tab.updateAllSelect();
                if (tab.adapter != null) {
                    tab.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private static FileBean toFileBean(FileSelectBean bean) {
        File file = bean.getFile();
        FileBean fileBean = new FileBean();
        fileBean.setItemType(2);
        fileBean.setName(file.getName());
        fileBean.setPath(file.getPath());
        fileBean.setFileType("file");
        fileBean.setSize(file.length());
        fileBean.setUpdataTime(file.lastModified());
        fileBean.setSelect(bean.isSelected());
        return fileBean;
    }

    private AllRecoverListNewActivity host() {
        return getActivity() instanceof AllRecoverListNewActivity ? (AllRecoverListNewActivity) getActivity() : null;
    }
}
