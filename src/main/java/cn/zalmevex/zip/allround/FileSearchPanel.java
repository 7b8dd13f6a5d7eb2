/*
 * Runs a search overlay over a list of audio, document or archive files, filtering by file name
 * and letting the user select results to share, delete or pass on for export or recovery. The
 * constructor stores the host activity, the presenter and the caller's selection list, then binds
 * all views in initViews. enterSearch copies the caller's entries into allFiles and attaches the
 * text watcher, so each edit runs doSearch, which rebuilds searchResults for the adapter.
 * Selection toggles from the adapter update the shared selectedList and are forwarded to the
 * presenter. updateSelectionUi switches the bottom bar and the right-hand label between cancel,
 * select-all and deselect-all.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件搜索面板，负责音频、文档、压缩包搜索结果的展示与选择操作
 */
public class FileSearchPanel implements FileItemCallback, View.OnClickListener {

    /**
     * Host whose layout supplies every view bound in initViews; it is also used for resources, the
     * input method service and starting intents.
     */
    public BaseActivity activity;
    /**
     * One of TYPE_AUDIO, TYPE_DOC or TYPE_ZIP; it picks fileTypeName, recoverCategory and what an
     * item tap does: audio plays, documents are shared, archives do nothing.
     */
    public int fileType = 1;
    /**
     * Made visible once a positive selection count reaches updateSelectionUi, and hidden again by
     * resetSearch and hideSearchBar.
     */
    public FileManagerOpView opView;
    /**
     * The caller's own list instance, changed in place: entries are added on select, removed on
     * deselect and cleared by resetSearch and deselect-all.
     */
    public List<FileSelectBean> selectedList;
    /**
     * 当前模块的索引名称
     */
    public String recoverCategory;
    public RelativeLayout searchLayout;
    public XEditText searchEdit;
    public LinearLayout searchInLayout;
    public RecyclerView resultRecyclerView;
    /**
     * Shows searchResults, which is handed to it with setNewInstance each time the results are
     * rebuilt or reset.
     */
    public FileSearchAdapter adapter;
    public TextView rightText;
    public TextView leftText;
    public ImageView searchIcon;
    public LinearLayout bottomBar;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public TextView shareText;
    public TextView deleteText;
    public LinearLayout recoverButton;
    public TextView recoverText;
    public TextView selectedCountText;
    /**
     * Verb used in the recover button label and the toasts; it stays "导出" unless operationType is
     * 0.
     */
    public String actionName = "导出";

    /**
     * Last count passed to updateSelectionUi, recorded only while the overlay is visible.
     */
    public int selectedCount;
    /**
     * Panel-owned copies made in enterSearch, so selection flags set here live on the copies and
     * not on the caller's original entries.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();
    /**
     * Rebuilt in place by doSearch from allFiles; select-all and deselect-all walk this list by
     * index.
     */
    public List<FileSelectBean> searchResults = new ArrayList<>();
    public io.reactivex.disposables.Disposable pendingTask;
    /**
     * 0 switches the wording to recovery; any other value keeps the export wording.
     */
    public int operationType = 1;

    public String fileTypeName = "音频";

    public FileRecoverPresenter callback;

    public static final String KEY_FILE_TYPE = "key_file_type";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_ALL_LIST = "key_all_list";
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_DOC = 2;
    public static final int TYPE_ZIP = 3;
    /**
     * Becomes true once a positive count is reported; while true, the right-hand label toggles
     * select-all instead of closing the search.
     */
    public boolean inSelectMode = false;
    /**
     * True when the reported count equals the number of search results; it decides whether the
     * right-hand label reads "全选" or "全不选".
     */
    public boolean allSelected = false;

    public FileSearchPanel(int mFileType, int mOperationType, BaseActivity mActivity,
                           BasePresenter mCallback, FileManagerOpView mOpView, List<FileSelectBean> tmplist) {
        // Without both an activity and a presenter the panel stays unbound: no fields are set and
        // initViews never runs.
        if (null == mActivity || mCallback == null) {
            return;
        }
        this.activity = mActivity;
        this.fileType = mFileType;
        this.operationType = mOperationType;
        this.opView = mOpView;
        this.selectedList = tmplist;
        // A presenter of any other type leaves callback null, so selection changes are not
        // forwarded.
        if (mCallback instanceof FileRecoverPresenter) {
            this.callback = (FileRecoverPresenter) mCallback;
        }
        // For example, operation type 0 gives the button label "立即恢复"; type 1 keeps "立即导出".
        if (mOperationType == 0) {
            actionName = "恢复";
        }

        initViews();
    }

