/*
 * Confirms a compression job for file paths passed in as a JSON extra. It shows a default archive
 * name, the file count and the output folder, and lets the user pick a format from a grid, rename
 * the archive and optionally set a password. The compress button runs a chain of checks and
 * dialogs before handing the job to ZipPresenter: an empty list, a blank password, the size limit
 * for non-members, a yes/no confirmation, and an overwrite prompt if the target file exists.
 * onZipSuccess then notifies the media scanner, posts events and opens MainActivity.
 */
package cn.zalmevex.zip.allround.ui.zip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipListUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.ZipFileListPopup;
import cn.zalmevex.zip.allround.ZipContract;
import cn.zalmevex.zip.allround.ZipPresenter;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.MediaTypes;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.adapter.ZipFormatAdapter;

import com.google.gson.reflect.TypeToken;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ComfirZipMshdActivity extends BaseActivity<ZipPresenter> implements ZipContract.ZipView {

    /**
     * Intent extra key whose value is a JSON array of the file paths to compress; extractPaths
     * reads it.
     */
    public static final String keyZipPath = "key_zip_path";

    @BindView(R.id.iv_nav_back)
    public ImageView ivNavBack;
    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.tv_zip_name)
    public TextView tvZipName;
    @BindView(R.id.tv_path)
    public TextView tvPath;
    @BindView(R.id.recycler_view_format)
    public RecyclerView recyclerViewFormat;
    @BindView(R.id.iv_un_password)
    public ImageView ivUnPassword;
    @BindView(R.id.iv_password)
    public ImageView ivPassword;
    @BindView(R.id.ed_input_password)
    public XEditText edInputPassword;
    @BindView(R.id.tv_zip_nums)
    public TextView tvZipNums;

    /**
     * Paths to compress, parsed once in initData; the same list reference goes to the file list
     * popup and to every presenter call.
     */
    public List<String> zipPaths;
    public ZipFileListPopup fileListPopup;
    public InputDialog renameDialog;
    public BaseHitDialog vipDialog;

    /**
     * Archive base name without extension; set in initData, replaced by the rename dialog, and
     * joined with the folder and format in showConfirmDialog.
     */
    public String zipName;

    /**
     * Mirrors the password radio choice; only useEncryption(boolean) changes it, and the compress
     * button reads it.
     */
    public boolean useEncryption = false;
    /**
     * Index into MediaTypes.FORMATS. It matches the grid because the adapter is built from that
     * same array, and it stays 0, the first format, until the user taps another.
     */
    public int selectedFormatIndex = 0;
    /**
     * The confirm and overwrite dialogs are created lazily and reused; their listeners are
     * replaced on each show so they capture the current password choice.
     */
    public BaseHitDialog confirmDialog;
    public BaseHitDialog overwriteDialog;

    @Override
    public void initView() {
        setFormatSelector();

    }

    @Override
    public void createPresenter() {
        presenter = new ZipPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comfirzip;
    }

    @Override
    public void initData() {
        // Must run first: every line below reads zipPaths, and the single-file branch expects at
        // least one entry.
        extractPaths();
        tvNavigationBarTitle.setText("压缩确认");
        // Several files get a name made of the app name, two spaces and the current time; one file
        // keeps its own name minus the extension, so /x/report.pdf becomes report.
        if (zipPaths.size() > 1) {
            zipName = getResources().getString(R.string.app_name) + "  " + DateUtils.formatDate(new Date().getTime());
        } else {
            zipName = FileNameUtils.getNameWithoutExtension(FileNameUtils.getFileName(zipPaths.get(0)));
        }
        tvZipName.setText(zipName);
        tvZipNums.setText(zipPaths.size() + "个");
        // Display only: the external storage prefix of the output folder is replaced by a phone
        // storage label, while the real rootPath is still used when the archive path is built.
        tvPath.setText(StoragePaths.rootPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储"));
    }

    private void extractPaths() {
        // The activity must be started with extras holding keyZipPath; the anonymous TypeToken
        // subclass keeps the List<String> type that erasure would otherwise drop.
        zipPaths = FilePathJoiner.fromJson(getIntent().getExtras().getString(keyZipPath), new TypeToken<List<String>>() {
        }.getType());
    }

    private void setFormatSelector() {
        // Grid items come from MediaTypes.FORMATS, six per row, so an adapter position is a direct
        // index into that array.
        final ZipFormatAdapter adapter = new ZipFormatAdapter(R.layout.item_format, Arrays.asList(MediaTypes.FORMATS));
        recyclerViewFormat.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerViewFormat.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Tapping the format that is already selected does nothing; otherwise the adapter's
            // selection moves and is copied into selectedFormatIndex for the compress step.
            if (adapter.getSelectedPosition() == position) {
                return;
            }
            adapter.setSelectedPosition(position);
            selectedFormatIndex = adapter.getSelectedPosition();
        });

    }


    @OnClick({R.id.iv_nav_back, R.id.tv_zip_nums, R.id.iv_edit_name, R.id.ll_un_password, R.id.ll_password, R.id.btn_zip, R.id.iv_files})
    public void onViewClicked(View view) {
        // Returns early when isFastClick reports true, so none of the actions below run for that
        // tap.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The count label and the files icon both open the same list popup.
            case R.id.tv_zip_nums:
            case R.id.iv_files:
                showFileListPopup();
                break;
            case R.id.iv_edit_name:
                showRenameDialog();
                break;
            case R.id.btn_zip:
                if (ListUtils.isEmpty(zipPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // The total size is computed before the password check but is only used for the
                // member limit below.
                long size = FileExistChecker.getTotalSize(zipPaths);
                String zipPassword = edInputPassword.getTextTrimmed();
                // The password is trimmed, so a blank or all-space value blocks compression, but
                // only when encryption is on.
                if (useEncryption && TextUtils.isEmpty(zipPassword)) {
                    showToast("压缩密码不能为空");
                    return;
                }

                // Non-members may only compress up to 1 MB
                if (!AdSwitchUtil.isVip() && size > 1048576L) {
                    showVipDialog();
                } else if (useEncryption) {
                    showConfirmDialog(true, zipPassword);
                } else {
                    // Without encryption, null is passed as the password and showConfirmDialog
                    // takes the plain zip call.
                    showConfirmDialog(false, null);
                }
                break;
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.ll_un_password:
                useEncryption(false);
                break;
            case R.id.ll_password:
                useEncryption(true);
                break;
            default:
                break;
        }
    }

    private void showFileListPopup() {
        // The popup is built once around the zipPaths reference; on dismiss the count label
        // re-reads zipPaths.size() so it shows the list as it is after the popup closes.
        if (fileListPopup == null) {
            fileListPopup = new ZipFileListPopup(this, zipPaths);
            fileListPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvZipNums.setText(zipPaths.size() + "个");
                }
            });
        }
        // updateTitle runs on every show, including when the popup is reused.
        fileListPopup.updateTitle();
        fileListPopup.showPopupWindow();
    }

    private void showRenameDialog() {
        if (renameDialog == null) {
            // Created once; the listener is replaced on each call and reads this dialog's edit
            // text.
            renameDialog = new InputDialog(context, getString(R.string.dialog_title_rename), null, null);
        }
        renameDialog.setTitle(getString(R.string.dialog_title_rename));
        final XEditText editText = renameDialog.getEditText();
        // Prefilled with the current name so the user edits it rather than retyping it.
        editText.setText(zipName);
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                String newName = editText.getText().toString().trim();
                // An empty or whitespace-only name keeps the dialog open with a toast and leaves
                // zipName unchanged.
                if (TextUtils.isEmpty(newName)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                renameDialog.dismissDialog();
                zipName = newName;
                tvZipName.setText(zipName);
            }
        });
        renameDialog.showDialog();

    }

    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new BaseHitDialog(context, "您的压缩文件已大于1M！非会员用户暂只支持压缩1M内的文件，开通会员后可无限制压缩。", "没兴趣", "去开通");
            vipDialog.setDialogType(1);
        }
        vipDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                vipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                vipDialog.dismiss();
                Bundle bd = new Bundle();
                bd.putBoolean("is_back", true);
                // Opens the membership screen with is_back set to true; nothing here resumes the
                // compression, so the user must tap compress again.
                startActivity(ComboMshdActivity.class, bd);
            }
        });
        vipDialog.show();
    }


    /**
     * Keeps the two check icons, the password field's visibility and the useEncryption flag in
     * step. Turning encryption off also clears the typed password so a hidden value is not reused
     * later.
     */
    private void useEncryption(boolean isUse) {
        if (isUse) {
            ivUnPassword.setImageResource(R.mipmap.check_un);
            ivPassword.setImageResource(R.mipmap.check_s);
            edInputPassword.setVisibility(View.VISIBLE);
            useEncryption = true;
        } else {
            ivUnPassword.setImageResource(R.mipmap.check_s);
            ivPassword.setImageResource(R.mipmap.check_un);
            edInputPassword.setVisibility(View.GONE);
            edInputPassword.setText("");
            useEncryption = false;
        }
    }


    @Override
    public void onZipSuccess(String zipName) {
        showToast("压缩成功");
        // The parameter shadows the zipName field and is used here as a file path; the scan
        // broadcast makes that file visible to the media store.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(zipName))));
        RxBus.getInstance().post(new ZipListUpdataEvent());
        RxBus.getInstance().post(new TabEvent(2));
        // Starts MainActivity without finishing this screen.
        startActivity(MainActivity.class);
    }


    /**
     * The new listener captures hasPwd and zipPassword each time, so the reused dialog always acts
     * on the latest compress tap.
     */
    private void showConfirmDialog(boolean hasPwd, String zipPassword) {
        if (confirmDialog == null) {
            confirmDialog = new BaseHitDialog(context, "确定压缩文件吗？", null, null);
            confirmDialog.setDialogType(1);
        }
        confirmDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // No separator is added, so rootPath must end with one. For example, a root ending
                // in /Zip/ with name report and format zip gives .../Zip/report.zip.
                String rawZipName = StoragePaths.rootPath + zipName + "." + MediaTypes.FORMATS[selectedFormatIndex];
                File zipFile = new File(rawZipName);
                // An existing file is not touched here; the overwrite dialog decides, and its
                // confirm makes the same presenter call as the else branch.
                if (zipFile.exists()) {
                    showOverwriteDialog(rawZipName, hasPwd, zipPassword);
                } else {
                    if (hasPwd) {
                        presenter.encryptZip(zipPaths, rawZipName, zipPassword, MediaTypes.FORMATS[selectedFormatIndex], zipName);
                    } else {
                        presenter.zip(zipPaths, rawZipName, MediaTypes.FORMATS[selectedFormatIndex], zipName);
                    }
                }

            }
        });
        confirmDialog.show();
    }


    /**
     * Receives the path and password fixed in showConfirmDialog, while selectedFormatIndex and
     * zipName are read again when confirm is tapped.
     */
    private void showOverwriteDialog(String rawZipName, boolean hasPwd, String zipPassword) {
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(context, "压缩列表已存在同名文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                overwriteDialog.dismiss();
                if (hasPwd) {
                    presenter.encryptZip(zipPaths, rawZipName, zipPassword, MediaTypes.FORMATS[selectedFormatIndex], zipName);
                } else {
                    presenter.zip(zipPaths, rawZipName, MediaTypes.FORMATS[selectedFormatIndex], zipName);
                }
            }
        });
        overwriteDialog.show();
    }
}
