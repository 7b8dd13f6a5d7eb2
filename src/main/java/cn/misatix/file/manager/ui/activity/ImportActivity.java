/*
 * Lists the files in the app's import folder and lets the user open, select and operate on them.
 * getData clears any selection and asks ImportPresenter to load the folder; the presenter reports
 * back through the ImportView callbacks at the end of the class. Tapping an item opens it
 * according to its type. A long press or the item's more button switches to edit mode, where taps
 * toggle selection instead. selectedPaths drives the selected-count label and the PDF button, and
 * is handed to FileManagerHelper for move, copy, delete and rename. A broadcast receiver copies
 * files saved by an external editor back over the matching imported files.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpDetailActivity;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity.ZipFilePreviewAcivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.FileCopyUtils;
import cn.zalmevex.zip.allround.FileManagerHelper;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.ImportContract;
import cn.zalmevex.zip.allround.ImportPresenter;
import cn.zalmevex.zip.allround.MediaOpener;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.StorageUtils;
import cn.zalmevex.zip.allround.ToastUtil2;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.adapter.FileManagerImportAdapter;
import cn.misatix.file.manager.ui.fragment.ImportFragment;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own selection state (editMode, allSelected, selectedPaths) next to the adapter's
 * selection, and the methods below update both together.
 */
public class ImportActivity extends BaseActivity<ImportPresenter> implements ImportContract.ImportView, View.OnClickListener {


    public RelativeLayout navigationBar;
    public RelativeLayout navEditLayout;
    public FileManagerOpView opView;
    public TextView selectedCountText;
    public TextView selectAllText;
    public LinearLayout emptyLayout;

    public LinearLayout longClickHintLayout;

    public FileManagerImportAdapter adapter;

    /**
     * Only enterEditMode and resetSelectionState change this flag. The click handlers check
     * adapter.isEditMode() instead of this field.
     */
    public boolean editMode = false;      // 是否处于编辑/选择模式
    /**
     * Holds the last value passed to selectAll. The select-all button flips it and sets its own
     * label from it.
     */
    public boolean allSelected = false;

    /**
     * Starts as the list given to the adapter. showFileBeans replaces it with the presenter's
     * list, and the save receiver searches that list.
     */
    public List<FileBean> fileBeans = new ArrayList<>();

    /**
     * Paths of checked items in the order they were checked. It is passed to
     * FileManagerHelper.init once; afterwards this class only clears or changes it and never
     * assigns a new list.
     */
    public List<String> selectedPaths = new ArrayList<>();


    public RecyclerView recyclerView;

    /**
     * Each call builds a new fragment instance.
     */
    public static ImportFragment newImportFragment() {
        return new ImportFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_import;
    }

    @Override
    public void initEventAndData() {
        getData();
    }

    @Override
    public void refreshData() {
        getData();
    }

    @Override
    public void initStatusBar() {
        // initView runs from this hook, so the views and the adapter exist only after the base
        // class has called it.
        StatusBarUtils.setTranslucent(this);
        setStatusBarDarkFont(true);

        initView();

    }

    @Override
    public void inject() {
        // Creates the presenter only once; later calls keep the existing one.
        if (mPresenter == null) {
            mPresenter = new ImportPresenter();
        }
    }

    public void initView() {
        navigationBar = findViewById(R.id.rl_navigation_bar);
        navEditLayout = findViewById(R.id.rl_nav_edit);
        recyclerView = findViewById(R.id.rv_file);
        emptyLayout = findViewById(R.id.ll_empty);
        opView = findViewById(R.id.fileManagerOpView1);
        longClickHintLayout = findViewById(R.id.ll_hit_longclick);

        selectedCountText = findViewById(R.id.tv_nav_selec_text);
        selectAllText = findViewById(R.id.tv_nav_allselec);

        findViewById(R.id.iv_help).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_nav_search).setOnClickListener(this);


        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileManagerImportAdapter(fileBeans);

        recyclerView.setAdapter(adapter);

        adapter.setShowNewTag(true);

