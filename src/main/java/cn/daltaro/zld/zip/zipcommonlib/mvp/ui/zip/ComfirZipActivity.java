/*
 * Runs the screen that confirms compression of a list of file paths, which arrive as a JSON string
 * in the intent extras. The user picks archive format, name, password, compression level and
 * split-volume size here before a ComfirZipPresenter does the work. Pressing the zip button first
 * asks the presenter for read/write permission. Its callback validates input and applies login,
 * VIP, size, file-count and free-quota gates. It then reaches startZip, which may divert through
 * an ad dialog, and finally the presenter's zip or zipWithPassword. The presenter reports back
 * through onZipSuccess, onZipFailed, onVerifiedAction and the other ZipView callbacks. The option
 * fields below are shared state read by every path that builds outputPath and starts a zip.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ShowPraiseCloseEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipListUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.ShowInsertAdEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.SfxSizeSelectPop;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.ZipFileListPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpSfxActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.adapter.ZipFormatAdapter;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.ZipManager;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.ConfirmDialog;
import cn.zalmevex.zip.allround.ErrorTipDialog;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.ComfirZipPresenter;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.zalmevex.zip.allround.AdConfirmDialog;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ComfirZipContract;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.VideoExtensions;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the presenter's ZipView, so the overridden callbacks below are entry points invoked from
 * outside this class as well as from its own clicks.
 */
public class ComfirZipActivity extends BaseActivity<ComfirZipPresenter> implements View.OnClickListener, ComfirZipContract.ZipView {
    /**
     * Extras key whose value is the JSON array written by buildArguments and decoded by
     * loadZipPaths.
     */
    public static final String KEY_ZIP_PATH = "key_zip_path";

    /**
     * Last view that triggered a gated action; onVerifiedAction replays the action by this view's
     * id, and the VIP-format branch swaps it for formatRecycler so no replay matches.
     */
    public View clickedView;
    /**
     * True when the current run counts as non-VIP; it selects which login rule startZip applies
     * and whether onZipSuccess increments "local_free_compress_zip_num".
     */
    public boolean isFreeUser;
    /**
     * Full archive path of the current or last run, built as AppPaths.ZIP_SAVE_DIR + zipFileName +
     * "." + format; the cancel dialog deletes this path.
     */
    public String outputPath;
    /**
     * Records the password argument of the latest startZip call.
     */
    public String zipPassword;
    /**
     * Set once onVerifiedAction sees a verified account; while true the size, file-count and
     * free-quota checks are skipped.
     */
    public boolean userVerified;
    /**
     * Whether password mode is selected; it chooses between zipWithPassword and zip in the
     * ad-reward path and in the permission callback.
     */
    public boolean passwordOn = false;
    /**
     * Records the isPasswordZip argument of the latest startZip call.
     */
    public boolean withPassword;
    /**
     * Index into VideoExtensions.ZIP_FORMATS, changed only from the format grid's selected
     * position.
     */
    public int formatIndex = 0;
    /**
     * Starts at 5, but initView resets it to 3 to match the default radio button; the listener
     * keeps it at 1, 3, 5, 7 or 9.
     */
    public int compressLevel = 5;
    /**
     * Split-volume size chosen in SfxSizeSelectPop; 0 means no splitting.
     */
    public int sfxSize = 0;
    /**
     * Source paths decoded from the extras; the same list object is handed to ZipFileListPopup,
     * whose dismiss listener re-reads its size.
     */
    public List<String> zipPaths;
    /**
     * Archive base name without extension, defaulted in bindZipData and replaced by the rename
     * dialog.
     */
    public String zipFileName;

    public ImageView navBackIcon;
    public TextView   navigationTitleText;
    public TextView   zipNameText;
    public TextView   pathText;
    public TextView   zipNumsText;
    public RecyclerView formatRecycler;
    public ImageView    unPasswordIcon;
    public ImageView    passwordIcon;
    public MyXeditText passwordInput;
    public ImageView    passwordVipIcon;
    public RadioGroup   levelGroup;
    public RadioButton  level1Radio;
    public RadioButton  level3Radio;
    public LinearLayout sfxLayout;
    public TextView     sfxText;
    public ImageView    sfxIcon;
    public ImageView    level1VipIcon;
    public ImageView    solidVipIcon;

