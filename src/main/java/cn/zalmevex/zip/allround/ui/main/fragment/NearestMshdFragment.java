/*
 * Shows the file list that FilePresenter.loadNearestFiles produces, grouped by date in a
 * RecyclerView with pull-to-refresh. A tap opens a file by its type, and a long press enters a
 * selection mode for copy, move, delete, share, zip, unzip, rename and detail actions. Requests go
 * to mPresenter, and results come back through the FileContract.FileListView callbacks;
 * showGetFiles1 builds the adapter on the first delivery and refreshes it afterwards. tmpSelecList
 * is the shared record of selected paths that every action reads. Copy and move run as a chain:
 * folder popup, then a confirm dialog, then an overwrite dialog if a name already exists, then the
 * presenter.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.OneFragmentActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.PDFPreviewActivity;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.DateGroup;
import cn.zalmevex.zip.allround.FileContract;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FilePresenter;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ItemListeners;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.MediaTypes;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.NearestExpandlMshdAdapter;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ZipFilePreviewMshdAcivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * mPresenter is created in inject only when absent. mAdapter stays null until the first
 * showGetFiles1 delivery, because initAdapter is called only from there.
 */
public class NearestMshdFragment extends BaseFragment<FilePresenter> implements FileContract.FileListView, Serializable {


    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    @BindView(R.id.rv_near)
    public RecyclerView rvNear;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    /**
     * Built by initAdapter on the first data delivery; later deliveries reuse it and swap its
     * data.
     */
    public NearestExpandlMshdAdapter mAdapter;
    public MainActivity mainActivity;
    public FileDetailPopup fileDetailPopup;
    /**
     * Both dialogs are created lazily and reused; each show resets their title, text and
     * listeners.
     */
    public InputDialog psdDialog, editInputDialog;
    /**
     * Kept so the previous watcher can be removed before a new one is added, so reopening a dialog
     * never stacks watchers on the same edit text.
     */
    private TextWatcher psdWatcher, renameWatcher;
    /**
     * Flat list of image children across all date groups, in group-then-child order. It is rebuilt
     * on each showGetFiles1 and gives showImagePreview both its pages and the tapped image's
     * index.
     */
    public List<FileBean> fileBeanListnoDate = new ArrayList<>();

