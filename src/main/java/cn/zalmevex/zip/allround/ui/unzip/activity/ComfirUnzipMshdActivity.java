/*
 * Confirmation screen that extracts one or more archives into a chosen folder, optionally deleting
 * the source archives afterwards. initData first parses the launch intent into unzipPaths and,
 * when extras are present, a temporary path and a flag for where output goes; it then derives
 * outputDir, and every later click and dialog reads this shared state. Pressing the unzip button
 * runs a size gate, then a confirm dialog, then an overwrite dialog if the destination folder
 * exists, and finally one of three presenter extraction calls. The presenter reports back through
 * onUnzipSuccess, which returns to the main screen and broadcasts refresh events, or
 * onPasswordRequired, which prompts for a password and retries through the presenter.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.UnzipListUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipListUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.UnzipContract;
import cn.zalmevex.zip.allround.UnzipPresenter;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;

import com.google.gson.reflect.TypeToken;
import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 确认解压界面
 */
public class ComfirUnzipMshdActivity extends BaseActivity<UnzipPresenter> implements UnzipContract.UnzipView {

    /**
     * Extras keys: the first carries a JSON array of archive paths, the second an optional
     * temporary path that selects temp-file extraction, the third whether output goes next to the
     * first archive.
     */
    public static final String KEY_UNZIP_PATH = "key_unzip_path";
    public static final String KEY_TMP_UNZIP_PATH = "key_tmp_unzip_path";
    public static final String KEY_FROM_UNZIPFRAGMENT = "key_from_unzipfragment";

    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.tv_path)
    public TextView tvPath;
    @BindView(R.id.iv_un_del)
    public ImageView ivUnDel;
    @BindView(R.id.iv_del)
    public ImageView ivDel;

    /**
     * Each dialog is created on first use and then reused; its click listener is set again before
     * every show.
     */
    public BaseHitDialog confirmDialog;
    public BaseHitDialog overwriteDialog;
    public InputDialog passwordDialog;
    public BaseHitDialog vipDialog;
    /**
     * Always ends with a separator, because the confirm handler appends the archive name directly
     * without adding one.
     */
    public String outputDir;
    public String tmpUnzipPath;
    /**
     * True only when the extras hold a non-empty temporary path; in both dispatch chains it is
     * checked before the single and multi-archive cases.
     */
    public boolean hasTmpPath = false;
    /**
     * Starts false and is set only by the two option rows; it is passed to the presenter as the
     * delete-source flag.
     */
    public boolean deleteChecked = false;
    public boolean fromUnzipFragment = false;

    /**
     * In the extras branch this list is replaced by the deserialized one; its first element names
     * the destination folder and feeds temp extraction.
     */
    public List<String> unzipPaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_comfir_unzip;
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void createPresenter() {
        mPresenter = new UnzipPresenter();
    }

    @Override
    public void initData() {
        //1、接收传递过来的数据
        parseIntentExtras();
        //2、初始化界面
        tvNavigationBarTitle.setText("解压");
        outputDir = StoragePaths.DEFAULT_UNZIP_PATH;
        if (fromUnzipFragment) {
            // Example: a first path of /storage/emulated/0/Download/a.zip gives
            // /storage/emulated/0/Download/ as the output folder.
            outputDir = new File(unzipPaths.get(0)).getParent() + File.separator;
        }
        // Only the display text changes: the external storage root prefix is swapped for a
        // phone-storage label, while outputDir keeps the full path.
        tvPath.setText(outputDir.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储"));
    }


    /**
     * 解析Intent传递的数据
     */
    @SuppressWarnings("unchecked")
    private void parseIntentExtras() {
        Intent intent = getIntent();
        //注意：public static final String ACTION_VIEW = "android.intent.action.VIEW";
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            // For a VIEW intent only the data URI is used; no extras are read, so hasTmpPath and
            // fromUnzipFragment stay false and outputDir keeps the default.
            unzipPaths.add(FileExistsChecker.getPathFromUri(mActivity, intent.getData()));
        } else {
            Bundle intentExtras = intent.getExtras();
            String json = intentExtras.getString(KEY_UNZIP_PATH);

            // The JSON is deserialized as a List of String via the TypeToken; the cast is
            // unchecked, hence the suppression on the method.
            unzipPaths = (List<String>) FilePathJoiner.fromJson(json, new TypeToken<List<String>>() {
            }.getType());

            tmpUnzipPath = intentExtras.getString(KEY_TMP_UNZIP_PATH);
            fromUnzipFragment = intentExtras.getBoolean(KEY_FROM_UNZIPFRAGMENT, false);

            if (!TextUtils.isEmpty(tmpUnzipPath)) {
                hasTmpPath = true;
            }
        }
    }


    @OnClick({R.id.iv_nav_back, R.id.ll_un_del, R.id.ll_del, R.id.btn_unzip})
    public void onViewClicked(View view) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.ll_un_del:
                // The two rows act as a radio pair: each sets the flag and swaps the checked and
                // unchecked icons.
                deleteChecked = false;
                ivUnDel.setImageResource(R.mipmap.check_s);
                ivDel.setImageResource(R.mipmap.check_un);
                break;
            case R.id.ll_del:
                deleteChecked = true;
                ivUnDel.setImageResource(R.mipmap.check_un);
                ivDel.setImageResource(R.mipmap.check_s);
                break;
            case R.id.btn_unzip:
                // 如果是没有开通会员登录的用户，提示1M提示开通会员
                long size = FileExistChecker.getTotalSize(unzipPaths);
                // The limit is 1 MiB, 1048576 bytes, and it is inclusive; e.g. a non-VIP user with
                // archives totaling 1,500,000 bytes sees the VIP dialog, while exactly 1048576
                // goes straight to confirmation.
                if (AdSwitchUtil.isVip() || size <= (1 * 1024 * 1024)) {
                    // 作为会员 大于1M不提示开通  非会员但是小于1M也不提示开通
                    showConfirmDialog();
                } else {
                    showVipDialog();
                }
                break;
            default:
                break;
        }
    }


    /**
     * vip对话框
     */
    private void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new BaseHitDialog(mActivity, "您的压缩文件已大于1M！非会员用户暂只支持解压1M内的文件，开通会员后可无限制解压。",
                    "没兴趣", "去开通");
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
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_back", true);
                // Opens the membership screen with is_back set to true.
                navigateToWithExtras(ComboMshdActivity.class, bundle);
            }
        });
        vipDialog.show();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new BaseHitDialog(mActivity, "确定解压文件吗？", null, null);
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
                //查找是否存在同名文件或者文件夹
                String destPath = outputDir + FileNameUtils.getNameWithoutExtension(FileNameUtils.getFileName(unzipPaths.get(0)));
                File destFile = new File(destPath);
                if (destFile.exists()) {
                    showOverwriteDialog();
                    return;
                }
                // Dispatch order is temp file, then a single archive, then the whole list; with an
                // empty list none applies and only the dismiss takes effect.
                if (hasTmpPath) {
                    mPresenter.unzipTmpFile(tmpUnzipPath, deleteChecked, outputDir, unzipPaths.get(0));
                    return;
                }
                if (!ListUtils.isEmpty(unzipPaths) && unzipPaths.size() == 1) {
                    mPresenter.unzipFile(unzipPaths.get(0), deleteChecked, outputDir);
                    return;
                }
                if (!ListUtils.isEmpty(unzipPaths)) {
                    mPresenter.unzipFiles(unzipPaths, deleteChecked, outputDir);
                    return;
                }

            }
        });

        confirmDialog.show();
    }

    private void showOverwriteDialog() {
        if (overwriteDialog == null) {
            overwriteDialog = new BaseHitDialog(mActivity, "解压列表已存在同名文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                overwriteDialog.dismiss();
                // 覆盖到已存在同名文件的解压目录
                if (hasTmpPath) {
                    mPresenter.unzipTmpFile(tmpUnzipPath, deleteChecked, outputDir, unzipPaths.get(0));
                    return;
                }
                if (!ListUtils.isEmpty(unzipPaths) && unzipPaths.size() == 1) {
                    mPresenter.unzipFile(unzipPaths.get(0), deleteChecked, outputDir);
                    return;
                }
                if (!ListUtils.isEmpty(unzipPaths)) {
                    mPresenter.unzipFiles(unzipPaths, deleteChecked, outputDir);
                    return;
                }
            }
        });
        overwriteDialog.show();
    }


    @Override
    public void onUnzipStart() {

    }


    @Override
    public void onUnzipSuccess() {
        /*
        1、显示解压成功
        2、回到主界面，触发事件：更新解压列表和压缩列表，并切换标签页
         */

        showToast("解压成功");
        // The three events are posted 200 ms later on the UI thread through the title view: unzip
        // list refresh carrying fromUnzipFragment, zip list refresh, and a switch to tab 1.
        navigateTo(MainActivity.class);
        tvNavigationBarTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new UnzipListUpdataEvent(fromUnzipFragment));
                RxBus.getInstance().post(new ZipListUpdataEvent());
                RxBus.getInstance().post(new TabEvent(1));
            }
        }, 200L);

    }

    // 如果遇到加密的压缩包的处理 start
    /**
     * 显示密码输入框
     * */
    private void showPasswordDialog(final String filePath, final boolean isDeleteZipFile, final String unzipDir) {
        // The text watcher is attached only when the dialog is first created, so repeated prompts
        // on the reused dialog never stack watchers.
        boolean isNewDialog = passwordDialog == null;
        if (isNewDialog) {
            passwordDialog = new InputDialog(mActivity, getString(R.string.dialog_title_password), null, null);
        }
        passwordDialog.setTitle(getString(R.string.dialog_title_password));
        XEditText xEditText = passwordDialog.getEditText();
        // Clears any password left from the previous prompt before showing again.
        xEditText.setText("");
        xEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // 密码中不允许输入","和"."
        if (isNewDialog) {
            xEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Whenever the text contains a comma or period, those characters are removed.
                    // setText re-enters this listener, which then finds neither remaining.
                    if (charSequence.toString().contains(",") || charSequence.toString().contains(".")) {
                        String filtered = charSequence.toString().replace(",", "").replace(".", "");
                        xEditText.setText(filtered);
                        xEditText.setSelection(filtered.length());
                    }
                }

                public void afterTextChanged(Editable editable) {
                }
            });
        }
        // Replaced on every call so that confirm uses this call's path, delete flag and output
        // folder.
        passwordDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            public void onCancel() {
                passwordDialog.dismissDialog();
            }

            public void onConfirm() {
                String trim = xEditText.getText().toString().trim();
                // After trimming, a blank or whitespace-only entry shows a toast and leaves the
                // dialog open.
                if (TextUtils.isEmpty(trim)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                passwordDialog.dismissDialog();
                mPresenter.unzipWithPassword(filePath, isDeleteZipFile, unzipDir, trim);
            }
        });
        passwordDialog.showDialog();
    }

    /**
     * 遇到加密的压缩包，加密的时候需要输入密码
     *
     * */
    @Override
    public void onPasswordRequired(String filePath, boolean isDeleteZipFile, String outputDir) {
        // The presenter's own path, delete flag and folder are passed through, so the password
        // retry extracts with the same settings.
        showPasswordDialog(filePath, isDeleteZipFile,outputDir);
    }
    // 如果遇到加密的压缩包的处理 end

}