    /**
     * Dialogs and popups are created lazily on first use and reused; their listeners are re-set on
     * every show so the closures capture the current arguments.
     */
    public BaseHitDialog    zipConfirmDialog;
    public InputDialog      renameDialog;
    public BaseHitDialog    existDialog;
    public AdConfirmDialog  adConfirmDialog;
    public ZipFileListPopup fileListPopup;
    public SfxSizeSelectPop sfxSizePopup;
    public ConfirmDialog    compressingDialog;

    public ErrorTipDialog zipProgressDialog;

    /**
     * Re-clicking the selected format is ignored; otherwise the adapter's selection becomes
     * formatIndex.
     */
    private void onFormatItemClick(ZipFormatAdapter adapter, BaseQuickAdapter<?, ?> a, View v, int pos) {
        if (adapter.getSelectedPosition() == pos)
            return;
        adapter.setSelectedPosition(pos);
        formatIndex = adapter.getSelectedPosition();
    }

    /**
     * Serializes the path list with Gson under KEY_ZIP_PATH; the bundle must end up as the
     * starting intent's extras, because loadZipPaths reads getIntent().getExtras().
     */
    public static Bundle buildArguments(List<String> zipPathList) {
        Bundle args = new Bundle();
        Gson gson = new Gson();
        String s = gson.toJson(zipPathList);
        args.putString(KEY_ZIP_PATH, s);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comfirzip;
    }

    @Override
    public void inject() {
        // Creates the presenter directly, so mPresenter is a ComfirZipPresenter and the casts
        // further down hold.
        mPresenter = new ComfirZipPresenter();
    }

    @Override
    public void initEventAndData() {
        // initFormatRecycler reads formatRecycler, which initView assigns, so the views must
        // already be bound when this runs.
        initFormatRecycler();
    }

    /**
     * Calls loadZipPaths before the naming logic because the default name depends on zipPaths.
     * initView must run before any setText because it assigns the view fields. At least one path
     * is required, since the single-file branch reads zipPaths.get(0).
     */
    @Override
    public void bindZipData() {
        loadZipPaths();
        initView();

        navigationTitleText.setText(R.string.zip_sure);
        // With several files the default name is the app name, "_" and a formatted current
        // timestamp. With one file such as ".../report.pdf", the file name goes through
        // FileNameUtil.getNameWithoutExtension.
        if (zipPaths.size() > 1) {
            zipFileName = getResources().getString(R.string.app_name)
                    + "_" + DateUtils.formatTimestamp(new Date().getTime());
        } else {
            String name = FileNameUtil.getFileName(zipPaths.get(0));
            zipFileName = FileNameUtil.getNameWithoutExtension(name);
        }
        zipNameText.setText(zipFileName);
        zipNumsText.setText(zipPaths.size() + "个");
        // Only the displayed text swaps the external-storage root for the "手机存储" label; outputPath
        // still uses the raw AppPaths.ZIP_SAVE_DIR.
        pathText.setText(AppPaths.ZIP_SAVE_DIR.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储"));
    }

    /**
     * Binds view fields and click listeners, sets the default compression level, installs the
     * level-gating listener and shows or hides the VIP badges from AdSwitchUtil.
     */
    public final void initView() {
        navBackIcon = findViewById(R.id.iv_nav_back);
        navigationTitleText = findViewById(R.id.tv_navigation_bar_title);
        zipNameText = findViewById(R.id.tv_zip_name);
        pathText = findViewById(R.id.tv_path);
        zipNumsText = findViewById(R.id.tv_zip_nums);
        formatRecycler = findViewById(R.id.recycler_view_format);

        unPasswordIcon = findViewById(R.id.iv_un_password);
        passwordIcon = findViewById(R.id.iv_password);
        passwordInput = findViewById(R.id.ed_input_password);
        passwordVipIcon = findViewById(R.id.iv_psd_vip);
        levelGroup = findViewById(R.id.rg_level);
        level1Radio = findViewById(R.id.rb_level1);
        level3Radio = findViewById(R.id.rb_level3);
        sfxLayout = findViewById(R.id.ll_sfx);
        sfxText = findViewById(R.id.tv_sfx);
        sfxIcon = findViewById(R.id.iv_sfx);
        level1VipIcon = findViewById(R.id.iv_level1_vip);

        solidVipIcon = findViewById(R.id.iv_solid_vip);

        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.iv_edit_name).setOnClickListener(this);
        findViewById(R.id.ll_un_password).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.btn_zip).setOnClickListener(this);
        findViewById(R.id.tv_zip_nums).setOnClickListener(this);
        findViewById(R.id.iv_files).setOnClickListener(this);
        findViewById(R.id.ll_sfx).setOnClickListener(this);
        findViewById(R.id.iv_help).setOnClickListener(this);