    public boolean isSearchVisible() {
        return searchLayout != null && searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks up every view from the activity layout, so it needs actionName and fileType already
     * set, which is why the constructor assigns them first.
     */
    public final void initViews() {
        searchLayout = activity.findViewById(R.id.rel_search_file);
        // The overlay starts hidden until showSearchBar is called.
        searchLayout.setVisibility(View.GONE);
        resultRecyclerView = activity.findViewById(R.id.recycler_search_view);
        searchEdit = activity.findViewById(R.id.searchstock_edit);
        searchEdit.setMaxLines(1);            // 设置最大行数为1
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT); // 设置输入类型为普通文本

        searchIcon = activity.findViewById(R.id.iv_search_two);
        searchInLayout = activity.findViewById(R.id.ll_searchstock_inlayout);
        shareIcon = activity.findViewById(R.id.iv_search_bottom_share);
        deleteIcon = activity.findViewById(R.id.iv_search_bottom_delete);
        shareText = activity.findViewById(R.id.tv_search_share);
        deleteText = activity.findViewById(R.id.tv_search_delete);
        recoverButton = activity.findViewById(R.id.ll_search_recover);
        bottomBar = activity.findViewById(R.id.ll_search_bottom);
        // The bottom action bar stays hidden until a keyword and a selection make it relevant.
        bottomBar.setVisibility(View.GONE);
        recoverText = activity.findViewById(R.id.tv_search_recover);
        recoverText.setText("立即" + actionName);
        rightText = activity.findViewById(R.id.tv_search_right);
        leftText = activity.findViewById(R.id.tv_search_left);
        selectedCountText = activity.findViewById(R.id.tv_search_selec_num);
        shareText.setTextColor(activity.getResources().getColor(R.color.text_AEAEAE));
        deleteText.setTextColor(activity.getResources().getColor(R.color.text_AEAEAE));

        rightText.setOnClickListener(this);
        leftText.setOnClickListener(this);

        activity.findViewById(R.id.ll_search_share).setOnClickListener(this);
        activity.findViewById(R.id.ll_search_delete).setOnClickListener(this);

        searchIcon.setOnClickListener(this);
        recoverButton.setOnClickListener(this);

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileSearchAdapter();
        adapter.setCallback(this);
        resultRecyclerView.setAdapter(adapter);
        // Binds the still-empty results list so the recycler has data before the first search.
        adapter.setNewInstance(searchResults);
        // Any fileType other than the three constants keeps the default "音频" name and leaves
        // recoverCategory null.
        if (fileType == TYPE_AUDIO) {
            // 如果是音频
            fileTypeName = "音频";
            // 音频索引
            recoverCategory = "recover_audio";
        } else if (fileType == TYPE_DOC) {
            // 如果是文档
            fileTypeName = "文档";
            // 文档索引
            recoverCategory = "recover_doc";
        } else if (fileType == TYPE_ZIP) {
            // 如果是压缩包
            fileTypeName = "压缩包";
            // 压缩包索引
            recoverCategory = "RECOVER_zip";
        }

        // Plain taps on rows go to onItemClick; selection toggles arrive separately through
        // onItemSelectChanged.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
        searchLayout.setOnClickListener(this);
    }

    /**
     * Audio rows open the preview player unless they are AMR files under a hidden path, document
     * rows are shared, and archive rows have no tap action.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileSelectBean item = (FileSelectBean) adapter.getItem(position);
        if (null == item) {
            return;
        }
        if (fileType == TYPE_AUDIO) {
            // contains becomes true if any entry of SkipPathConfig.HIDDEN_PATHS is a substring of
            // the absolute path; the loop does not stop early, but the result is the same as
            // stopping at the first match.
            List<String> hiddenStr = new ArrayList<>(Arrays.asList(SkipPathConfig.HIDDEN_PATHS));

            boolean contains = false;
            for (String tmpStr : hiddenStr) {
                if (item.getFile().getAbsolutePath().contains(tmpStr)) {
                    contains = true;
                }
            }
            // The extension is upper-cased before the test, so both "amr" and "AMR" count as AMR.
            if (FileRenamer.getFileExtension(item.getFile().getAbsolutePath()).toUpperCase().equals("AMR") && contains) {
                ToastUtil.show("该音频已加密，不能播放");
            } else {
                openFile(item.getFile());
            }

        } else if (fileType == TYPE_DOC) {
            FileShareUtil.shareFile(activity, item.getFile());
        }
    }

    /**
     * Time of the last accepted click, compared against the 300 ms window in isFastClick.
     */
    public long lastClickTime = 0L;
    public static final int CLICK_INTERVAL_MS = 300;

