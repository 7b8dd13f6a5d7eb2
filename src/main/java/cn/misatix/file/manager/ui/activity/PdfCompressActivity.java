/*
 * Shows one PDF chosen elsewhere, lets the user rename the output and start compression, and
 * applies a login, free-quota, VIP and ad gate before compressing. The source path arrives in the
 * launch extras under PATH_KEY and is read in initEventAndData before any view is filled. A start
 * click in onClick decides whether the press counts against the free quota and sets isVipCompress,
 * then hands off to checkLoginAndCompress. That method either shows a confirm dialog whose ad
 * event returns through onInsertAdFinished, or a hit dialog that calls compressFile directly. The
 * free-use window start and the used count live in SpHelper and are shared with onResume, which
 * shows the remaining count.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.TabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipListUpdataEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ZipTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.ShowInsertAdEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.zalmevex.zip.allround.ConfirmDialog;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.PdfCompressContract;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.PdfCompressPresenter;
import cn.misatix.file.manager.R;

import java.io.File;

public class PdfCompressActivity extends BaseActivity<PdfCompressPresenter> implements PdfCompressContract.PdfCompressView, View.OnClickListener {
    public InputDialog renameDialog;
    public TextView nameText,sizeText,outNameText,folderText,compressNumText,startCompressText,titleText,remainingText;
    public SeekBar seekBar;
    public RelativeLayout navigationBar;
    public ImageView navigationLeftIcon;
    /**
     * Extra key shared by createArgs and readIntentPath; both sides must use this same constant.
     */
    public static String PATH_KEY = "key_for_path";
    /**
     * Stays empty when the activity starts without extras; File("").length() and lastModified()
     * then both return 0.
     */
    public String filePath = "";
    public BaseHitDialog hitDialog;
    /**
     * Set to true only in the non-VIP branches of onClick; when set, a successful compression adds
     * one to the stored used count and checkLoginAndCompress applies the free-use login rule.
     */
    public boolean isVipCompress;
    public ConfirmDialog confirmDialog;

    /**
     * Builds the extras for starting this activity; PdfSelectActivity passes the single selected
     * path here.
     */
    public static Bundle createArgs(String path) {
        Bundle arg = new Bundle();
        arg.putString(PATH_KEY, path);
        return arg;
    }

    @Override
    public void onInsertAdFinished(int num) {
        // 6 is the same tag that showConfirmCompressDialog posts with ShowInsertAdEvent, so
        // compression starts only after that ad has finished, not after other ad events.
        if (num == 6) {
            compressFile();
        }
    }


    @Override
    public void setStatusBar() {
        StatusBarUtils.apply(this);
        setStatusBarLightMode(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_compress;
    }

    @Override
    public void initEventAndData() {
        // Must run before the text setup below, which reads filePath.
        readIntentPath();
        initView();
        String name = FileNameUtil.getFileName(filePath);
        nameText.setText(name);

        // The default output name is the prefix plus the source name without its extension;
        // compressFile later appends ".pdf" and the save directory.
        outNameText.setText("压缩_"+ FileNameUtil.getNameWithoutExtension(FileNameUtil.getFileName(filePath)));
        String folder = AppPaths.SAVE_DIR;
        String externalStorageDirectory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // Replaces the external storage root in the displayed path with a readable label; only the
        // shown text changes, and compressFile still uses AppPaths.SAVE_DIR.
        folder = folder.replace(externalStorageDirectory,"手机存储");
        folderText.setText(folder);
        String fileSize = FileSizeFormatter2.formatSize(new File(filePath).length(),1);
        long fileModifyTime = new File(filePath).lastModified();
        String dateTime = DateFormatter.formatDate(fileModifyTime);
        sizeText.setText(fileSize+"  "+dateTime);

    }

    public final void initView() {
        navigationBar = (RelativeLayout)findViewById(R.id.rl_navigation_bar);
        navigationLeftIcon = (ImageView)findViewById(R.id.iv_navigation_bar_left);
        titleText = (TextView)findViewById(R.id.tv_navigation_bar_center);
        nameText = (TextView)findViewById(R.id.tv_name);
        sizeText = (TextView)findViewById(R.id.tv_size);
        outNameText = (TextView)findViewById(R.id.tv_out_name);
        folderText = (TextView)findViewById(R.id.tv_folder);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        compressNumText = (TextView)findViewById(R.id.tv_compress_num);
        startCompressText = (TextView)findViewById(R.id.mStartCompressTv);
        remainingText = (TextView)findViewById(R.id.tv_canuse_num);

        navigationLeftIcon.setOnClickListener(this);
        outNameText.setOnClickListener(this);
        startCompressText.setOnClickListener(this);

        seekBar.setMax(100);
        // Progress only updates the percentage label; compressFile never reads the seek bar value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                compressNumText.setText(progress+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PdfCompressPresenter();
        }
    }

    public final void showConfirmCompressDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
        }
        confirmDialog.setContent("确认压缩PDF吗？");
        // The listener is set again on each call, so a reused dialog never keeps an old callback.
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Compression is not called here; it runs later from onInsertAdFinished(6) once
                // the ad event is handled.
                RxBus.getInstance().post(new ShowInsertAdEvent(PdfCompressActivity.this, 6));
            }
        });
        confirmDialog.showDialog();
    }

    public final void readIntentPath() {
        if (getIntent().getExtras() != null) {
            filePath = getIntent().getStringExtra(PATH_KEY);
        }
    }

    public final void showRenameDialog() {
        // A new dialog is built on each click and starts from the current output name.
        renameDialog = new InputDialog(this, getString(R.string.rename), null, null);
        MyXeditText inputText = renameDialog.getEditText();
        renameDialog.setTitle(getString(R.string.dialog_title_rename));
        inputText.setText(outNameText.getText().toString());
        renameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String newName = inputText.getText().toString().trim();
                // Blank names are rejected and the dialog stays open, so outNameText never becomes
                // empty through this path.
                if(TextUtils.isEmpty(newName)){
                    showToast("请输入文件名");
                    return;
                }
                renameDialog.dismissDialog();
                outNameText.setText(newName);
            }

            @Override
            public void onCancel() {
                renameDialog.dismissDialog();
            }
        });

        renameDialog.showDialog();
    }

    public final void compressFile() {
        // Concatenates the save directory, the edited name and ".pdf"; with the default name for
        // report.pdf the target ends in "压缩_report.pdf".
        String targetFileName = AppPaths.SAVE_DIR+outNameText.getText().toString()+".pdf";
        boolean failed = false;
        try {
            // Runs synchronously on the calling thread; any exception only sets the failure flag,
            // and nothing else is reported.
            FileRenamer.compressPdf(filePath,targetFileName);
        }catch (Exception e){
            failed = true;
        }
        // Copied into an effectively final local so the anonymous Runnable can read it.
        boolean isFailed = failed;
        // The result toast and follow-up work are delayed 200 ms through the start button's
        // handler.
        startCompressText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFailed){
                    showToast("压缩失败");
                }else{
                    showToast("压缩成功");
                    //已用免费次数加一
                    if (isVipCompress) {
                        // Reads, increments and writes back the stored used count; onClick and
                        // onResume subtract this value from free_compress_pdf_num.
                        int compressNum = (int) SpHelper.get("local_compress_pdf_num",0);
                        SpHelper.put("local_compress_pdf_num",compressNum+1);
                    }
                    //更新媒体库
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(new File(targetFileName))));
                    //扫描新的文件
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFileName))));
                    // These events ask other screens to refresh their file list and switch tabs
                    // before this screen goes to the main screen and finishes.
                    RxBus.getInstance().post(new ZipListUpdataEvent());
                    RxBus.getInstance().post(new TabEvent(2));
                    RxBus.getInstance().post(new ZipTabEvent(0));
                    VipDialogUtil.goToMain(PdfCompressActivity.this, 2);
                    finish();
                }
            }
        },200);
    }

    /**
     * Quota uses (isVipCompress) require login only when the free-use login switch is on, and all
     * other uses always require it. A non-VIP user with insert ads enabled goes through the ad
     * confirm dialog. Everyone else confirms in the reusable hit dialog, which compresses
     * directly.
     */
    public final void checkLoginAndCompress() {
        if(isVipCompress){
            if(AdSwitchUtil.isFreeUseNeedLogin() && !AdSwitchUtil.isLogin()){
                VipDialogUtil.toLogin(PdfCompressActivity.this);
                //友盟统计
                UmengEventHelper.onEventValue(getViewContext(),"Um_Event_TouchLoginPage","Um_Key_TouchPosition","图片-开始压缩");
                return;
            }
        }else{
            if (!AdSwitchUtil.isLogin()) {
                VipDialogUtil.toLogin(PdfCompressActivity.this);
                //友盟统计
                UmengEventHelper.onEventValue(getViewContext(),"Um_Event_TouchLoginPage","Um_Key_TouchPosition","图片-开始压缩");
                return;
            }
        }

        if(!AdSwitchUtil.isVip()){
            if (AdSwitchUtil.isInsertAdEnabled()) {
                showConfirmCompressDialog();
                return;
            }
        }
        if(hitDialog == null){
            hitDialog = new BaseHitDialog(mActivity,"确认压缩PDF吗",null,null);
        }
        hitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                compressFile();
            }

            @Override
            public void onCancel() {
                hitDialog.dismiss();
            }
        });
        hitDialog.show();

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_navigation_bar_left){
            finish();
        }else if(v.getId() == R.id.tv_out_name){
            showRenameDialog();
        }else if(v.getId() == R.id.mStartCompressTv){

            // Unlike the checks in checkLoginAndCompress, this one opens the login page through
            // FeatureSwitch and stops before any quota logic.
            if (!AdSwitchUtil.isLogin()) {
                FeatureSwitch.openLoginPage(this);
                return;
            }

            UmengEventHelper.onEvent(this,"Um_Event_PdfStart_Click");

            // Zero means no free-use window has been started yet; the window start is then set to
            // now and saved.
            long first_time = (long) SpHelper.get("local_compress_pdf_first_time",0l);
            int free_time = (int) SpHelper.get("free_compress_pdf_time",0);
            int free_num = (int) SpHelper.get("free_compress_pdf_num",0);
            if (first_time ==0) {
                first_time = System.currentTimeMillis();
                SpHelper.put("local_compress_pdf_first_time",first_time);
            }
            int local_num = (int) SpHelper.get("local_compress_pdf_num",0);
            // Can be zero or negative once the used count reaches the free limit, for example free
            // 3 and used 3 gives 0, which blocks the start below.
            int can_use_num = free_num-local_num;

            new StringBuilder().append("unitTime:").append(free_time);
            new StringBuilder().append("unitNum:").append(free_num);
            new StringBuilder().append("local_num:").append(local_num);

            if(AdSwitchUtil.isVip()){
                checkLoginAndCompress();
            }else {
                //在免费时间内
                if ((System.currentTimeMillis()-first_time)<free_time*1000) {
                    //在免费时间内，免费生成总数已用完
                    if (can_use_num<=0){
                        if (AdSwitchUtil.needLoginWhenFreeUsedUp() && !AdSwitchUtil.isLogin()) {
                            VipDialogUtil.toLogin(this);
                            //友盟统计
                            UmengEventHelper.onEventValue(getViewContext(),"Um_Event_TouchLoginPage","Um_Key_TouchPosition","视频_开始压缩");
                        } else {
                            VipDialogUtil.showVipDialog(PdfCompressActivity.this,"免费个数已用完，开通会员可无限制使用","视频压缩_免费个数不足");
                        }
                        return;
                    }
                    isVipCompress = true;
                    checkLoginAndCompress();
                }//不在免费时间内
                else {
                    //初始化
                    SpHelper.put("local_compress_pdf_first_time",System.currentTimeMillis());
                    SpHelper.put("local_compress_pdf_num",0);
                    isVipCompress = true;
                    checkLoginAndCompress();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int free_num = (int) SpHelper.get("free_compress_pdf_num",0);
        int local_num = (int) SpHelper.get("local_compress_pdf_num",0);
        new StringBuilder().append("unitNum:").append(free_num);
        new StringBuilder().append("local_num:").append(local_num);
        int can_use_num = free_num-local_num;
        // The label is hidden for VIP users, when no free count is configured, or when the
        // difference is exactly zero.
        if(!AdSwitchUtil.isVip()&&free_num!=0&&can_use_num!=0){
            remainingText.setText("剩余压缩PDF："+can_use_num+"个");
            remainingText.setVisibility(View.VISIBLE);
        }else{
            remainingText.setVisibility(View.GONE);
        }
    }
}