        // 设置付费图标可见性
        passwordVipIcon.setVisibility((AdSwitchUtil.isVip() || AdSwitchUtil.isFreePasswordZip()) ? View.GONE : View.VISIBLE);
        level1VipIcon.setVisibility(AdSwitchUtil.isVip() ? View.GONE : View.VISIBLE);

        // Captured so the anonymous listener can pass the activity to VipDialogUtil.
        ComfirZipActivity activity = this;
        // Level 3 is checked before the listener is attached, so no callback fires here and
        // compressLevel is set by hand to match.
        level3Radio.setChecked(true);
        compressLevel = 3;
        levelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For non-VIP users level 1 is refused: after the login or VIP prompt,
                // level3Radio.setChecked(true) fires this listener again with rb_level3, which
                // leaves compressLevel at 3.
                if (checkedId == R.id.rb_level1) {
                    if (!AdSwitchUtil.isVip()) {
                        if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                            VipDialogUtil.toLogin(activity);
                            UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                                    "Um_Event_TouchLoginPage",
                                    "Um_Key_TouchPosition",
                                    "压缩确认_体积小");
                            level3Radio.setChecked(true);
                        } else {
                            VipDialogUtil.showVipDialog(activity,
                                    "该功能属于会员权限，开通会员可无限制使用",
                                    "压缩_体积小");
                            level3Radio.setChecked(true);
                        }
                        return;
                    } else {
                        compressLevel = 1;
                    }
                } else if (checkedId == R.id.rb_level3) {
                    compressLevel = 3;
                } else if (checkedId == R.id.rb_level5) {
                    compressLevel = 5;
                } else if (checkedId == R.id.rb_level7) {
                    compressLevel = 7;
                } else if (checkedId == R.id.rb_level9) {
                    compressLevel = 9;
                }
            }
        });

        // A stored "pay_back_success" of 1 for a user not yet VIP makes the presenter re-check the
        // payment result.
        int isPayBackSuccess = (int) SpHelper.get("pay_back_success", 0);
        if (isPayBackSuccess == 1 && !AdSwitchUtil.isVip()) {
            mPresenter.checkPayResult();
        }

        // 分卷压缩
        solidVipIcon.setVisibility((!AdSwitchUtil.isVip() && AdSwitchUtil.isSfxVipOnly()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires extras holding KEY_ZIP_PATH; the TypeToken gives PathJoiner.fromJson the
     * List<String> target type, and the result is cast unchecked.
     */
    public final void loadZipPaths() {
        Bundle arg = getIntent().getExtras();
        String s = arg.getString(KEY_ZIP_PATH);
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        zipPaths = (List<String>) PathJoiner.fromJson(s, listType);
    }

    /**
     * Fills the grid with VideoExtensions.ZIP_FORMATS; formatIndex starts at 0, so the first
     * format is the default until a click changes it.
     */
    public final void initFormatRecycler() {
        List<String> formatDatas = Arrays.asList(VideoExtensions.ZIP_FORMATS);
        ZipFormatAdapter formatAdapter = new ZipFormatAdapter();
        formatAdapter.setNewInstance(formatDatas);

        // Six columns by default, five when the running package name equals the one checked below.
        formatRecycler.setLayoutManager(new GridLayoutManager(mContext, 6));
        if (getPackageName().equals("cn.zalmevex.zip.allround")) {
            formatRecycler.setLayoutManager(new GridLayoutManager(mContext, 5));
        }
        formatRecycler.setAdapter(formatAdapter);

        ComfirZipActivity activity = this;
        formatAdapter.setOnItemClickListener((a, v, pos) -> {
            activity.onFormatItemClick(formatAdapter, a, v, pos);
        });
    }

    /**
     * Sets passwordOn and keeps the two check icons and the input field in step. Hiding also
     * clears the text, so re-enabling starts from an empty field instead of an earlier password.
     */
    public final void setPasswordVisible(boolean visible) {
        if (visible) {
            unPasswordIcon.setImageResource(R.mipmap.check_un);
            passwordIcon.setImageResource(R.mipmap.check_s);
            passwordInput.setVisibility(View.VISIBLE);
            passwordInput.setShowPwd(true);
            passwordOn = true;
        } else {
            unPasswordIcon.setImageResource(R.mipmap.check_s);
            passwordIcon.setImageResource(R.mipmap.check_un);
            passwordInput.setVisibility(View.GONE);
            passwordInput.setText("");
            passwordOn = false;
        }
    }

    /**
     * On confirm it cancels through ZipManager, closes the progress dialog and schedules deletion
     * of the partial archive.
     */
    public final void showCancelDialog() {
        if (compressingDialog == null) {
            compressingDialog = new ConfirmDialog(this,
                    "文件正在压缩中",
                    "确定要取消吗？",
                    "暂不", "确定");
        }
        compressingDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                compressingDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                compressingDialog.dismissDialog();
                ZipManager.cancelZip();
                closeWheelProgressDialog();
                // 延时删除未完成的压缩文件
                zipNameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FileRenamer.deleteFile(outputPath);
                    }
                }, 200);

            }
        });
        compressingDialog.showDialog();
    }


    /**
     * Confirming overwrites by reusing the same path. Format, level and split size are read from
     * the fields at confirm time, not when zipPath was built.
     */
    public final void showExistDialog(final String zipPath, final boolean isPasswordZip,
                                 final String password) {
        if (existDialog == null) {
            existDialog = new BaseHitDialog(mContext,
                    getString(R.string.toast_zip_aleady_exist),
                    null,
                    null);
        }
        existDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                existDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                existDialog.dismiss();
                outputPath = zipPath;
                // 重置分享或者广告观看
                SpHelper.put("watchvideo_num", 0);

                if (isPasswordZip) {
                    ((ComfirZipPresenter) mPresenter).zipWithPassword(zipPaths,
                            outputPath, password,
                            VideoExtensions.ZIP_FORMATS[formatIndex],
                            zipFileName, compressLevel, sfxSize);
                } else {
                    ((ComfirZipPresenter) mPresenter).zip(zipPaths,
                            outputPath, VideoExtensions.ZIP_FORMATS[formatIndex],
                            zipFileName, compressLevel, sfxSize);
                }
            }
        });
        existDialog.show();
    }

    /**
     * Pre-fills the current name. An empty name after trimming shows a toast and keeps the dialog
     * open; illegal characters are not checked here but in showRegisteReadWritePermissionSucc.
     */
    public final void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new InputDialog(mContext,
                    getString(R.string.dialog_title_rename),
                    null,
                    null);
        }
        renameDialog.setTitle(getString(R.string.dialog_title_rename));
        final MyXeditText et = renameDialog.getEditText();
        et.setText(zipFileName);
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                String name = et.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                renameDialog.dismissDialog();
                zipFileName = name;
                zipNameText.setText(zipFileName);
            }
        });
        renameDialog.showDialog();
    }

    /**
     * The popup is built once around the live zipPaths list; closing it refreshes the "N个" count
     * label.
     */
    public final void showFileListPopup() {
        if (fileListPopup == null) {
            fileListPopup = new ZipFileListPopup(this, zipPaths);
            fileListPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    zipNumsText.setText(zipPaths.size() + "个");
                }
            });
        }
        fileListPopup.updateTitle();
        fileListPopup.showPopupWindow();
    }

    /**
     * The chosen size goes into sfxSize, and the label shows "不分卷" for 0 or the number itself,
     * e.g. 100 shows "100".
     */
    public final void showSfxSizePopup() {
        if (sfxSizePopup == null) {
            sfxSizePopup = new SfxSizeSelectPop(this);
        }
        sfxSizePopup.setOnSizeSelectListener(new SfxSizeSelectPop.OnSizeSelectListener() {
            @Override
            public void onSizeSelected(int size) {
                sfxSize = size;
                sfxText.setText(size == 0 ? "不分卷" : size + "");
            }
        });
        sfxSizePopup.showPopupWindow(sfxLayout);
    }

    /**
     * @param isPasswordZip 是否是密码模式
     * @param password      密码
     */
    public final void startZip(final boolean isPasswordZip, final String password) {
        this.withPassword = isPasswordZip;
        this.zipPassword = password;

        // Free-quota runs use isFreeZipLoginRequired, all other runs use isLoginRequired; both
        // return after opening the login page.
        if (isFreeUser) {
            if (AdSwitchUtil.isFreeZipLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                VipDialogUtil.toLogin(this);
                UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                        "Um_Event_TouchLoginPage",
                        "Um_Key_TouchPosition",
                        "解压_开始解压");
                return;
            }
        } else {
            if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                VipDialogUtil.toLogin(this);
                UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                        "Um_Event_TouchLoginPage",
                        "Um_Key_TouchPosition",
                        "压缩确认_开始压缩");
                return;
            }
        }

        // 是否需要弹出广告
        if (!AdSwitchUtil.isVip() && AdSwitchUtil.isShowZipConfirmAd()) {
            showConfirmAdDialog();
            return;
        }

        // 压缩确认弹框
        if (zipConfirmDialog == null) {
            zipConfirmDialog = new BaseHitDialog(mContext,
                    getString(R.string.dialog_hit_zip),
                    null,
                    null);
        }

        zipConfirmDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                zipConfirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                zipConfirmDialog.dismiss();
                // The format is read when the user confirms, so it reflects any grid change made
                // while the dialog was open.
                final String outFormat = VideoExtensions.ZIP_FORMATS[formatIndex];
                UmengEventHelper.onKeyValueEvent(
                        ComfirZipActivity.this, "Um_Event_ZipFormat", "Um_Key_FormatType", outFormat);

                // FeatureSwitch.getSizeLevel summarizes zipPaths into the value logged under
                // "Um_Key_Size".
                UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this,
                        "Um_Event_Compress_File",
                        "Um_Key_Size",
                        FeatureSwitch.getSizeLevel(zipPaths));

                // Plain concatenation, so no separator is inserted between ZIP_SAVE_DIR and the
                // name; "report" with format "zip" ends in "report.zip".
                outputPath = AppPaths.ZIP_SAVE_DIR +
                        zipFileName + "." + outFormat;

                // An existing archive at that path is not overwritten without asking;
                // showExistDialog repeats the same presenter call on confirm.
                if (new File(outputPath).exists()) {
                    showExistDialog(outputPath, isPasswordZip, password);
                    return;
                }

                // 重置分享或者广告观看
                SpHelper.put("watchvideo_num", 0);

                // The password overload receives the trimmed input captured by the caller; the
                // plain overload receives no password at all.
                if (isPasswordZip) {
                    ((ComfirZipPresenter) mPresenter).zipWithPassword(zipPaths, outputPath,
                            password, outFormat, zipFileName, compressLevel, sfxSize);
                } else {
                    ((ComfirZipPresenter) mPresenter).zip(zipPaths, outputPath,
                            outFormat, zipFileName, compressLevel, sfxSize);
                }
            }
        });
        zipConfirmDialog.show();
    }

    // 压缩失败
    @Override
    public void onZipFailed(String msg) {
        // One entry per path, each followed by a comma, e.g. two paths give "a,b,". The event
        // value wraps the message, app version, environment info, sizes and types in 【…】 with ｜
        // separators.
        StringBuilder sb = new StringBuilder();
        StringBuilder sb1 = new StringBuilder();
        for (String p : zipPaths) {
            sb.append(FileRenamer.getSizeInfo(p) + ",");
            sb1.append(FileRenamer.getTypeInfo(p) + ",");
        }
        UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this, "Um_Event_StartZip",
                "Um_Key_Failure", msg + "【" + AppUtils.getAppVersionName()
                        + "｜" + UmengEventHelper.getEnvInfo()
                        + "｜" + sb
                        + "｜" + sb1
                        + "】");
        // The failure message is shown in the error dialog.
        showZipProgress(msg);
    }

    // 压缩成功
    @Override
    public void onZipSuccess(String outFilePath) {
        // Counts a free run locally; showRegisteReadWritePermissionSucc compares this counter with
        // "free_compress_zip_num".
        if (isFreeUser) {
            int localFree = (int) SpHelper.get("local_free_compress_zip_num", 0);
            SpHelper.put("local_free_compress_zip_num", localFree + 1);
        }

        showToast("压缩成功");

        UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this,
                "Um_Event_StartZip",
                "Um_Key_Sucess",
                "压缩成功");

        // 扫描文件 然后通知列表刷新
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED,
                Uri.fromFile(new File(outFilePath))));
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(outFilePath))));
        RxBus.getInstance().post(new ZipListUpdataEvent());

        // Posted on RxBus for other screens to react to.
        RxBus.getInstance().post(new TabEvent(2));
        RxBus.getInstance().post(new ZipTabEvent(0));

        AdSwitchUtil.recordZipSuccess();
        //首页开启次数
        int launchNum = (int) SpHelper.get("start_app_nums", 0);
        int zipSuccessNum = (int) SpHelper.get("zip_success_num", 0);
        // Defaults to true and is set to false once the praise event is posted, so this prompt is
        // posted at most once while the flag stays false.
        boolean isCanShow = (boolean) SpHelper.get("is_show_praise_close_2",true);

        if (!AdSwitchUtil.isVip()) {
            PraiseCloseConfigBean configBean = AdSwitchUtil.getPraiseCloseConfig();
            PraiseCloseConfigBean.FunctionPraiseConfigBean.LocationConfigBean contextMap = AdSwitchUtil.getPraiseLocationConfig(2);

            // Read before the contextMap null check, so the praise config bean and its nested
            // launch config must be present for non-VIP users.
            int launchMinNum = configBean.getFunction_praise_config().getLaunch_app_config().getMin_num();
            // All conditions must hold. For example, with 5 launches, a minimum of 3, 2 successful
            // zips and touch_num_popup 2, ShowPraiseCloseEvent(2) is posted.
            if (contextMap != null
                    && !AdSwitchUtil.isInReview()
                    && !AdSwitchUtil.hasPraised()
                    && !AdSwitchUtil.isPraiseDisabled()
                    && !AdSwitchUtil.isPraiseClosed()
                    && configBean.getFunction_praise_close() == 1
                    && launchNum >= launchMinNum
                    && zipSuccessNum >= contextMap.getTouch_num_popup()
                    && isCanShow) {
                RxBus.getInstance().post(new ShowPraiseCloseEvent(2));
                SpHelper.put("is_show_praise_close_2",false);
            }
        }

        // Navigation to the main screen always happens last, after counters, events and the praise
        // check.
        VipDialogUtil.goToMain(this, 2);
    }

    // 压缩失败弹窗
    public final void showZipProgress(String msg) {
        if (zipProgressDialog == null) {
            zipProgressDialog = new ErrorTipDialog(this);
        }
        zipProgressDialog.setMessage(msg);
        zipProgressDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_nav_back) {
            finish();
        } else if (id == R.id.iv_edit_name) {
            showRenameDialog();
        } else if (id == R.id.ll_un_password) {
            setPasswordVisible(false);

            MobclickAgent.onEvent(this,
                    "zip_without_psd");
        } else if (id == R.id.ll_password) {
            // Uses the same unlock condition as the badge in initView. clickedView is stored so
            // that onVerifiedAction can re-open the password field.
            if ((AdSwitchUtil.isVip() || AdSwitchUtil.isFreePasswordZip())) {
                clickedView = v;
                setPasswordVisible(true);

                MobclickAgent.onEvent(this,
                        "zip_with_psd");

                UmengEventHelper.onEvent(ComfirZipActivity.this, "Um_Event_ZipPwd");
            } else {
                // The locked branch returns after a login page or VIP dialog, leaving password
                // mode off.
                if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                    VipDialogUtil.toLogin(this);
                    UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                            "Um_Event_TouchLoginPage",
                            "Um_Key_TouchPosition",
                            "压缩_设置压缩密码");

                } else {
                    VipDialogUtil.showVipDialog(this,
                            "该功能属于会员权限，开通会员可无限制使用",
                            "压缩_设置压缩密码");
                }

                return;
            }

        } else if (id == R.id.btn_zip) {
            // 申请读写权限，成功后回调 showRegisteReadWritePermissionSucc
            mPresenter.requestReadWritePermission(v);
        } else if (id == R.id.tv_zip_nums || id == R.id.iv_files) {
            // 查看文件列表
            showFileListPopup();
        } else if (id == R.id.ll_sfx) {
            // 分卷压缩
            UmengEventHelper.onEvent(ComfirZipActivity.this, "Um_Event_FenJuanClick");

            // Splitting is blocked for non-VIP users only when isSfxVipOnly is set; both prompt
            // branches return before the size popup.
            if (!AdSwitchUtil.isVip() && AdSwitchUtil.isSfxVipOnly()) {
                if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                    VipDialogUtil.toLogin(this);
                    UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                            "Um_Event_TouchLoginPage",
                            "Um_Key_TouchPosition",
                            "压缩_分卷压缩");
                    return;
                } else {
                    VipDialogUtil.showVipDialog(this,
                            "分卷压缩属于会员功能，开通会员可无限制使用",
                            "压缩_分卷压缩");
                    return;
                }
            }

            // 体积选择弹窗
            showSfxSizePopup();
        } else if (id == R.id.iv_help) {
            // 分卷压缩帮助
            startActivity(HelpSfxActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        AppRatingHelper.release();
        super.onDestroy();
    }

    // 确认的时候弹广告
    public final void showConfirmAdDialog() {
        if (adConfirmDialog == null) {
            adConfirmDialog = new AdConfirmDialog(this);
        }
        adConfirmDialog.setContent("确认压缩文件吗？");
        adConfirmDialog.setListener(new AdConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                RxBus.getInstance().post(new ShowInsertAdEvent(ComfirZipActivity.this, 5));
            }
        });
        adConfirmDialog.showDialog();
    }

    @Override
    public void onAdRewardResult(int showSource) {
        if (showSource == 5) {
            final String password = passwordInput.getTextTrimmed();
            final String format = VideoExtensions.ZIP_FORMATS[formatIndex];
            outputPath = AppPaths.ZIP_SAVE_DIR +
                    zipFileName + "." + format;

            if (new File(outputPath).exists()) {
                showExistDialog(outputPath, passwordOn, password);
                return;
            }

            // 重置分享或者广告观看
            SpHelper.put("watchvideo_num", 0);

            if (passwordOn) {
                ((ComfirZipPresenter) mPresenter).zipWithPassword(zipPaths, outputPath,
                        password, format, zipFileName, compressLevel, sfxSize);
            } else {
                ((ComfirZipPresenter) mPresenter).zip(zipPaths, outputPath,
                        format, zipFileName, compressLevel, sfxSize);
            }
        }
    }

    @Override
    public void showRegisteReadWritePermissionSucc(View view) {
        // 文件选择为空
        if (CollectionUtils.isEmpty(zipPaths)) {
            showToast(getString(R.string.toast_select_file_unzip));
            return;
        }

        // 校验压缩文件名是否合法
        if (FileNameUtil.containsIllegalChars(zipFileName)) {
            showToast("文件名不合法，请使用数字,英文,下划线");
            return;
        }

        // 未选压缩格式
        if (formatIndex == -1) {
            showToast(getString(R.string.toast_select_zip_format));
            return;
        }

        // 计算文件总大小，验证会员相关
        long totalLength = FileExistsChecker.getTotalSize(zipPaths);

        // 检查密码
        final String password = passwordInput.getTextTrimmed();
        // An empty password is rejected only when password mode is on; without it the password is
        // ignored.
        if (passwordOn && TextUtils.isEmpty(password)) {
            showToast(getString(R.string.toast_psd_is_empty));
            return;
        }

        // Records the zip button so a later onVerifiedAction restarts the zip.
        clickedView = view;

        // 是否为vip压缩格式
        if (!AdSwitchUtil.isVip() && AdSwitchUtil.getVipZipFormats().contains(
                VideoExtensions.ZIP_FORMATS[formatIndex])) {
            clickedView = this.formatRecycler;
            if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                VipDialogUtil.toLogin(this);
                UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                        "Um_Event_TouchLoginPage",
                        "Um_Key_TouchPosition",
                        "压缩确认_开始压缩");
            } else {
                VipDialogUtil.showVipDialog(this,
                        getString(R.string.toast_is_vip_format,
                                VideoExtensions.ZIP_FORMATS[formatIndex]),
                        "压缩_压缩格式jar/xpi");
            }
            return;
        }

        // 不是vip时添加免费密码压缩
        if (!AdSwitchUtil.isVip() && !AdSwitchUtil.isFreePasswordZip()
                && passwordOn) {
            if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                VipDialogUtil.toLogin(this);
                UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                        "Um_Event_TouchLoginPage",
                        "Um_Key_TouchPosition",
                        "压缩确认_开始压缩");
            } else {
                VipDialogUtil.showVipDialog(this, getString(R.string.toast_free_zip_with_psd), "压缩_设置压缩密码");
            }
            return;
        }

        // 判断验证启动开关
        if (!AdSwitchUtil.isVip() && !userVerified && !AdSwitchUtil.isFreeUnlimited()) {
            // 是否大于0M(后台配置)
            float freeSize = Float.valueOf((String) SpHelper.get("jieya_yasuo_maxsize", "1"));
            if (totalLength > freeSize * 1024 * 1024) {
                String tip = "";
                if (freeSize == 0) {
                    tip = getString(R.string.toast_zip_or_unzip_need_vip, "压缩");
                } else {
                    tip = getString(R.string.toast_zip_over_free_size, (String) SpHelper.get("jieya_yasuo_maxsize", "1"));
                }
                if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                    VipDialogUtil.toLogin(this);
                    UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                            "Um_Event_TouchLoginPage",
                            "Um_Key_TouchPosition",
                            "压缩确认_开始压缩");
                } else {
                    VipDialogUtil.showVipDialog(this, tip, "压缩_文件大小超限");
                }
                return;
            }
            // With a maximum of 10, 12 files are blocked and the tip shows "10"; a maximum of 0
            // shows the VIP-required tip instead.
            int logicFile = FileExistsChecker.getFileCount(zipPaths);
            int maxFileNums = AdSwitchUtil.getFreeZipMaxFileNum();
            // 配置文件是否为0(0代表需要vip)
            if (logicFile > maxFileNums) {
                String tip = "";
                if (maxFileNums == 0) {
                    tip = getString(R.string.toast_zip_or_unzip_need_vip, "压缩");
                } else {
                    tip = getString(R.string.toast_over_zip_nums, maxFileNums + "");
                }
                if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                    VipDialogUtil.toLogin(this);
                    UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                            "Um_Event_TouchLoginPage",
                            "Um_Key_TouchPosition",
                            "压缩确认_开始压缩");
                } else {
                    VipDialogUtil.showVipDialog(this, tip, "压缩_文件个数超限");
                }
                return;
            }

            // The server total minus the local count gives the runs left. For example, 3 and 1
            // leave 2, so the run starts as free, while 3 and 3 leave 0 and the quota dialog is
            // shown. These two branches cover every case, so no non-VIP user in this block reaches
            // the code after it.
            int freeTotalNum = (int) SpHelper.get("free_compress_zip_num", 0);
            int localFreeNum = (int) SpHelper.get("local_free_compress_zip_num", 0);

            int restFreeNum = freeTotalNum - localFreeNum;

            // 首先判断免费的
            if (!AdSwitchUtil.isVip() && localFreeNum < freeTotalNum) {
                isFreeUser = true;
                if (passwordOn) {
                    startZip(true, password);
                } else {
                    startZip(false, null);
                }
                return;
            }

            // 免费试用次数已用完
            if (!AdSwitchUtil.isVip() && restFreeNum <= 0) {
                if (AdSwitchUtil.isLoginRequired() && !AdSwitchUtil.isLoggedIn()) {
                    VipDialogUtil.toLogin(this);
                    UmengEventHelper.onKeyValueEvent(ComfirZipActivity.this.getViewContext(),
                            "Um_Event_TouchLoginPage",
                            "Um_Key_TouchPosition",
                            "压缩确认_开始压缩");
                } else {
                    VipDialogUtil.showVipDialog(this, "免费次数已用完，开通会员可无限制使用", "压缩_免费次数已用完");
                }
                return;
            }
        }
        // Reached only by VIP users, verified users or when isFreeUnlimited is set.
        MobclickAgent.onEvent(this, "zip_submit");

        // 开始压缩
        isFreeUser = !AdSwitchUtil.isVip();
        if (passwordOn) {
            startZip(true, password);
        } else {
            startZip(false, null);
        }
    }

    @Override
    public void onVerifiedAction() {
        if (AdSwitchUtil.isVerified()) {
            userVerified = true;
            if (clickedView.getId() == R.id.ll_password) {
                setPasswordVisible(true);
            } else if (clickedView.getId() == R.id.btn_zip) {
                final String password = passwordInput.getTextTrimmed();
                if (passwordOn) {
                    startZip(true, password);
                } else {
                    startZip(false, null);
                }
            }
        }
    }

    @Override
    public void hideVipIcons() {
        if (AdSwitchUtil.isVip()) {
            passwordVipIcon.setVisibility(View.GONE);
            level1VipIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCloseProgressClick() {
        showCancelDialog();
    }
}
