/*
 * Shows one category of local files, chosen by an int type in the fragment arguments, as either a
 * four-column grid with sticky header rows or a plain list. The type picks the layout, and only
 * one of fileAdapter and imageAdapter is created for each setup. Most public methods check whether
 * fileAdapter is null to reach the active adapter. The host FileTabListMshdActivity drives edit
 * mode, select-all, search and sort through the public methods, and is called back whenever
 * selection changes. ZipArchivePresenter loads the files and returns them through onFilesLoaded,
 * and it also reports archive results through showNeedPsd and showTmpUnZipSuc.
 */
package cn.zalmevex.zip.allround.ui.filemanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.PDFPreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyItemDecoration;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.FileListContract;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StickyChangeListener;
import cn.zalmevex.zip.allround.ZipArchivePresenter;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileTabListMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.ImgOrVideoMshdAdapter;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;

import com.xw.repo.XEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides the presenter view callbacks: loaded lists and archive preview results come back
 * through onFilesLoaded, showNeedPsd and showTmpUnZipSuc.
 */
public class AllFileMshdFrament extends BaseFragment<ZipArchivePresenter> implements FileListContract.FileListView {
    /**
     * Bundle key under which newInstance stores the type that initEventAndData reads back.
     */
    public static final String KEY_TYPE = "key_type";
    public FileManagerMshdAdapter fileAdapter;
    public ImgOrVideoMshdAdapter imageAdapter;
    /**
     * Backing list for the active adapter; onFilesLoaded replaces the reference, sortFiles
     * reorders it in place and clearSelectionAndRefresh resets its flags in place.
     */
    public List<FileBean> allFiles = new ArrayList<>();
    /**
     * Reused for every search and cleared at the start of filterByName, so the adapter may be
     * showing this same list object.
     */
    public List<FileBean> searchResults = new ArrayList<>();
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.iv_show)
    public ImageView ivShow;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.iv_loading_icon)
    public ImageView ivLoadingIcon;
    @BindView(R.id.stickyHeadContainer)
    public StickyHeadContainer stickyHeadContainer;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_allselec)
    public TextView tvAllselec;
    /**
     * Paths chosen earlier, set by the host and handed to the adapter in onFilesLoaded;
     * setSelectedPaths swaps the reference, while clearSelectedPaths empties whatever list is
     * current.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public AudioPlayDialog audioDialog;
    /**
     * Category code from the arguments: it is sent to loadFileList, selects grid or list mode, and
     * the value 101 changes what a sticky header click does.
     */
    public int fileType = 0;
    public InputDialog passwordDialog;
    private TextWatcher passwordWatcher;
    public boolean allSelected;
    /**
     * Rebuilt on each load and passed whole to the image preview, so preview indexes refer to this
     * list and not to adapter positions.
     */
    public List<FileBean> imageFiles = new ArrayList<>();
    @BindView(R.id.iv_file_selec)
    public ImageView ivFileSelec;
    public boolean isDateMode;
    public FileTabListMshdActivity fileTabActivity;
    /**
     * Adapter position of the row the sticky header copy currently mirrors; onViewClicked uses it
     * to forward clicks to that real row.
     */
    public int selectedPosition;

    /**
     * Packs the type into arguments so it is still there when the system recreates the fragment.
     */
    public static AllFileMshdFrament newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        AllFileMshdFrament fragment = new AllFileMshdFrament();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Toggles the empty placeholder from whatever list is being shown, which may be search results
     * rather than allFiles.
     */
    private void updateEmptyView(List<FileBean> data) {
        if (ListUtils.isEmpty(data)) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    private void initDateMode() {
        isDateMode = true;
        stickyHeadContainer.setVisibility(View.VISIBLE);
        TextView textView = (TextView) stickyHeadContainer.findViewById(R.id.tv_date);
        // Each time the header copy binds a position, it shows that item's name and its state:
        // header rows (type 3) set the all-select label from isSelect, and other rows set the
        // check icon and rotate the arrow 90 degrees when isShow is true.
        stickyHeadContainer.setDataCallback((position) -> {
            selectedPosition = position;
            FileBean fileDragBean = (FileBean) imageAdapter.getData().get(position);
            textView.setText(fileDragBean.getName());
            if (fileDragBean.getItemType() == 3) {
                if (fileDragBean.isSelect()) {
                    tvAllselec.setText("取消全选");
                } else {
                    tvAllselec.setText("全选");
                }
            } else {
                if (fileDragBean.isSelect()) {
                    ivFileSelec.setImageResource(R.mipmap.check_s);
                } else {
                    ivFileSelec.setImageResource(R.mipmap.check_un);
                }
                if (fileDragBean.isShow()) {
                    ivShow.setRotation(90);
                } else {
                    ivShow.setRotation(0);
                }
            }
        });
        // Four items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Item type 3 rows are the sticky headers
        StickyItemDecoration sticyDecoration = new StickyItemDecoration(stickyHeadContainer, 3);
        // When a header row scrolls off, the copy takes its place; on hide it is reset and made
        // INVISIBLE, which keeps its layout space instead of collapsing it.
        sticyDecoration.setOnStickyChangeListener(new StickyChangeListener() {
            @Override
            public void onStickyShow(int position) {
                stickyHeadContainer.scrollChild(position);
                stickyHeadContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickyHide() {
                stickyHeadContainer.reset();
                stickyHeadContainer.setVisibility(View.INVISIBLE);
            }
        });
        recyclerView.addItemDecoration(sticyDecoration);
        // The adapter starts on the current allFiles reference; onFilesLoaded later passes the
        // loaded list through setList.
        imageAdapter = new ImgOrVideoMshdAdapter(allFiles);
        imageAdapter.addFooterView(FooterViewFactory.createFooterView((Context) getActivity()));
        recyclerView.setAdapter(imageAdapter);
        // Any selection change inside the adapter makes the host recollect the selected paths.
        imageAdapter.setListener(() -> {
            refreshSelectionState();
        });
        // Long press only asks the host to enter edit mode, unlike list mode, which also switches
        // the adapter itself; returning false reports the long press as not consumed.
        imageAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!imageAdapter.isSelectMode()) {
                fileTabActivity.enterEditMode();
            }
            return false;
        });
        // In select mode any row toggles its flag and is written back with setItem; otherwise only
        // type 2 rows open the image preview and type 5 rows go to the system opener.
        imageAdapter.setOnItemClickListener((adapter1, view12, position) -> {
            FileBean fileDragBean = (FileBean) adapter1.getItem(position);
            int type = adapter1.getItemViewType(position);
            if (imageAdapter.isSelectMode()) {
                fileDragBean.setSelect(!fileDragBean.isSelect());
                imageAdapter.setItem(position, fileDragBean);
                refreshSelectionState();
            } else {
                if (type == 2) {
                    openImagePreview(fileDragBean);
                } else if (type == 5) {
                    FileOpenUtils.openFile(getActivity(), new File(fileDragBean.getPath()));
                }
            }
        });
    }

    /**
     * Clears the flag on every item of allFiles in place, then gives the full list back to the
     * adapter, which also ends any filtered view.
     */
    private void clearSelectionAndRefresh() {
        for (FileBean fileMshdBean : allFiles) {
            fileMshdBean.setSelect(false);
        }
        if (fileAdapter == null) {
            imageAdapter.setList(allFiles);
        } else {
            fileAdapter.setList(allFiles);
        }
    }

    /**
     * Linear list; it sets isDateMode false and leaves imageAdapter null, which is the test the
     * other methods rely on.
     */
    private void initListMode() {
        isDateMode = false;
        fileAdapter = new FileManagerMshdAdapter(allFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(fileAdapter);
        fileAdapter.addFooterView(FooterViewFactory.createFooterView((Context) getActivity()));
        // Only type 2 rows react. In select mode they toggle; otherwise the file type sends
        // archives to the presenter, audio to the dialog and images to the preview, while anything
        // else opens in the PDF viewer when the name has a pdf extension and in the system opener
        // otherwise.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean item = (FileBean) adapter.getItem(position);
            int type = adapter.getItemViewType(position);
            if (type == 2) {
                if (fileAdapter.isSelectMode()) {
                    toggleItemSelection(item, position);
                } else {
                    if (item.getFileType() == "archive") {
                        ((ZipArchivePresenter) mPresenter).previewArchive(item.getPath());
                    } else if (item.getFileType() == "audio") {
                        showPlayAudioDialog(item);
                    } else if (item.getFileType() == "image") {
                        openImagePreview(item);
                    } else {
                        if (FileTypeUtils.hasExtension(item.getName(), "pdf")) {
                            startActivity(PDFPreviewActivity.class, PDFPreviewActivity.createArguments(item.getPath()));
                        } else
                            FileOpenUtils.openFile(getActivity(), new File(item.getPath()));
                    }
                }
            }
        });
        // Long press switches the adapter into selection mode itself before telling the host, so
        // the press that starts edit mode leaves every row unselected.
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!fileAdapter.isSelectMode()) {
                setSelectionMode(true);
                fileTabActivity.enterEditMode();
            }
            return false;
        });
        // Tapping the check icon toggles the row even when select mode is off.
        fileAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileBean item = fileAdapter.getItem(position);
            if (view.getId() == R.id.iv_file_selec) {
                toggleItemSelection(item, position);
            }
        });
    }

    /**
     * The host recomputes its selection from this fragment's state.
     */
    private void refreshSelectionState() {
        fileTabActivity.refreshSelectedPaths();
    }

    /**
     * Keeps only rows of item type 2 or 5 whose name contains the query, ignoring case, so header
     * rows drop out; for example "Doc" matches "mydocs.zip". A null or empty query restores
     * allFiles.
     */
    public void filterByName(String query) {
        searchResults.clear();
        if (!TextUtils.isEmpty(query)) {
            for (FileBean fileDragBean : allFiles) {
                if (fileDragBean.getItemType() == 2 || fileDragBean.getItemType() == 5) {
                    if (fileDragBean.getName().toLowerCase().contains(query.toLowerCase())) {
                        searchResults.add(fileDragBean);
                    }
                }
            }
            if (fileAdapter == null) {
                imageAdapter.setList(searchResults);
            } else {
                fileAdapter.setList(searchResults);
            }
            updateEmptyView(searchResults);
        } else {
            if (fileAdapter == null) {
                imageAdapter.setList(allFiles);
            } else {
                fileAdapter.setList(allFiles);
            }
            updateEmptyView(allFiles);
        }
    }

    /**
     * Replaces the reference, so later changes to the caller's list show through here.
     */
    public void setSelectedPaths(List<String> paths) {
        this.selectedPaths = paths;
    }

    public void clearSelectedPaths() {
        selectedPaths.clear();
    }

    /**
     * Reads the live selection from the active adapter, unlike getSelectedPaths, which returns the
     * stored field.
     */
    public List<String> getAdapterSelectedPaths() {
        if (fileAdapter != null) {
            return fileAdapter.getSelectedPaths();
        }
        return imageAdapter.getSelectedPaths();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Leaves select mode on the active adapter, hides the grid's all-select label, then clears
     * every flag and redraws the full list.
     */
    public void resetSelectionMode() {
        if (fileAdapter == null) {
            imageAdapter.clearSelectMode();
            tvAllselec.setVisibility(View.GONE);
        } else {
            fileAdapter.exitSelectMode();
        }
        clearSelectionAndRefresh();
    }

    public void notifyDataChanged() {
        if (fileAdapter == null) {
            imageAdapter.notifyDataSetChanged();
        } else {
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips from the adapter's current all-selected state, then records the state after the change
     * in allSelected before the host recollects paths.
     */
    public void toggleSelectAll() {
        if (fileAdapter == null) {
            if (imageAdapter.isAllSelected()) {
                imageAdapter.clearSelection();
            } else {
                imageAdapter.selectAll();
            }
            allSelected = imageAdapter.isAllSelected();
        } else {
            if (fileAdapter.isSelectAll()) {
                fileAdapter.unselectAll();
            } else {
                fileAdapter.selectAll();
            }
            allSelected = fileAdapter.isSelectAll();
        }
        fileTabActivity.refreshSelectedPaths();
    }

    /**
     * Same request as initData: loads the current category again.
     */
    public void loadFiles() {
        mPresenter.loadFileList(fileType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_recycleview;
    }

    public void initData() {
        mPresenter.loadFileList(fileType);
    }

    @Override
    public void initEventAndData() {
        // Reads the type stored by newInstance; both the layout choice and the load depend on it.
        fileType = getArguments().getInt(KEY_TYPE);
        llLoading.setVisibility(View.VISIBLE);
        // The loading layout and gif stay visible until onFilesLoaded hides llLoading.
        ImageLoader.with(getActivity())
                .load("file:///android_asset/loading.gif")
                .into(ivLoadingIcon);

        // These types are shown in a grid with sticky headers
        if (fileType == 41 ||
                fileType == 42 ||
                fileType == 51 ||
                fileType == 52 ||
                fileType == 61 ||
                fileType == 62) {
            initDateMode();
        } else {
            initListMode();
        }
        // Loading starts once the adapter exists, since onFilesLoaded fills it.
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Casts the host, so this fragment can only live in a FileTabListMshdActivity.
        fileTabActivity = (FileTabListMshdActivity) getActivity();
    }


    @Override
    public void inject() {
        // The presenter is created directly here rather than supplied from outside.
        mPresenter = new ZipArchivePresenter();
    }

    @Override
    public void onDestroy() {
        // Releases the audio dialog only if a file was ever played.
        if (audioDialog != null) {
            audioDialog.release();
        }
        super.onDestroy();
    }

    /**
     * The header copy is a separate view, so after 200 ms each click finds the matching view in
     * the real row at selectedPosition, clicks it, and then copies that item's new state onto the
     * header; the state is copied even when the row view is not bound and getViewByPosition
     * returns null.
     */
    @OnClick({R.id.tv_allselec, R.id.iv_file_selec, R.id.stickyHeadContainer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_file_selec:
                view.postDelayed(() -> {
                    View view1 = imageAdapter.getViewByPosition(selectedPosition, R.id.iv_file_selec);
                    if (view1 != null) {
                        view1.performClick();
                    }
                    if (((FileBean) imageAdapter.getData().get(selectedPosition)).isSelect()) {
                        ivFileSelec.setImageResource(R.mipmap.check_s);
                    } else {
                        ivFileSelec.setImageResource(R.mipmap.check_un);
                    }
                    refreshSelectionState();
                }, 200);
                break;
            case R.id.stickyHeadContainer:
                view.postDelayed(() -> {
                    View view1 = imageAdapter.getViewByPosition(selectedPosition, R.id.ll_container_date);
                    if (view1 != null) {
                        view1.performClick();
                    }
                    // For type 101 a header click counts as a select toggle and updates the label
                    // and icon; for other types it only mirrors the expand state through the arrow
                    // rotation.
                    if (fileType == 101) {
                        if (((FileBean) imageAdapter.getData().get(selectedPosition)).isSelect()) {
                            tvAllselec.setText("取消全选");
                            ivFileSelec.setImageResource(R.mipmap.check_s);
                        } else {
                            tvAllselec.setText("全选");
                            ivFileSelec.setImageResource(R.mipmap.check_un);
                        }
                        refreshSelectionState();
                    } else {
                        if (((FileBean) imageAdapter.getData().get(selectedPosition)).isShow()) {
                            ivShow.setRotation(90);
                        } else {
                            ivShow.setRotation(0);
                        }
                    }

                }, 200);
                break;
            case R.id.tv_allselec:
                view.postDelayed(() -> {
                    View view1 = imageAdapter.getViewByPosition(selectedPosition, R.id.tv_allselec);
                    if (view1 != null) {
                        view1.performClick();
                    }
                    if (((FileBean) imageAdapter.getData().get(selectedPosition)).isSelect()) {
                        tvAllselec.setText("取消全选");
                        ivFileSelec.setImageResource(R.mipmap.check_s);
                    } else {
                        tvAllselec.setText("全选");
                        ivFileSelec.setImageResource(R.mipmap.check_un);
                    }
                    refreshSelectionState();
                }, 200);
                break;
        }
    }

    @Override
    public void showNeedPsd(String archivePath) {
        showPasswordDialog(archivePath);
    }

    /**
     * One dialog is created lazily and reused for later tracks; onDestroy releases it.
     */
    public void showPlayAudioDialog(FileBean item) {
        if (audioDialog == null) {
            audioDialog = new AudioPlayDialog(getActivity());
        }
        audioDialog.show(item.getName(), item.getPath(), "");
    }

    @Override
    public void showTmpUnZipSuc(String unzipPath, String tmpUnzipPath) {
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", unzipPath);
        bundle.putString("key_tmp_unzip_path", tmpUnzipPath);
        startActivity(ZipFilePreviewMshdAcivity.class, bundle);
    }

    /**
     * The dialog is reused, so each call clears the text, sets password input, and swaps in a new
     * watcher; the old one is removed first, so it cannot keep a reference to an earlier input.
     */
    private void showPasswordDialog( String path) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(getActivity(), getString(R.string.dialog_title_password), null, null);
        }
        passwordDialog.setTitle(getString(R.string.dialog_title_password));
        XEditText input = passwordDialog.getEditText();
        input.setText("");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (passwordWatcher != null) {
            input.removeTextChangedListener(passwordWatcher);
        }
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Commas and dots are not allowed in the password
                if (s.toString().contains(",") || s.toString().contains(".")) {
                    String text = s.toString();
                    // Places the cursor after the changed text with commas and dots removed:
                    // typing "," into "ab|c" gives "ab,c" with start 2 and count 1, head "ab,",
                    // text "abc" and cursor 2. The setText call fires this method again, but the
                    // text no longer matches, so it stops there.
                    String head = text.substring(0, Math.min(start + count, text.length()));
                    input.setText(text.replace(",", "").replace(".", ""));
                    input.setSelection(head.replace(",", "").replace(".", "").length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        input.addTextChangedListener(passwordWatcher);
        passwordDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The password is trimmed, and an empty one keeps the dialog open with a toast.
                String password = input.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismiss();
                ((ZipArchivePresenter) mPresenter).previewArchiveWithPassword(path, password);
            }
        });
        passwordDialog.show();
    }

    /**
     * Works in list mode only. Type 1 sorts by suffix ascending, 2 by name (case-sensitive String
     * order), 3 by size descending (10 before 5) and 4 by update time descending; any other value
     * keeps the order but still resets the list.
     */
    public void sortFiles(int type) {
        if (fileAdapter == null) {
            return;
        }
        switch (type) {
            case 1:
                Collections.sort(allFiles, (o1, o2) -> FileNameUtils.getFileSuffix(o1.getPath()).compareTo(FileNameUtils.getFileSuffix(o2.getPath())));
                break;
            case 2:
                Collections.sort(allFiles, (o1, o2) -> o1.getName().compareTo(o2.getName()));
                break;
            case 3:
                Collections.sort(allFiles, (o1, o2) -> {
                    if (o1.getSize() > o2.getSize()) {
                        return -1;
                    } else if (o1.getSize() < o2.getSize()) {
                        return 1;
                    }
                    return 0;
                });
                break;
            case 4:
                Collections.sort(allFiles, (o1, o2) -> {
                    if (o1.getUpdataTime() > o2.getUpdataTime()) {
                        return -1;
                    } else if (o1.getUpdataTime() < o2.getUpdataTime()) {
                        return 1;
                    }
                    return 0;
                });
                break;
        }
        fileAdapter.setList(allFiles);
    }

    /**
     * Unlocks navigation in the host activity and keeps the given list itself as allFiles.
     * Selected paths are handed over before the list so they are already in place when the rows
     * are set. imageFiles is rebuilt from the type-2 items (in list mode only the images) in load
     * order, which is the order
     * openImagePreview indexes into.
     */
    @Override
    public void onFilesLoaded(List<FileBean> files) {
        fileTabActivity.isNavLocked = false;
        allFiles = files;
        llLoading.setVisibility(View.GONE);
        if (fileAdapter != null) {
            fileAdapter.setSelectedPaths(selectedPaths);
            fileAdapter.setList(files);
        } else {
            imageAdapter.setSelectedPaths(selectedPaths);
            imageAdapter.setList(files);
        }
        imageFiles.clear();
        for (FileBean file : files) {
            if (file.getItemType() == 2 && (fileAdapter == null || "image".equals(file.getFileType()))) {
                imageFiles.add(file);
            }
        }
        // The empty check uses the full loaded list, so a list holding only header rows does not
        // count as empty.
        updateEmptyView(files);
    }

    /**
     * In grid mode the all-select label is shown only while select mode is on.
     */
    public void setSelectionMode(boolean enabled) {
        if (fileAdapter == null) {
            imageAdapter.setSelectMode(enabled);
            tvAllselec.setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else {
            fileAdapter.setSelectMode(enabled);
        }
    }

    /**
     * The position comes from indexOf on imageFiles, so a file found through search still opens at
     * its place in the full image list; a file not in that list gives -1.
     */
    private void openImagePreview(FileBean file) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", (Serializable) imageFiles);
        bundle.putInt("key_current_postion", imageFiles.indexOf(file));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Flips the flag, redraws that row, and hands the changed file to the host so it can update
     * its own selection.
     */
    private void toggleItemSelection(FileBean file, int position) {
        file.setSelect(!file.isSelect());
        fileAdapter.setItem(position, file);
        fileTabActivity.onFileSelectChanged(file);
    }
}