    /**
     * An empty keyword clears selection on allFiles, dims the backdrop, hides the list and bar,
     * and restores the icon. Otherwise matching is a case-sensitive substring test on the file
     * name only: "rec" matches "record.mp3" but not "Record.mp3".
     */
    public final void doSearch() {
        String keyword = searchEdit.getText().toString();
        searchResults.clear();
        if (TextUtils.isEmpty(keyword)) {
            clearSelection();
            searchLayout.setBackgroundResource(R.color.color_88000000);
            bottomBar.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.GONE);
            adapter.setNewInstance(searchResults);
            searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext);
            return;
        }
        // Only the first non-empty keyword after an empty one reveals the list and swaps in the
        // highlighted search icon.
        if (resultRecyclerView.getVisibility() == View.GONE) {
            resultRecyclerView.setVisibility(View.VISIBLE);
            searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext_select);
        }
        if (!TextUtils.isEmpty(keyword)) {
            searchLayout.setBackgroundResource(R.color.white);
        }
        // Matching runs over allFiles, so entries already taken out by removeSelectedItems can no
        // longer reappear.
        for (FileSelectBean file : allFiles) {
            if (file.getFile().getName().contains(keyword)) {
                file.getFile().getName();
                searchResults.add(file);
            }
        }
        if (adapter != null) {
            // 延迟更新 UI
            resultRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setNewInstance(searchResults);
                    adapter.notifyDataSetChanged();
                }
            }, 10);
        }
    }

    /**
     * Passes the whole displayed list, selected or not, to the presenter; an empty list only shows
     * a toast.
     */
    public final void recoverSelected() {
        List<FileSelectBean> allItems = adapter.getData();
        if (CollectionUtils.isEmpty(allItems)) {
            ToastUtil.show("暂无" + fileTypeName + "可" + actionName);
        } else {
            callback.recoverFiles(allItems);
        }
    }

    /**
     * Like recoverSelected, it hands the whole displayed list to the presenter, along with the
     * constant 2.
     */
    public final void deleteSelected() {
        List<FileSelectBean> allItems = adapter.getData();
        if (CollectionUtils.isEmpty(allItems)) {
            ToastUtil.show("暂无" + fileTypeName + "可删除");
        } else {
            callback.deleteFiles(allItems, 2);
        }
    }

    /**
     * Removes selected rows from both the adapter data and allFiles so that later searches do not
     * bring them back; it does nothing while the overlay is hidden.
     */
    public void removeSelectedItems() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            List<FileSelectBean> selectItems = new ArrayList<>();
            for (FileSelectBean file : adapter.getData()) {
                if (file.isSelected()) {
                    selectItems.add(file);
                }
            }
            adapter.getData().removeAll(selectItems);
            adapter.notifyDataSetChanged();
            allFiles.removeAll(selectItems);
        }
    }

    /**
     * Returns immediately if the views were never bound. The copy is made only while allFiles is
     * empty, so later calls reuse the first copies and ignore new entries in mAllList. Null
     * entries are skipped, and each copy carries only the file with selection cleared.
     */
    public void enterSearch(BaseActivity baseActivity, List<FileSelectBean> mAllList) {
        if (searchEdit == null) {
            return;
        }
        if (allFiles.size() == 0) {
            for (FileSelectBean file : mAllList) {
                if (file != null) {

                    FileSelectBean it = new FileSelectBean();
                    it.setFile(file.getFile());
                    it.setSelected(false);
                    allFiles.add(it);
                }
            }
        }
        bindSearchListeners();
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // The keyboard is shown 200 ms after focus is requested, posted on the edit view rather
        // than straight away.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                baseActivity.showSoftInput(searchEdit);
                // Puts the caret after any text already in the field.
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, 200);
    }

    /**
     * Setting the text to empty also fires the text watcher, which runs doSearch's empty-keyword
     * branch. The caller's selectedList is cleared here as well, and select mode is left.
     */
    public void resetSearch() {
        searchResults.clear();
        clearSelection();
        searchEdit.setText("");
        rightText.setText("取消");
        leftText.setVisibility(View.GONE);
        searchInLayout.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
        adapter.setNewInstance(searchResults);
        searchIcon.setImageResource(R.mipmap.ic_title_search_eidtext);
        selectedList.clear();
        opView.setVisibility(View.GONE);
        inSelectMode = false;
    }

    /**
     * The dimmed backdrop stays until doSearch switches it to white for a non-empty keyword.
     */
    public void showSearchBar() {
        if (searchLayout != null) {
            searchLayout.setBackgroundResource(R.color.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * opView is hidden only when the overlay exists, matching the null guard on searchLayout.
     */
    public void hideSearchBar() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
            opView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears flags on allFiles without notifying the adapter; callers refresh the list afterwards
     * with setNewInstance.
     */
    public void clearSelection() {
        for (int i = 0; i < allFiles.size(); i++) {
            FileSelectBean file = allFiles.get(i);
            if (file != null && file.isSelected()) {
                file.setSelected(false);
            }
        }
    }

    /**
     * Notifies only the rows whose flag actually changed, and only while the overlay is visible.
     */
    public void clearItemSelection(){
        if (searchLayout.getVisibility() == View.VISIBLE){
            for (int i = 0; i < adapter.getData().size(); i++) {
                FileSelectBean file = adapter.getData().get(i);
                if (file != null && file.isSelected()) {
                    file.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Zero or less greys out every action; the label reverts to "取消" only outside select mode,
     * otherwise it shows "全选". A positive count enables the actions, enters select mode and
     * compares against the result size: 3 of 3 gives "全不选", 2 of 3 gives "全选". Nothing changes
     * while the overlay is hidden.
     */
    public void updateSelectionUi(int num, AppCompatActivity mActivity) {
        new StringBuilder().append("num:").append(num);
        if (searchLayout.getVisibility() == View.VISIBLE) {
            if (num <= 0) {
                selectedCountText.setVisibility(View.GONE);
                recoverText.setTextColor(mActivity.getResources().getColor(R.color.text_rec_n));
                recoverButton.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);
                shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);
                shareText.setTextColor(mActivity.getResources().getColor(R.color.text_AEAEAE));
                deleteText.setTextColor(mActivity.getResources().getColor(R.color.text_AEAEAE));
                if (!inSelectMode) {
                    rightText.setText("取消");
                    leftText.setVisibility(View.GONE);
                    searchInLayout.setVisibility(View.VISIBLE);
                }else{
                    rightText.setText("全选");
                }
            } else {
                opView.setVisibility(View.VISIBLE);
                selectedCountText.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.VISIBLE);
                recoverText.setTextColor(mActivity.getResources().getColor(R.color.text_rec_s));

                selectedCountText.setText("(" + num + ")");
                recoverButton.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
                deleteText.setTextColor(mActivity.getResources().getColor(R.color.text_gray_333333));

                // Sharing is enabled only for exactly one selected item; two or more grey it out
                // again.
                if (num > 1) {
                    shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                    shareText.setTextColor(mActivity.getResources().getColor(R.color.text_AEAEAE));
                } else {
                    shareIcon.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                    shareText.setTextColor(mActivity.getResources().getColor(R.color.text_gray_333333));
                }
                deleteIcon.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
                inSelectMode = true;
                allSelected = (num == searchResults.size());
                hideKeyboard();
                if(!allSelected){
                    rightText.setText("全选");
                }else{
                    rightText.setText("全不选");
                }
            }
            selectedCount = num;
        }
    }

    /**
     * The visibility check matters because toggleSoftInput would open the keyboard if it were
     * already hidden.
     */
    public final void hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean canSelect() {
        return false;
    }

    /**
     * Selection adds the item to the shared list; deselection removes it only if present. The
     * whole adapter data, not just the changed item, is then passed to the presenter.
     */
    @Override
    public void onItemSelectChanged(FileSelectBean fileSelectBean, int position) {
        if (fileSelectBean == null) {
            return;
        }
        if (fileSelectBean.isSelected()) {
            selectedList.add(fileSelectBean);
        } else if (selectedList.contains(fileSelectBean)) {
            selectedList.remove(fileSelectBean);
        }
        if (null != callback) {
            callback.onSelectionChanged(adapter.getData());
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Ignores both arguments; onClick calls it with null and 0 just to push the current adapter
     * data to the presenter.
     */
    @Override
    public void onDataChanged(ImageInfo imageInfo, int now) {
        if (null != callback) {
            callback.onSelectionChanged(adapter.getData());
        }
    }

    @Override
    public void onImageItemClick(ImageInfo imageInfo, int position) {
    }

    /**
     * Rejected clicks do not move lastClickTime, so the window counts from the last accepted
     * click: accepted at 1000 ms, one at 1200 ms is rejected, one at 1301 ms is accepted.
     */
    public boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.ll_search_recover) {
            // 恢复按钮在此不处理
        } else if (view.getId() == R.id.tv_search_right) {
            // Outside select mode the right-hand label acts as cancel: it closes the whole search
            // and then clicks the activity's tv_cancel_edit view, if the layout has one.
            if (!inSelectMode) {
                hideKeyboard();
                resetSearch();
                hideSearchBar();
                if (pendingTask != null && pendingTask.isDisposed()) {
                    pendingTask.dispose();
                }
                View cancelBtn = activity.findViewById(R.id.tv_cancel_edit);
                if (cancelBtn != null) {
                    cancelBtn.performClick();
                }
            } else {
                // With no results there is nothing to toggle, so allSelected and the label stay as
                // they are.
                if (searchResults.size() <= 0) {
                    return;
                }
                allSelected = !allSelected;
                if (allSelected) {
                    rightText.setText("全不选");
                    // Only rows not yet selected are added to the shared list and redrawn, so rows
                    // selected one by one are not added a second time.
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean file = searchResults.get(i);
                        if (file != null && !file.isSelected()) {
                            file.setSelected(true);
                            selectedList.add(file);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    rightText.setText("全选");
                    for (int i = 0; i < searchResults.size(); i++) {
                        FileSelectBean file = searchResults.get(i);
                        if (file != null && file.isSelected()) {
                            file.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                    // Clears the entire shared list, including any entries that are not among the
                    // current results.
                    selectedList.clear();
                }
            }
            onDataChanged(null, 0);
        } else if (view.getId() == R.id.tv_search_left) {
            // The left-hand label leaves select mode: it clears selection on the results and the
            // shared list, and updateSelectionUi(0) restores the "取消" label because inSelectMode
            // is already false.
            inSelectMode = false;
            allSelected = false;
            for (int i = 0; i < searchResults.size(); i++) {
                FileSelectBean file = searchResults.get(i);
                if (file != null && file.isSelected()) {
                    file.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            selectedList.clear();
            updateSelectionUi(0, activity);
            onDataChanged(null, 0);
        } else if (view.getId() == R.id.ll_search_share) {
            // Counts selected rows among the displayed data; exactly one passes the AdSwitchUtil
            // check and opens the URL from ExternalAppLauncher in an ACTION_VIEW intent, and the
            // selected file itself is not put into that intent.
            List<FileSelectBean> allItems = adapter.getData();
            if (CollectionUtils.isEmpty(allItems)) {
                ToastUtil.show("暂无" + fileTypeName + "可分享");
                return;
            }
            List<FileSelectBean> selectItems = new ArrayList<>();
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i) != null && allItems.get(i).isSelected()) {
                    selectItems.add(allItems.get(i));
                }
            }
            if (selectItems.size() == 0) {
                ToastUtil.show("请先选中需要分享的" + fileTypeName + "（仅支持分享一个" + fileTypeName + "）");
            } else if (selectItems.size() == 1) {
                if (AdSwitchUtil.isRestricted()) {
                    AdSwitchUtil.handleRestricted();
                    return;
                }
                String url = ExternalAppLauncher.getLaunchUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } else {
                ToastUtil.show("仅支持分享一个" + fileTypeName);
            }
        } else if (view.getId() == R.id.ll_search_delete) {
            deleteSelected();
        } else if (view.getId() == R.id.rel_search_file) {
            if (TextUtils.isEmpty(searchEdit.getText().toString())){
                hideKeyboard();
                resetSearch();
                if (pendingTask != null && pendingTask.isDisposed()) {
                    pendingTask.dispose();
                }
                hideSearchBar();
            }

        }
    }

    /**
     * Every edit runs doSearch synchronously from onTextChanged, and the clear button resets the
     * panel just as cancel does.
     */
    public final void bindSearchListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                doSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnClearListener(new XEditText.OnClearListener() {
            @Override
            public void onClear() {
                resetSearch();
            }
        });
    }

    /**
     * A single preview dialog is created on first use and reused for later files; the third
     * argument passed to play is an empty string.
     */
    public void openFile(File file) {
        if (previewDialog == null) {
            previewDialog = new AudioPlayDialog(activity);
        }
        previewDialog.play(file.getName(), file.getAbsolutePath(), "");
    }

    public AudioPlayDialog previewDialog;

    /**
     * Drops the dialog reference, so the next openFile call builds a new dialog.
     */
    public void release() {
        previewDialog = null;
        if (pendingTask != null && pendingTask.isDisposed()) {
            pendingTask.dispose();
        }
    }

    public interface CancelCallback {
        void onCancel();
    }
}