        // 长按点击
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (!ImportActivity.this.adapter.isEditMode()) {
                    enterEditMode();
                }
                return false;
            }
        });

        // 短按
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the adapter's current data, so the position matches the row that is
                // shown.
                FileBean bean = ImportActivity.this.adapter.getData().get(position);
                if (ImportActivity.this.adapter.isEditMode()) {
                    new StringBuilder().append("position:").append(position);
                    toggleItemSelection(bean, position);
                } else {
                    // Outside edit mode the entry opens by type. Archives go to the presenter,
                    // which may respond with showNeedPsd or showTmpUnZipSuc; audio, image and
                    // video go to their own openers.
                    if (bean.getFileType() == "archive") {
                        mPresenter.openArchive(bean.getPath(), ComfirUnzipMshdActivity.class.getName());

                    } else if (bean.getFileType() == "audio") {
                        MediaOpener.openAudio(ImportActivity.this, bean);
                    } else if (bean.getFileType() == "image") {
                        AppRatingHelper.openImage(ImportActivity.this, bean, 111);
                    } else if (bean.getFileType() == "video") {
                        ExternalAppLauncher.openVideo(ImportActivity.this, bean.getPath(), 1);
                    } else {
                        // An entry whose name matches one of the four tutorial titles opens the
                        // matching help page. Anything else goes to the generic file opener.
                        if (bean.getName().equals("教程1：微信文件导入")) {
                            startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_4, R.mipmap.help_detail_4, "教程1：微信文件导入", "微信文件导入")));
                        } else if (bean.getName().equals("教程2：QQ文件导入")) {
                            startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_5, R.mipmap.help_detail_5, "教程2：QQ文件导入", "QQ文件导入")));
                        } else if (bean.getName().equals("教程3：百度网盘导入")) {
                            startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_6, R.mipmap.help_detail_6, "教程3：百度网盘导入", "百度网盘导入")));
                        } else if (bean.getName().equals("教程4：夸克网盘导入")) {
                            startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_7, R.mipmap.help_detail_7, "教程4：夸克网盘导入", "夸克网盘导入")));
                        } else {
                            AppRatingHelper.openFile(ImportActivity.this, new File(bean.getPath()));
                        }
                    }
                }

            }
        });

        // 按钮点击
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        // Both calls need opView and the adapter to exist, so they must come after the adapter is
        // built.
        setupFileOperator();

        registerWpsReceiver();
    }

    /**
     * The checkbox toggles a single item. The more button enters edit mode and replaces any
     * selection with just this item, so the operation bar acts on it alone.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FileBean bean = this.adapter.getItem(position);
        if (view.getId() == R.id.iv_file_selec) {
            toggleItemSelection(bean, position);
        } else if (view.getId() == R.id.iv_item_more) {
            if (!this.adapter.isEditMode()) {
                enterEditMode();
            }
            this.adapter.setSelectedPosition(position);
            selectedPaths.clear();
            selectedPaths.add(bean.getPath());
            updatePdfButton();
        }
    }

    public PasswordDialog passwordDialog;

    /**
     * Copies the adapter's whole selection into selectedPaths after adapter.selectAll, so the
     * count shows what the adapter marked. Example: if the folder holds a single file named x.pdf,
     * select-all leaves exactly one path, and the PDF button appears.
     */
    public void selectAll(boolean allSelect) {
        this.allSelected = allSelect;
        new StringBuilder().append("isAllSelect:").append(allSelect);
        if (allSelect) {
            adapter.selectAll();
            selectedPaths.clear();
            selectedPaths.addAll(adapter.getSelectedPaths());
        } else {
            adapter.selectNone();
            selectedPaths.clear();
        }

        selectedCountText.setText("已选" + selectedPaths.size() + "项");
        updatePdfButton();
    }

    /**
     * Puts the screen back into browse mode: the navigation bar shows, the edit and operation bars
     * hide, and both selections are cleared. The hint line reads the adapter directly, so this
     * method needs initView to have run first.
     */
    public void resetSelectionState() {
        editMode = false;
        navigationBar.setVisibility(View.VISIBLE);
        navEditLayout.setVisibility(View.GONE);
        opView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.clearSelection();
        }
        selectAllText.setText("全选");
        selectedPaths.clear();
        updatePdfButton();
        selectedCountText.setText("已选0项");

        // The long-press hint appears only when there are rows to press.
        longClickHintLayout.setVisibility(CollectionUtils.isEmpty(adapter.getData()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves selectedPaths unchanged. A caller that needs a selection sets it afterwards, as the
     * more button does.
     */
    public final void enterEditMode() {
        editMode = true;
        navigationBar.setVisibility(View.GONE);
        navEditLayout.setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
        opView.setVisibility(View.VISIBLE);
        selectedCountText.setText(getString(R.string.please_select_file));

        longClickHintLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the adapter's selection, not selectedPaths.
     */
    public List<String> getSelectedPathList() {
        return adapter.getSelectedPaths();
    }

    /**
     * Connects the operation bar. Move, copy and delete go to the presenter, whose show callbacks
     * then reset and reload the list. Rename makes no presenter call here; the screen resets and
     * reloads 200 ms later. Any exception during setup appears as a toast, and the activity
     * carries on.
     */
    public final void setupFileOperator() {
        try {
            FileManagerHelper.create().init(ImportActivity.this, opView, selectedPaths, new FileManagerHelper.FileOperationListener() {
                @Override
                public void onMove(List<String> selectedPathList, String targetPath) {
                    mPresenter.moveFiles(selectedPathList, targetPath);
                }

                @Override
                public void onCopy(List<String> selectedPathList, String targetPath) {
                    mPresenter.copyFiles(selectedPathList, targetPath);
                }

                @Override
                public void onDelete(List<String> selectedPathList) {
                    mPresenter.deleteFiles(selectedPathList);
                }

                @Override
                public void onRename(String newName) {
                    resetSelectionState();
                    onRefreshDone();
                    navEditLayout.postDelayed(this::reloadFiles, 200L);
                }

                private void reloadFiles() {
                    getData();
                }
            }, "外部导入");

            opView.setScheme(1);
            opView.setPDFCompressListener(new FileManagerOpView.OnPdfCompressListener() {
                @Override
                public void onPdfCompressClick() {
                    // The PDF button is only made visible when selectedPaths holds exactly one
                    // .pdf path (see updatePdfButton), which is what makes get(0) valid here.
                    startActivity(PdfCompressActivity.class, PdfCompressActivity.createArgs(selectedPaths.get(0)));
                }
            });
        } catch (Exception e) {
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike enterEditMode, this leaves the editMode field, the selection and the hint as they
     * are. It can hide opView but never shows it.
     */
    public void setEditMode(boolean edit) {
        adapter.setEditMode(edit);
        if (!edit)
            opView.setVisibility(View.GONE);
        navEditLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        navigationBar.setVisibility(!edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: ["a.pdf"] shows the button, while ["a.pdf","b.pdf"] or ["a.PDF"] hide it, because
     * the size must be 1 and the suffix check is case-sensitive.
     */
    public final void updatePdfButton() {
        if (selectedPaths.size() == 1 && selectedPaths.get(0).endsWith(".pdf")) {
            opView.setPdfVisible(true);
        } else {
            opView.setPdfVisible(false);
        }
    }

    /**
     * Reuses one dialog across calls. Each call clears the input and installs a new callback, so
     * confirming unzips the latest path.
     */
    public final void showPasswordDialog(String path) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(ImportActivity.this);
        }
        MyXeditText passwordInput = passwordDialog.getEditText();

        passwordInput.setText("");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        passwordInput.setShowPwd(true);

        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onConfirm(String password) {
                // Reads the input field directly and trims it, so a password made only of spaces
                // counts as empty and the dialog stays open.
                String inputPassword = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(inputPassword)) {
                    showToast(getString(R.string.toast_password_empty));
                } else {
                    passwordDialog.dismiss();
                    mPresenter.unzipWithPassword(path, inputPassword);
                }
            }

            @Override
            public void onCancel() {
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    /**
     * Flips the bean's flag, redraws that row, then adds or removes its path. Example: tapping an
     * unselected item while 2 are chosen makes the count 3; tapping it again removes the first
     * matching path and brings the count back to 2.
     */
    public final void toggleItemSelection(FileBean bean, int position) {
        boolean isSelected = bean.isSelect();
        bean.setSelect(!isSelected);

        adapter.replaceItem(position, bean);

        if (isSelected) {
            selectedPaths.remove(bean.getPath());
        } else {
            selectedPaths.add(bean.getPath());
        }

        new StringBuilder().append("tmpSelecList.size():").append(selectedPaths.size());

        selectedCountText.setText("已选" + selectedPaths.size() + "项");

        updatePdfButton();

    }

    public final void onRefreshDone() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        } else if (v.getId() == R.id.iv_nav_search) {
            startActivity(FileManagerActivity.class, FileManagerActivity.buildSearchArgs(false, true));
        } else if (v.getId() == R.id.iv_help || v.getId() == R.id.tv_help) {
            // Every package name ends up opening the same help entry.
            switch (getPackageName()) {
                default:
                    FeatureSwitch.openHelp(ImportActivity.this, "外部导入-顶部");
                    break;
                case "cn.daltaro.zld.compression.unzip":
                    FeatureSwitch.openHelp(ImportActivity.this, "外部导入-顶部");
                    break;
            }
        } else if (v.getId() == R.id.tv_nav_cansel) {
            // Cancel leaves edit mode, clears the adapter and selectedPaths through
            // selectAll(false), and resets the button label.
            setEditMode(false);
            selectAll(false);
            selectAllText.setText("全选");
        } else if (v.getId() == R.id.tv_nav_allselec) {
            // Toggles from the stored flag, so after each press the label names the opposite
            // action.
            selectAll(!allSelected);
            selectAllText.setText(allSelected ? "全不选" : "全选");
        }
    }

    /**
     * Listens for an external editor's save and close broadcasts but acts only on save. The
     * receiver is registered on this activity.
     */
    public final void registerWpsReceiver() {
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                new StringBuilder().append("onReceive").append(action);
                if (action.equals("cn.wps.moffice.file.save")) {
                    String fileName = intent.getStringExtra("OpenFile");
                    String fileWith = intent.getStringExtra("SavePath");
                    // Any app may send this action, so the saved copy is taken only from shared
                    // storage and never from this app's private files.
                    try {
                        if (!new File(fileWith).getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
                            return;
                        }
                    } catch (IOException e) {
                        return;
                    }

                    // Matches by file name alone and keeps going after a match, so every listed
                    // file with that name gets the copy.
                    for (FileBean bean : fileBeans) {
                        if (FileNameUtil.getFileName(fileName).equals(FileNameUtil.getFileName(bean.getPath()))) {
                            String originPath = bean.getPath();// 原始文件路径
                            try {
                                // 将文件内容 复制到 originPath 原始文件路径
                                FileCopyUtils.copyToFile(originPath, new FileInputStream(new File(fileWith)));
                            } catch (FileNotFoundException e) {
                                // A missing saved file is only logged; the update time and row
                                // refresh below still run.
                                e.printStackTrace();
                            }
                            bean.setUpdataTime(System.currentTimeMillis());
                            // indexOf finds the row by looking up the bean itself in the adapter's
                            // current data.
                            adapter.notifyItemChanged(adapter.getData().indexOf(bean));
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.wps.moffice.file.save");
        intentFilter.addAction("cn.wps.moffice.file.close");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * An empty result shows the empty view and hides the list, but leaves fileBeans and the
     * adapter's old data in place.
     */
    @Override
    public void showFileBeans(List<FileBean> fileBeanList) {
        boolean isEmptyList = CollectionUtils.isEmpty(fileBeanList);
        if (isEmptyList) {
            emptyLayout.setVisibility(View.VISIBLE);
            longClickHintLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            fileBeans = fileBeanList;
            adapter.setNewInstance(fileBeanList);
            longClickHintLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showDelFile() {
        // getData also resets the selection, so the screen is already back in browse mode before
        // the reload.
        resetSelectionState();
        getData();
        onRefreshDone();
    }

    @Override
    public void showCopyFiles(List<String> newPaths) {
        // Sends each new path to the media scanner so the media index picks up the copied files,
        // then resets and reloads.
        for (String s : newPaths) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(s))));
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(s))));
        }
        resetSelectionState();
        getData();
        onRefreshDone();

    }

    @Override
    public void showMoveFiles(List<String> newPaths) {
        // Same steps as after a copy, applied to the new paths of the moved files.
        for (String s : newPaths) {
            mActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_STARTED", Uri.fromFile(new File(s))));
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(s))));
        }
        resetSelectionState();
        getData();
        onRefreshDone();
    }

    /**
     * Clears any selection, then asks the presenter to list the folder returned by
     * StorageUtils.getImportPath. The listing comes back through showFileBeans.
     */
    public final void getData() {
        resetSelectionState();

        StorageUtils.getImportPath();

        mPresenter.loadFiles(new File(StorageUtils.getImportPath()), true);
    }

    @Override
    public void showNeedPsd(String path) {
        // Called when an opened archive needs a password; confirming the dialog retries through
        // unzipWithPassword.
        showPasswordDialog(path);
    }

    @Override
    public void showTmpUnZipSuc(String path, String name, boolean isZip) {
        // Opens the archive preview on the temporary extraction, passing both values in a bundle.
        Bundle bundle = new Bundle();
        bundle.putString("key_unzip_path", path);
        bundle.putString("key_tmp_unzip_path", name);
        startActivity(ZipFilePreviewAcivity.class, bundle);
    }
}