    /**
     * Last step of copy/move, reached when a selected name already exists in the chosen folder.
     * Confirm closes both the dialog and the folder popup and sends all of tmpSelecList to
     * moveFiles (delete true) or copyFiles. Cancel leaves the folder popup open so another folder
     * can be picked.
     */
    private void showCoverDialog(final boolean delete, final String path) {
        if (coverDialog == null) {
            coverDialog = new BaseHitDialog(getActivity(), "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        // The listener is replaced on every call because the dialog is reused while the anonymous
        // class captures this call's delete flag and path.
        coverDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                coverDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                coverDialog.dismiss();
                targetFolderPopup.dismiss();
                if (delete) {
                    mPresenter.moveFiles(tmpSelecList, path);
                } else {
                    mPresenter.copyFiles(tmpSelecList, path);
                }
            }
        });
        coverDialog.show();
    }


    /**
     * Second step of copy/move, shown after a folder is picked in the target popup.
     */
    private void showMoveDialog(final boolean delete, final String path) {
        if (hitMoveDialog == null) {
            hitMoveDialog = new BaseHitDialog(getActivity(), "你确定" + (delete ? "移动" : "复制") + "到此处吗？", null, null);
            hitMoveDialog.setDialogType(1);
        }
        // Content is set on every call because the dialog is built once with the text of whichever
        // mode came first.
        hitMoveDialog.setContent("你确定" + (delete ? "移动" : "复制") + "到此处吗？");
        hitMoveDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                hitMoveDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                hitMoveDialog.dismiss();
                // Each selected file name is joined onto the target folder, and the first clash
                // hands over to showCoverDialog and stops; e.g. /a/x.txt copied to /b where
                // /b/x.txt exists opens the overwrite prompt instead.
                for (String path1 : tmpSelecList) {
                    if (FileExistChecker.isFileExists(path + File.separator + FileNameUtils.getFileName(path1))) {
                        showCoverDialog(delete, path);
                        return;
                    }
                }
                // Without a clash, the folder popup is closed here.
                targetFolderPopup.dismiss();
                if (delete) {//移动
                    mPresenter.moveFiles(tmpSelecList, path);
                } else {
                    //复制文件
                    mPresenter.copyFiles(tmpSelecList, path);
                }
            }
        });
        hitMoveDialog.show();
    }

    /**
     * Lazily created and reused across calls; their listeners are reassigned each time they are
     * shown.
     */
    public BaseHitDialog coverDialog;
    public BaseHitDialog hitMoveDialog;


    public TargetFolderPopup targetFolderPopup;

    /**
     * First step of copy/move. The popup is refreshed and its mode set on every show, and the
     * chosen folder is passed to showMoveDialog with the same delete flag.
     */
    private void showTargetFolderPopup(final boolean delete) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(getActivity());
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(delete);
        targetFolderPopup.setOnFolderSelectedListener(path -> {
            showMoveDialog(delete, path);
        });
        targetFolderPopup.showPopup();
    }


    private void showFileDetailPopup(String singlePath) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(getActivity());
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // The folder icon and the icon for this path's file type are both passed, so the popup has
        // one to show whether the path is a folder or a file.
        fileDetailPopup.setFileInfo(singlePath, R.mipmap.common_folder, FileIconUtils.getFileIconResource(singlePath));
        fileDetailPopup.showPopup();
    }

    /**
     * Created once in showMoreOpPopup and reused; its single-selection flag and listener are reset
     * on each show.
     */
    public OpMorePopup opMorePopup;


    //record selec item
    public List<String> tmpSelecList = new ArrayList<>();

    //刪除
    public BaseHitDialog delDialog;

    /**
     * The message carries the count; e.g. three paths show "确定删除3项文件吗？". Confirm hands that same
     * list to deleteFiles.
     */
    private void showDeleteDialog(List<String> paths) {
        if (delDialog == null) {
            delDialog = new BaseHitDialog(getActivity(), "确定删除文件吗？", null, null);
            delDialog.setDialogType(1);
        }
        delDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        delDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                delDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                delDialog.dismiss();
                mPresenter.deleteFiles(paths);
            }
        });
        delDialog.show();
    }

    /**
     * Undoes enterEditMode: hides the edit bar and op view, resets the counter and the select-all
     * label, clears the adapter selection and empties tmpSelecList. It ends by casting
     * getActivity() to OneFragmentActivity to show its title bar, so the fragment must be hosted
     * there.
     */
    private void exitEditMode() {
        isEdit = false;
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        mAdapter.setSelectMode(false);
        tvNavAllselec.setText("全选");
        mAdapter.clearSelectionSilently();
        tmpSelecList.clear();
        ((OneFragmentActivity)getActivity()).titleBar.setVisibility(View.VISIBLE);
    }



    /**
     * True between enterEditMode and exitEditMode.
     */
    public boolean isEdit;

    /**
     * Date groups backing the adapter. showGetFiles1 replaces the whole list and passes it to the
     * adapter, so onChildClick can index it with the adapter's group and child positions.
     */
    public List<DateGroup> fileBeans = new ArrayList<>();

    /**
     * Wires three listeners: a tap opens or toggles an item, a long press enters selection mode,
     * and a selection change refreshes tmpSelecList and the counter.
     */
    private void initAdapter() {
        mAdapter = new NearestExpandlMshdAdapter(getActivity(), fileBeans);
        rvNear.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNear.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemListeners.OnItemClickListener() {
            @Override
            public void onGroupClick(int position, int groupPosition, View v) {
                // In select mode a group tap passes false to setGroupChecked and otherwise true;
                // only that row is then redrawn.
                if (mAdapter.isSelectMode()) {
                    mAdapter.setGroupChecked(false);
                } else {
                    mAdapter.setGroupChecked(true);
                }
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onChildClick(int position, int groupPosition, int childPosition, View v) {
                // The bean is looked up by group and child position in fileBeans, which matches
                // the adapter only because showGetFiles1 hands the same list to both.
                FileBean fileBean = (FileBean) fileBeans.get(groupPosition).getGroupData().getChildList().get(childPosition);
                // In select mode a tap toggles the item. Otherwise the checks run in order:
                // archives go to the presenter, which may answer via showNeedPsd or
                // showTmpUnZipSuc; audio plays in a dialog; images open the preview; PDFs are
                // detected by name; anything else goes to FileOpenUtils.
                if (mAdapter.isSelectMode()) {
                    toggleSelect(fileBean, position);
                } else {
                    if (fileBean.getFileType() == "archive") {
                        mPresenter.openArchive(fileBean.getPath());
                    } else if (fileBean.getFileType() == "audio") {
                        showPlayAudioDialog(fileBean);
                    } else if (fileBean.getFileType() == "image") {
                        showImagePreview(fileBean);
                    } else if (FileTypeUtils.isFileType(fileBean.getName(), "pdf")) {
                        startActivity(PDFPreviewActivity.class, PDFPreviewActivity.createArguments(fileBean.getPath()));
                    } else {
                        FileOpenUtils.openFile(getActivity(), new File(fileBean.getPath()));
                    }
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new ItemListeners.OnItemLongClickListener() {
            @Override
            public void onChildLongClick(int position, int groupPosition, int childPosition, View v) {
                // 长按 item 进入编辑模式
                if (!mAdapter.isSelectMode()) {
                    enterEditMode();
                }
            }

            @Override
            public void onGroupLongClick(int position, int groupPosition, View v) {
            }
        });
        // Replaces tmpSelecList with the adapter's current paths and updates the counter; e.g. two
        // checked items show "已选2项".
        mAdapter.setListener(() -> {
            tmpSelecList = mAdapter.getSelectedPaths();
            tvNavSelecText.setText("已选" + tmpSelecList.size() + "项");
        });
    }

    /**
     * Shows the edit bar and op view and puts the adapter in select mode. Like exitEditMode, it
     * casts the host to OneFragmentActivity to hide its title bar.
     */
    private void enterEditMode() {
        isEdit = true;
        rlNavEdit.setVisibility(View.VISIBLE);
        mAdapter.setSelectMode(true);
        fileManagerOpView.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("选择项目");
        ((OneFragmentActivity)getActivity()).titleBar.setVisibility(View.GONE);
    }



    /**
     * Builds the fragment with no arguments.
     */
    public static NearestMshdFragment getInstance() {
        NearestMshdFragment fragment = new NearestMshdFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearest;
    }

    @Override
    public void inject() {
        // Creates the presenter only if none is set, so repeated calls keep the existing one.
        if (mPresenter == null) {
            mPresenter = new FilePresenter();
        }
    }

    /**
     * Used for the first load, pull-to-refresh and the delayed reload after a rename; it does
     * nothing while mPresenter is null.
     */
    public void initData() {
        if (mPresenter != null) {
            mPresenter.loadNearestFiles();
        }
    }

    @Override
    public void initEventAndData() {
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        // A pull reloads the list; the spinner is stopped in showGetFiles1 when the data arrives.
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    //刷新
                    initData();
                }
        );
        setupOpViewListener();
    }

    @Override
    public void updataUserInfoView() {
    }

    @Override
    public void showGetFiles(List<FileBean> share) {

    }

    /** The presenter loads the list again after each of these; the edit bar closes here. */
    @Override
    public void showDelFile() {
        exitEditMode();
    }

    @Override
    public void showCopyFiles(List<String> filelist) {
        exitEditMode();
    }

    @Override
    public void showMoveFiles(List<String> filelist) {
        exitEditMode();
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View v) {

    }

    @Override
    public void showRegisteReadWritePermissionErro(View v) {

    }

    /**
     * Cancel leaves edit mode. Select-all checks the adapter's state, so repeated taps alternate
     * between selecting and clearing everything, with the label flipping between "全选" and "全不选";
     * the selection is then read back from the adapter.
     */
    @OnClick({R.id.tv_nav_cansel, R.id.tv_nav_allselec})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_nav_cansel:
                exitEditMode();
                break;
            case R.id.tv_nav_allselec:
                if (mAdapter.isAllSelected()) {
                    mAdapter.deselectAll();
                    tvNavAllselec.setText("全选");
                } else {
                    mAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                }
                tmpSelecList = mAdapter.getSelectedPaths();
                tvNavSelecText.setText("已选" + tmpSelecList.size() + "项");
                break;
        }
    }

    @Override
    public void showGetFiles1(List<DateGroup> share1) {
        String string = "完成:" + System.currentTimeMillis();
        // Stops the spinner on every delivery, whether the load came from a pull or from the
        // initial load.
        swipeRefreshLayout.setRefreshing(false);
        fileBeans = share1;
        // The adapter is built lazily here on the first delivery; later deliveries only swap data
        // and refresh the groups.
        if (mAdapter == null) {
            initAdapter();
        }
        mAdapter.setData(fileBeans);
        mAdapter.refreshGroups();

        // collect image files for the image preview
        fileBeanListnoDate.clear();
        // Only children with item type 2 and an extension listed in MediaTypes.IMAGE_EXTENSIONS
        // are kept. They are added in group-then-child order, so the preview pages in the same
        // order as the list.
        for (int j = 0; j < share1.size(); j++) {
            List<FileBean> children = (List<FileBean>) share1.get(j).getGroupData().getChildList();
            for (int i = 0; i < children.size(); i++) {
                FileBean fileBean = children.get(i);
                if (fileBean.getItemType() == 2) {
                    if (Arrays.asList(MediaTypes.IMAGE_EXTENSIONS).contains(FileNameUtils.getExtension(fileBean.getPath()))) {
                        fileBeanListnoDate.add(fileBean);
                    }
                }

            }
        }


    }


    /**
     * Called when an archive needs a password; the dialog retries openArchiveWithPassword on the
     * same path.
     */
    @Override
    public void showNeedPsd(String singlePath) {
        showPasswordDialog(singlePath);
    }

    public AudioPlayDialog playdialog;

    /**
     * One player dialog is created and reused; each call plays the chosen file's name and path
     * with an empty third argument.
     */
    public void showPlayAudioDialog(FileBean fileBean) {
        if (playdialog == null) {
            playdialog = new AudioPlayDialog(getActivity());
        }
        playdialog.play(fileBean.getName(), fileBean.getPath(), "");
    }

    @Override
    public void showTmpUnZipSuc(final String zipPath, final String tmpUnzipPath) {
        // The archive path and its temporary extraction folder go to the preview activity under
        // key_unzip_path and key_tmp_unzip_path.
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", zipPath);
        bundle.putString("key_tmp_unzip_path", tmpUnzipPath);
        startActivity(ZipFilePreviewMshdAcivity.class, bundle);
    }

    /**
     * Flips the bean's flag, redraws its row, then adds or removes its path in tmpSelecList to
     * match; the counter shows the new size, e.g. selecting a third file gives "已选3项".
     */
    private void toggleSelect(FileBean fileBean, int position) {
        boolean isSelect = fileBean.isSelect();
        fileBean.setSelect(!isSelect);
        mAdapter.refreshItem(position, fileBean);
        if (isSelect) {
            tmpSelecList.remove(fileBean.getPath());
        } else {
            tmpSelecList.add(fileBean.getPath());
        }
        tvNavSelecText.setText("已选" + tmpSelecList.size() + "项");
    }

    /**
     * Each show clears the field, sets password input and swaps in a fresh filtering watcher.
     */
    private void showPasswordDialog(final String singlePath) {

        if (psdDialog == null) {
            psdDialog = new InputDialog(getActivity(), getString(R.string.dialog_title_password), null, null);
        }
        psdDialog.setTitle(getString(R.string.dialog_title_password));
        final XEditText editText = psdDialog.getEditText();
        editText.setText("");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.removeTextChangedListener(psdWatcher);
        editText.addTextChangedListener(psdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed commas and periods are removed; for example, "a.b" becomes "ab".
                if (s.toString().contains(",") || s.toString().contains(".")) {
                    String filtered = s.toString().replace(",", "").replace(".", "");
                    // setText here fires onTextChanged again, but the filtered text has no comma
                    // or period left, so the second pass changes nothing and the loop ends.
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        psdDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                psdDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                // Input is trimmed, so whitespace alone counts as empty: a toast appears and the
                // dialog stays open.
                final String password = editText.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.toast_password_empty));
                } else {
                    psdDialog.dismissDialog();
                    mPresenter.openArchiveWithPassword(singlePath, password);
                }
            }
        });
        psdDialog.showDialog();
    }

    /**
     * Bottom bar actions. Each one first checks that tmpSelecList is non-empty and otherwise shows
     * a toast.
     */
    private void setupOpViewListener() {

        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast(getString(R.string.toast_copy_file));
                } else {
                    showTargetFolderPopup(false);
                }
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolderPopup(true);
                }
            }

            @Override
            public void onMore() {
                showMoreOpPopup();
            }

            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast(getString(R.string.toast_hit_del));
                } else {
                    showDeleteDialog(tmpSelecList);
                }
            }

            @Override
            public void onShare() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast("请先选择需要分享的文件");
                } else {
                    // One directory among the selection aborts the whole share with a toast, so
                    // nothing is shared; after a successful share, edit mode is left.
                    ArrayList<File> list = new ArrayList<>();
                    for (int i = 0; i < tmpSelecList.size(); i++) {
                        File fileNew = new File(tmpSelecList.get(i));
                        if (fileNew.isDirectory()) {
                            showToast(getString(R.string.toast_no_is_file));
                            return;
                        } else {
                            list.add(new File(tmpSelecList.get(i)));
                        }
                    }
                    FileOpenUtils.shareFiles(getActivity(), list);
                    exitEditMode();
                }
            }

            @Override
            public void onUnzip() {
                // Exactly one path is required, and its extension must pass
                // FileTypeUtils.isArchive. The loop therefore runs once before the single path is
                // passed to the unzip screen.
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast("请先选择需要解压的文件");
                } else if (tmpSelecList.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                } else {
                    for (int i = 0; i < tmpSelecList.size(); i++) {
                        String exname = FileNameUtils.getExtension(tmpSelecList.get(i));
                        if (!FileTypeUtils.isArchive(exname)) {
                            showToast(getString(R.string.toast_no_is_zip));
                            return;
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("key_unzip_path", FilePathJoiner.join(tmpSelecList));
                    startActivity(ComfirUnzipMshdActivity.class, bundle);
                    exitEditMode();
                }

            }

            @Override
            public void onZip() {
                //压缩
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast("请先选择需要压缩的文件");
                } else {
                    // All selected paths are joined into one string under key_zip_path for the zip
                    // screen, and then edit mode is left.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_zip_path", FilePathJoiner.join(tmpSelecList));
                    startActivity(ComfirZipMshdActivity.class, bundle);
                    exitEditMode();
                }

            }
        });
    }


    //更多操作
    private void showMoreOpPopup() {
        // The popup is built once. On every show, its single-selection flag is set from the
        // selection count (true only for exactly one path) and its scheme is copied from the op
        // view.
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(getActivity());
            opMorePopup.setPopupGravity(Gravity.RIGHT | Gravity.TOP);
            opMorePopup.setBackgroundColor(0);
        }
        if (tmpSelecList != null && tmpSelecList.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setScheme(fileManagerOpView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast(getString(R.string.toast_copy_file));
                } else {
                    showTargetFolderPopup(false);
                }
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast(getString(R.string.toast_move_file));
                } else {
                    showTargetFolderPopup(true);
                }
            }

            @Override
            public void onRename() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast("请先选择需要重命名的文件");
                } else {
                    // Rename and detail act only on the first selected path, whatever the size of
                    // the selection.
                    showRenameDialog(false, tmpSelecList.get(0));
                }
            }

            @Override
            public void onDetail() {
                if (ListUtils.isEmpty(tmpSelecList)) {
                    showToast("请先选择需要查看的详情文件");
                } else {
                    showFileDetailPopup(tmpSelecList.get(0));
                }
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }


    /**
     * With more than 300 images, only the tapped bean is sent, at index 0. Otherwise the whole
     * list is sent with the tapped bean's index; e.g. tapping the fifth of 12 images sends index
     * 4.
     */
    private void showImagePreview(FileBean fileBean) {
        Intent i = new Intent(getActivity(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        if (fileBeanListnoDate.size() > 300) {
            ArrayList<FileBean> imageBeanList = new ArrayList<>();
            imageBeanList.add(fileBean);

            bundle.putSerializable("key_data", imageBeanList);
            bundle.putInt("key_current_postion", imageBeanList.indexOf(fileBean));
        } else {
            bundle.putSerializable("key_data", (Serializable) fileBeanListnoDate);
            bundle.putInt("key_current_postion", fileBeanListnoDate.indexOf(fileBean));
        }
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * The field is prefilled with the name without its extension, e.g. "report" for report.pdf,
     * and the extension is added back on confirm.
     */
    private void showRenameDialog(final boolean delete, final String singlePath) {
        if (editInputDialog == null) {
            editInputDialog = new InputDialog(getActivity(), getString(R.string.dialog_title_newfolder), null, null);
        }
        final XEditText editText = editInputDialog.getEditText();
        editInputDialog.setTitle(getString(R.string.dialog_title_rename));
        editText.setText(FileNameUtils.getNameWithoutExtension(new File(singlePath).getName()));
        editText.removeTextChangedListener(renameWatcher);
        editText.addTextChangedListener(renameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here only commas are removed; periods are allowed in the new name.
                if (s.toString().contains(",")) {
                    String filtered = s.toString().replace(",", "");
                    // As in the password watcher, the nested onTextChanged triggered by setText
                    // finds no comma and stops.
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editInputDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                editInputDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                final String newName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.toast_edit_empty));
                } else {
                    File file = new File(singlePath);
                    File parentFile = file.getParentFile();
                    // The typed name keeps the original extension; for example, renaming
                    // "report.pdf" to "final" gives "final.pdf". A folder keeps the bare name.
                    String target = newName + (file.isDirectory() || TextUtils.isEmpty(FileNameUtils.getExtension(singlePath)) ? "" : "." + FileNameUtils.getExtension(singlePath));
                    // Any other sibling whose name equals the target name aborts the rename with a
                    // toast and leaves the dialog open; keeping the same name is allowed.
                    List<File> files = Arrays.asList(parentFile.listFiles());
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).getName().equals(target) && !files.get(i).equals(file)) {
                            ToastUtils.show(getString(R.string.toast_filename_repetition));
                            return;
                        }
                    }
                    // The dialog closes before the rename is attempted, so a failed rename only
                    // shows a toast.
                    editInputDialog.dismissDialog();
                    if (FileRenamer.rename(singlePath, target)) {
                        //调用系统方法扫描该新建文件
                        String s = parentFile.getAbsolutePath() + File.separator + target;
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                        showToast(getString(R.string.toast_rename_suc));
                        exitEditMode();
                        // After edit mode is left, the reload is posted through the edit bar view
                        // to run 100 ms later.
                        rlNavEdit.postDelayed(() -> initData(), 100);
                    } else {
                        showToast(getString(R.string.toast_rename_fail));
                    }
                }
            }
        });
        editInputDialog.showDialog();
    }
}
