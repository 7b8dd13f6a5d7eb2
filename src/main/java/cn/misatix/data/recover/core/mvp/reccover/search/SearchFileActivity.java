/*
 * Filters a list of files passed in through the intent extras by a case-sensitive name match and
 * shows the matches, letting the user select, share, delete or export/recover them through
 * SearchPresenter. parseArguments (run from onReady) fills allFiles and sets the type and mode.
 * initView (run from initEventAndData) wires the views and subscribes to search text changes.
 * After a debounced pause, searchFiles rebuilds filteredFiles, and the selection loops index that
 * list by adapter position. Taps and the select-all button send the adapter's rows to
 * presenter.onFilesSelected. The overridden view callbacks turn presenter results into dialogs,
 * removals and the selection bar state held in selectMode, allSelected and selectedCount.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.FileItemCallback;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileShareUtil;
import cn.zalmevex.zip.allround.KeyboardUtil;
import cn.zalmevex.zip.allround.MessageDialog;
import io.reactivex.functions.Consumer;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.SkipPathConfig;
import io.reactivex.disposables.Disposable;
import cn.zalmevex.zip.allround.TextChangeEvent;
import cn.zalmevex.zip.allround.TextChangeObservable;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSearchAdapter;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchFileActivity extends BaseActivity<SearchPresenter> implements SearchContract.View, FileItemCallback, View.OnClickListener {

    /**
     * Intent extra keys read by parseArguments: the full Parcelable file list, the mode stored in
     * keyType, and the file type code stored in fileType.
     */
    public static final String KEY_ALL_LIST = "key_all_list";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FILE_TYPE = "key_file_type";

    /**
     * Unfiltered source for searchFiles, replaced by the Parcelable list from the extras when
     * present; onFilesDeleted also removes deleted entries from it.
     */
    public List<FileSelectBean> allFiles = new ArrayList<>();
    /**
     * Mode passed to presenter.onRecoverConfirmed; 0 switches exportLabel to the recover wording,
     * any other value keeps the export wording.
     */
    public int keyType = 1;
    public String recoverTag;
    /**
     * Type code set by parseArguments: 4 audio, 3 documents, 5 archives; it also decides what
     * tapping a row does in onItemClick.
     */
    public int fileType = 4;

    // UI组件
    public RecyclerView recyclerView;
    public XEditText searchEdit;
    public ImageView ivSearchTwo, ivShare, ivDelete;
    public LinearLayout llSearchInLayout, llBottom, llRecover;
    public TextView tvShare, tvDelete, tvRight, tvLeft, tvRecover, tvSelectNum;

    // 搜索相关
    public Disposable searchDisposable;
    /**
     * Current search results; the selection loops pass its index to adapter.notifyItemChanged, so
     * its order must match the adapter's rows.
     */
    public List<FileSelectBean> filteredFiles;
    public FileSearchAdapter adapter;
    public String fileTypeName = "音频";
    public String exportLabel = "导出";
    /**
     * Confirmation dialog created once and reused; showRecoverConfirm resets its text and listener
     * on every call.
     */
    public BaseHitDialog hitDialog;

    // 选择状态
    public boolean selectMode = false;
    /**
     * True while every current result is selected; it picks the right-hand button text between
     * select all and select none.
     */
    public boolean allSelected = false;
    /**
     * Last size given to updateSelectState.
     */
    public int selectedCount;
    public MessageDialog messageDialog;
    public AudioPlayDialog filePreviewDialog;

    public SearchFileActivity() {
        this.filteredFiles = new ArrayList<>();
    }

    /**
     * Views are looked up before the focus and search helpers run, because both use searchEdit.
     * The bottom bar starts hidden and share/delete start grey until updateSelectState sees a
     * selection. The adapter is created after the search subscription, but the first debounced
     * event arrives at least 100 ms later.
     */
    public final void initView() {
        // 初始化View
        recyclerView = findViewById(R.id.recycler_search_view);
        searchEdit = findViewById(R.id.searchstock_edit);
        ivSearchTwo = findViewById(R.id.iv_search_two);
        llSearchInLayout = findViewById(R.id.ll_searchstock_inlayout);

        ivShare = findViewById(R.id.iv_search_bottom_share);
        ivDelete = findViewById(R.id.iv_search_bottom_delete);
        tvShare = findViewById(R.id.tv_search_share);
        tvDelete = findViewById(R.id.tv_search_delete);
        llRecover = findViewById(R.id.ll_search_recover);
        llBottom = findViewById(R.id.ll_search_bottom);
        llBottom.setVisibility(View.GONE);
        tvRecover = findViewById(R.id.tv_search_recover);
        // The label uses exportLabel as it is when this runs; parseArguments changes it for
        // keyType 0.
        tvRecover.setText("立即" + exportLabel);

        tvRight = findViewById(R.id.tv_search_right);
        tvLeft = findViewById(R.id.tv_search_left);
        tvSelectNum = findViewById(R.id.tv_search_selec_num);

        tvShare.setTextColor(getResources().getColor(R.color.text_AEAEAE));
        tvDelete.setTextColor(getResources().getColor(R.color.text_AEAEAE));

        tvRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        findViewById(R.id.ll_search_share).setOnClickListener(this);
        findViewById(R.id.ll_search_delete).setOnClickListener(this);
        llRecover.setOnClickListener(this);

        // 设置搜索编辑框
        focusSearchInput();

        // 设置搜索监听
        bindSearchInput();

        // 初始化RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileSearchAdapter();
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(filteredFiles);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }

    /**
     * For audio, the tapped file counts as locked when its absolute path contains any entry of
     * SkipPathConfig.SKIP_PATHS. Only an AMR file in such a path is refused; for example, an .amr
     * under a listed path shows the toast, while an .mp3 under the same path still plays.
     * Documents are shared instead of opened. Other types do nothing on tap.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileSelectBean myFile = (FileSelectBean) adapter.getItem(position);
        if (fileType == 4) {
            //判断是否为加密音频
            boolean isEncryption = false;
            List<String> skipPaths = new ArrayList<String>(Arrays.asList(SkipPathConfig.SKIP_PATHS));
            // The loop does not stop at the first match; the flag only ever goes from false to
            // true, so extra matches change nothing.
            for (String skip : skipPaths) {
                if (myFile.getFile().getAbsolutePath().contains(skip)) {
                    isEncryption = true;
                }
            }
            // The extension is upper-cased so "amr" and "AMR" both match.
            String suffix = FileRenamer.getExtension(myFile.getFile().getAbsolutePath()).toUpperCase();
            if (suffix.equals("AMR") && isEncryption) {
                ToastUtil.show("该音频已加密，不能播放");
            } else {
                openFile(myFile.getFile());
            }
        } else if (fileType == 3) {
            FileShareUtil.shareFile(this, myFile.getFile());
        }
    }

    @Override
    public void inject() {
        if (presenter == null) {
            presenter = new SearchPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_file;
    }

    @Override
    public void initEventAndData() {
        initView();
    }

    @Override
    public void onReady() {
        parseArguments();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isOptionEnabled() {
        return false;
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return this;
    }

    /**
     * Called from the debounced text subscription. The results list is cleared first, so an empty
     * query leaves no stale results behind.
     */
    public final void searchFiles() {
        String query = searchEdit.getText().toString();
        filteredFiles.clear();

        // 判断是否是空值
        if (TextUtils.isEmpty(query)) {
            // 如果查询词为空，隐藏RecyclerView
            llBottom.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            adapter.setNewInstance(filteredFiles);
            ivSearchTwo.setImageResource(R.mipmap.ic_title_search_eidtext);
            return;
        } else {
            // 恢复RecyclerView显示
            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
                ivSearchTwo.setImageResource(R.mipmap.ic_title_search_eidtext_select);
            }
        }

        // 根据查询词过滤文件
        for (FileSelectBean fileInfo : allFiles) {

            // The match is a case-sensitive substring of the file name only: the query "rec"
            // matches "record.amr" but not "Record.amr" and not a folder named rec.
            if (fileInfo.getFile().getName().contains(query)) {
                filteredFiles.add(fileInfo);
            }

        }

        // 更新适配器数据
        if (adapter != null) {

            // The adapter refresh is posted 10 ms later on the list's own view, so it runs on the
            // main thread after the current pass.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    adapter.setNewData(filteredFiles);
                    adapter.notifyDataSetChanged();

                }
            }, 10); // 延迟10毫秒
        }
    }

    public final void onRecoverAll() {
        exportAll();
    }

    /**
     * The presenter receives every row in the adapter, not only the selected ones; an empty
     * adapter stops here with a toast.
     */
    public final void deleteSelected() {
        List<FileSelectBean> all = adapter.getData();
        if (CollectionUtils.isEmpty(all)) {
            showToast("暂无" + fileTypeName + "可删除");
            return;
        }
        presenter.onDeleteRequested(all);
    }

    /**
     * The dialog is created on first use and reused; the sub message is cleared each time so text
     * from an earlier call does not show.
     */
    public final void showMessageDialog(String link) {
        if (messageDialog == null) {
            messageDialog = new MessageDialog(this);
        }
        messageDialog.setMessage(link);
        messageDialog.setSubMessage("");
        messageDialog.show();
    }

    /**
     * 导出全部：交由 presenter 处理当前搜索结果。
     */
    public final void exportAll() {
        if (CollectionUtils.isEmpty(filteredFiles)) {
            showToast("暂无" + fileTypeName + "可" + exportLabel);
            return;
        }
        presenter.onExportRequested(filteredFiles);
    }

    @Override
    public void updateSelectState(int selectedListSize) {
        if (selectedListSize <= 0) {
            tvSelectNum.setVisibility(View.GONE);
            tvRecover.setTextColor(getResources().getColor(R.color.text_rec_n));
            llRecover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_n);

            ivShare.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
            ivDelete.setImageResource(R.mipmap.ic_filter_bottom_delete_unselect);

            tvShare.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            tvDelete.setTextColor(getResources().getColor(R.color.text_AEAEAE));

            if (!selectMode) {
                tvRight.setText("取消");
                tvLeft.setVisibility(View.GONE);
                llSearchInLayout.setVisibility(View.VISIBLE);
            } else {
                tvRight.setText("全选");
            }
        } else {
            tvSelectNum.setVisibility(View.VISIBLE);
            llSearchInLayout.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);

            tvRecover.setTextColor(getResources().getColor(R.color.text_rec_s));
            // For 3 selected files this shows "(3个)".
            tvSelectNum.setText("(" + selectedListSize + "个)");
            llRecover.setBackgroundResource(R.drawable.shape_filter_bottom_confirm_s);
            tvDelete.setTextColor(getResources().getColor(R.color.text_gray_333333));

            if (selectedListSize > 1) {
                ivShare.setImageResource(R.mipmap.ic_filter_bottom_share_unselect);
                tvShare.setTextColor(getResources().getColor(R.color.text_AEAEAE));
            } else {
                ivShare.setImageResource(R.mipmap.ic_filter_bottom_share_select);
                tvShare.setTextColor(getResources().getColor(R.color.text_gray_333333));
            }
            ivDelete.setImageResource(R.mipmap.ic_filter_bottom_delete_select);
            selectMode = true;
            // allSelected here follows whether every result is selected. It is also cleared
            // by onSelectionReset or by toggling the right-hand button.
            allSelected = selectedListSize == filteredFiles.size();
            llBottom.setVisibility(View.VISIBLE);
            if (!allSelected) {
                tvRight.setText("全选");
            } else {
                tvRight.setText("全不选");
            }
        }
        selectedCount = selectedListSize;
    }

    @Override
    public void onImageItemClick(ImageInfo image, int position) {
        presenter.onFilesSelected(adapter.getData());
    }

    @Override
    public void onImageItemSelected(ImageInfo image, int position) {

    }


    @Override
    public void onSelectionReset(int size) {
        if (tvRight.getText().toString().equals("全不选")) {
            tvRight.setText("全选");
        }
        allSelected = false;
        updateSelectState(0);
        // Only rows that were selected are cleared and redrawn, which avoids refreshing every row.
        for (int i = 0; i < filteredFiles.size(); i++) {
            FileSelectBean mi = filteredFiles.get(i);
            if (mi != null && mi.isSelected()) {
                mi.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onFilesDeleted(List<FileSelectBean> files) {
        files.size();
        // The bar is reset before the rows are removed. Each file is removed from both the adapter
        // and allFiles, so a later search does not bring it back.
        updateSelectState(0);
        for (FileSelectBean mi : files) {
            adapter.remove(mi);
            allFiles.remove(mi);
        }
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    @Override
    public void onRecoverClick(List<FileSelectBean> files) {
        if (CollectionUtils.isEmpty(files)) {
            showToast("请先选择要" + exportLabel + "的" + fileTypeName);
        } else {
            if (files != null && files.size() > 0) {
                showRecoverConfirm(files);
            }
        }
    }

    @Override
    public void onDeleteRequested(List<FileSelectBean> files) {
        if (CollectionUtils.isEmpty(files)) {
            showToast("请先选中需要删除的" + fileTypeName);
        } else {
            if (files.size() > 0) {
                // A new dialog is built on every request, so its listener always refers to this
                // call's files.
                BaseHitDialog deleteDialog = new BaseHitDialog(mContext, "确认删除选中" + fileTypeName + "吗？", "取消", "确认");
                deleteDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        // Deletion happens only after the user confirms; cancel just closes the
                        // dialog.
                        presenter.deleteFiles(files);
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ll_search_recover) {
            onRecoverAll();
        } else if (v.getId() == R.id.tv_search_right) {
            // Outside select mode the right button reads cancel, so it closes the screen.
            if (!selectMode) {
                finish();
            } else {
                // Flipping allSelected decides the direction; only rows whose state actually
                // changes are marked and redrawn.
                allSelected = !allSelected;
                if (allSelected) {
                    tvRight.setText("全不选");
                    for (int i = 0; i < filteredFiles.size(); i++) {
                        FileSelectBean mi = filteredFiles.get(i);
                        if (mi != null && !mi.isSelected()) {
                            mi.setSelected(true);
                            adapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    tvRight.setText("全选");
                    for (int i = 0; i < filteredFiles.size(); i++) {
                        FileSelectBean mi = filteredFiles.get(i);
                        if (mi != null && mi.isSelected()) {
                            mi.setSelected(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
            // The presenter recounts the selection from the adapter so the bar text and count
            // match the new state.
            onImageItemClick(null, 0);
        } else if (v.getId() == R.id.tv_search_left) {
            // selectMode is cleared before updateSelectState(0), so that call restores the cancel
            // button and the search bar instead of showing select all.
            selectMode = false;
            allSelected = false;
            for (int i = 0; i < filteredFiles.size(); i++) {
                FileSelectBean mi = filteredFiles.get(i);
                if (mi != null && mi.isSelected()) {
                    mi.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            updateSelectState(0);
        } else if (v.getId() == R.id.ll_search_share) {
            List<FileSelectBean> all = adapter.getData();
            if (CollectionUtils.isEmpty(all)) {
                showToast("暂无" + fileTypeName + "可分享");
                return;
            }
            // Sharing needs exactly one selected file: none asks the user to pick one, and two or
            // more shows the one-file limit.
            List<FileSelectBean> selectedMyfiles = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i) != null && all.get(i).isSelected()) {
                    selectedMyfiles.add(all.get(i));
                }
            }
            if (selectedMyfiles.size() == 0) {
                showToast("请先选中需要分享的" + fileTypeName + "（仅支持分享一个" + fileTypeName + "）");
            } else if (selectedMyfiles.size() == 1) {
                FileShareUtil.shareFile(this, selectedMyfiles.get(0).getFile());
            } else {
                showToast("仅支持分享一个" + fileTypeName);
            }
        } else if (v.getId() == R.id.ll_search_delete) {
            deleteSelected();
        }
    }

    /**
     * When the extras are missing, the defaults stay: audio (4) and the export wording. A type
     * code other than 3, 4 or 5 keeps the audio name and leaves recoverTag null.
     */
    public final void parseArguments() {
        // 解析传递的参数
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey(KEY_ALL_LIST)) {
            // This replaces the list object rather than copying into it, so searchFiles reads the
            // list from the extras.
            allFiles = args.getParcelableArrayList(KEY_ALL_LIST);
        }
        if (args != null && args.containsKey(KEY_TYPE)) {
            keyType = args.getInt(KEY_TYPE);
        }
        // 文件类型
        if (args != null && args.containsKey(KEY_FILE_TYPE)) {
            fileType = args.getInt(KEY_FILE_TYPE);
        }
        if (fileType == 4) {
            fileTypeName = "音频";
            recoverTag = "recover_audio";
        } else if (fileType == 3) {
            fileTypeName = "文档";
            recoverTag = "recover_doc";
        } else if (fileType == 5) {
            fileTypeName = "压缩包";
            recoverTag = "RECOVER_zip";
        }
        if (keyType == 0) {
            exportLabel = "恢复";
        }
    }

    /**
     * 恢复确认对话框：确认后交由 presenter 处理选中的文件。
     */
    public final void showRecoverConfirm(List<FileSelectBean> selectedList) {
        String message = "确认" + exportLabel + "选中" + fileTypeName + "吗？";
        if (hitDialog == null) {
            hitDialog = new BaseHitDialog(mContext, message, "取消", "确认");
        }
        hitDialog.setContent(message);
        hitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                presenter.onRecoverConfirmed(selectedList, keyType);
            }

            @Override
            public void onCancel() {
                hitDialog.dismiss();
            }
        });
        hitDialog.show();
    }

    public void openFile(File file) {
        // One player dialog is created on first use and reused for later taps.
        if (filePreviewDialog == null) {
            filePreviewDialog = new AudioPlayDialog(this);
        }
        // 弹窗预览
        filePreviewDialog.play(file.getName(), file.getAbsolutePath(), "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event is checked. KeyboardUtil decides from the focused view and the
        // touch whether to hide the keyboard, and the event is always passed on to normal dispatch
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isShouldHideInput(v, ev)) {
                KeyboardUtil.hideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Focus is requested at once, but the keyboard opens after a delay, and the cursor then moves
     * to the end of any existing text.
     */
    public final void focusSearchInput() {
        if (searchEdit == null) {
            return;
        }
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Runs 200 ms later on the main thread, which owns the views.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(searchEdit);
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }, 200);
    }

    /**
     * debounce turns a burst of keystrokes into one search after a 100 ms pause. searchFiles
     * touches views, so the composed transformer must deliver events on the main thread. The
     * Disposable is kept so onDestroy can end the subscription.
     */
    public final void bindSearchInput() {
        searchDisposable = TextChangeObservable.create(searchEdit)
                .debounce(100, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.ioToMain())
                .subscribe(new Consumer<TextChangeEvent>() {
                    @Override
                    public void accept(TextChangeEvent textChangeEvent) throws Exception {
                        searchFiles();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops debounced events from reaching searchFiles after the views are gone.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }

    @Override
    public void onFileItemClick(FileSelectBean myFIle, int position) {
        presenter.onFilesSelected(adapter.getData());
    }
}
