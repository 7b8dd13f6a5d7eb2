/*
 * Offers ways to open one file from a bottom-anchored popup. bindFile must run before the popup is
 * shown. It stores the path, toasts warnings for .apk, .exe and .iso, and sets the title,
 * secondary label and visible rows from the extension. showPopupWindow shows a rename tip dialog
 * instead of the popup when the suffix holds Chinese characters. The document row checks the
 * membership limit, then storage permission, before passing the path to the document opener, or
 * shares the file when the WPS package is absent. The other-app and help rows go straight to their
 * targets.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpDetailActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.permission.PermissionApplyHintPop;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.VolumeArchiveUtils;
import cn.zalmevex.zip.allround.TipDialog;
import cn.zalmevex.zip.allround.PermissionResult;
import cn.zalmevex.zip.allround.AllFilesPermissionDialog;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.PermissionHelper;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.PermissionUtils2;
import cn.zalmevex.zip.allround.VipDialogUtil;
import io.reactivex.disposables.CompositeDisposable;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.ShareManager;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.RxTransformers;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

public class FileOpenPop extends BasePopupWindow {

    public BaseActivity activity;
    public View rootView;
    public TextView titleText;
    public TextView cancelText;
    public TextView otherTitleText;
    public LinearLayout openDocLayout;
    public LinearLayout openOtherLayout;
    public LinearLayout goHelpLayout;
    /**
     * Set only by bindFile: true for the nine types pdf, doc, docx, xls, xlsx, ppt, pptx, csv and
     * txt, false otherwise.
     */
    public boolean isSupportedDocument;//是否为支持打开的文档
    public String filePath;
    /**
     * Created on the first runtime permission request and reused afterwards. The permission result
     * handler dismisses it.
     */
    public PermissionApplyHintPop permissionHintPop;
    public PermissionHelper permissionHelper;
    public AllFilesPermissionDialog storageDialog;
    public TipDialog invalidNameDialog;

    public FileOpenPop(Context context) {
        super(context);
        // Both casts mean the popup can only be built from an activity that is a BaseActivity and
        // a FragmentActivity. Any other Context throws ClassCastException here.
        activity = (BaseActivity) context;
        setPopupGravity(Gravity.BOTTOM);
        permissionHelper = new PermissionHelper((FragmentActivity) context);
    }

    @Override
    public View onCreateContentView() {


        rootView = createPopupById(R.layout.pop_open_file);

        // initViews reads rootView, so it must come after the inflation on the line above.
        initViews();


        return rootView;
    }

    @Override
    public void showPopupWindow() {
        // Reads the filePath stored by bindFile. If the suffix it yields contains a character such
        // as 文, the tip dialog appears and the popup itself is never shown.
        if (containsChinese(FileRenamer.getSuffix(filePath))) {
            showInvalidNameDialog();
        } else {
            super.showPopupWindow();
        }
    }

    /**
     * 是否含有中文（也包含中文字符）
     */
    public boolean containsChinese(String str) {
        // The class matches one character in U+4E00 to U+9FA5, and find succeeds on the first
        // match anywhere. A single such character makes the result true, and an empty string gives
        // false.
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");

        Matcher mat = pat.matcher(str);
        return mat.find();
    }

    public void checkPermissionAndOpen(View view) {

        // Two permission models. When needsAllFilesAccess is true, only the all-files access
        // switch is consulted. Otherwise the classic read/write permissions are checked, and a
        // missing grant goes to showPermissionHint, whose result handler opens the file itself.
        if (AppRatingHelper.needsAllFilesAccess()) {
            if (!FeatureSwitch.hasAllFilesAccess()) {
                showStoragePermissionDialog();
                return;
            }
            openFile(view);
            return;
        }

        new StringBuilder().append("PermissionHelper.checkWriteAndReadPermission():").append(PermissionUtils2.checkWriteAndReadPermission());
        if (!PermissionUtils2.checkWriteAndReadPermission()) {
            showPermissionHint(view);
            return;
        }
        openFile(view);
    }

    public final void initViews() {

        titleText = rootView.findViewById(R.id.tv_title);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        otherTitleText = rootView.findViewById(R.id.tv_other_title);
        cancelText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        openDocLayout = rootView.findViewById(R.id.ll_open_doc);
        openOtherLayout = rootView.findViewById(R.id.ll_open_other);
        goHelpLayout = rootView.findViewById(R.id.ll_go_help);
        openDocLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A non-member past the free limit gets the membership dialog, and the popup stays
                // open. Members skip the limit check entirely.
                if (!AdSwitchUtil.isVip()) {
                    if (AdSwitchUtil.isLimited()) {
                        VipDialogUtil.showVipDialog(activity, "该操作属于会员权限", "分享_免费个数不足");
                        return;
                    }
                }

                // The popup closes before any permission dialog, share sheet or external app
                // appears, so it is not left on top of them.
                dismiss();

                // Checks for the WPS package name. Without it, the file goes to the share flow
                // rather than the permission-and-open path.
                if (AppUtils.isAppInstalled("cn.wps.moffice_eng")) {
                    checkPermissionAndOpen(view);
                } else {
                    shareFile();
                }
                //判断是否安装WPS，安装则打开，未安装弹出分享页面
            }
        });
        openOtherLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {

                if (!AdSwitchUtil.isVip()) {
                    if (AdSwitchUtil.isLimited()) {
                        VipDialogUtil.showVipDialog(activity, "该操作属于会员权限", "分享_免费个数不足");
                        return;
                    }
                }

                dismiss();

                // Unlike the document row, this path makes no permission check before handing the
                // File to another app.
                AppRatingHelper.openWithOtherApp(getContext(), new File(filePath));
            }
        });
        goHelpLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();

                // Opens the split-volume tutorial page, which is what the help row that bindFile
                // reveals for incomplete volume archives points to.
                HelpDataBean helpDataBean = new HelpDataBean(R.mipmap.item_help_8, R.mipmap.help_detail_8,
                        "分卷解压/压缩步骤", "分卷解压/压缩步骤");
                activity.startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(helpDataBean));
            }
        });
    }

    public final void requestPermissionAndOpen(View view) {
        CompositeDisposable holder = new CompositeDisposable();
        // The reducer keeps the first denied result, or the last result if every one was granted.
        // With READ granted and WRITE denied it yields WRITE's result, so the file opens only when
        // both are granted.
        holder.add(permissionHelper.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // One result per permission comes back; they are folded into one so the file
                // opens once.
                .reduce((PermissionResult a, PermissionResult b) -> a.granted ? b : a).toObservable()
                .compose(RxTransformers.applySchedulers())
                .subscribeWith(new RxObserver<PermissionResult>(null) {
                    @Override
                    public void onNext(PermissionResult rsp) {


                        // The hint popup is closed on every outcome, because it was shown just
                        // before the request started.
                        if (permissionHintPop != null) {

                            permissionHintPop.dismiss();
                        }
                        // The saved refusal flag is what showPermissionHint reads next time to
                        // skip the system prompt and only show a message.
                        if (rsp.granted) {
                            openFile(view);
                            // 选择同意后，将拒绝状态置false
                            SpHelper.put("is_refuse_write_permission", false);

                        } else if (rsp.shouldShowRationale) {

                            // 申请权限被拒绝1次，保存状态
                            SpHelper.put("is_refuse_write_permission", true);
                        } else {

                            // 选择不再允许，将拒绝状态置true
                            SpHelper.put("is_refuse_write_permission", true);

                            // Only the permanent-denial branch shows the refusal message. A single
                            // denial just records the flag.
                            ServiceUrlProvider.showMessage(getContext(), getContext().getResources().getString(R.string.permission_refuse_write_and_read));

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onPermissionError(view);
                    }
                }));
    }

    public final void onPermissionError(View view) {

    }

    public void bindFile(String filePath) {
        this.filePath = filePath;

        // These three checks are separate ifs on the lowercased path and only show toasts. The
        // path stays bound and the layout setup below still runs.
        if (filePath.toLowerCase().endsWith(".apk")) {
            activity.showToast("该文件为安装程序");
        }
        if (filePath.toLowerCase().endsWith(".exe")) {
            activity.showToast("该文件为电脑应用安装程序，建议发送到“电脑”安装");
        }

        if (filePath.toLowerCase().endsWith(".iso")) {
            activity.showToast("ISO 文件是一种光盘映像文件，手机不支持安装或打开");
        }

        // Any extension outside the nine listed types falls through to the non-document layout in
        // the else branch below.
        if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "pdf")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "doc")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "docx")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "xls")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "xlsx")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "ppt")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "pptx")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "csv")) {
            isSupportedDocument = true;
        } else if (FileTypeUtils.isSame(FileNameUtil.getExtension(filePath), "txt")) {
            isSupportedDocument = true;
        } else {
            isSupportedDocument = false;
        }

        if (isSupportedDocument) {
            titleText.setText("打开方式");
            otherTitleText.setText("其他应用(仅预览)");

            // On SDK 31 and above the document row is hidden even for supported types. Up to SDK
            // 30 it is shown.
            if (Build.VERSION.SDK_INT > 30) {
                openDocLayout.setVisibility(View.GONE);
            } else {
                openDocLayout.setVisibility(View.VISIBLE);
            }

        } else {


            // An incomplete split archive changes the title to point at the split-volume tutorial
            // and reveals the help row. Other unsupported types hide that row.
            boolean isPureVolumeSplit = VolumeArchiveUtils.isVolumeArchive(FileNameUtil.getExtension(filePath));
            if (isPureVolumeSplit) {
                titleText.setText("识别到您的文件可能是分卷压缩文件，且文件不完整，建议查看【分卷压缩教程】");
                otherTitleText.setText("其他应用");
                openDocLayout.setVisibility(View.GONE);
                goHelpLayout.setVisibility(View.VISIBLE);
            } else {
                titleText.setText("该文件格式需“其他应用”打开");
                otherTitleText.setText("其他应用");
                openDocLayout.setVisibility(View.GONE);
                goHelpLayout.setVisibility(View.GONE);
            }

            // Runs last, so for an .apk the install wording overrides whichever title and label
            // the branches above set.
            if (filePath.toLowerCase().endsWith(".apk")) {
                titleText.setText("该文件是一个应用安装包");
                otherTitleText.setText("安装");
            }
        }

    }


    public final void showInvalidNameDialog() {
        // The dialog is built once and reused, while the listener is set again on every call and
        // replaces the previous one.
        if (invalidNameDialog == null)
            invalidNameDialog = new TipDialog(activity, "检测到文件名称不规范", "检测到文件名称“ 后缀名”带“汉字”，建议删除汉字【重命名】后，再操作", "查看教程", "我知道了");
        invalidNameDialog.setOnDialogClickListener(new TipDialog.OnDialogClickListener() {
            @Override
            public void onCancel() {
                invalidNameDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                invalidNameDialog.dismiss();
                // The dialog is closed first, then the tutorial opens, tagged with the source name
                // of this popup.
                FeatureSwitch.openTutorial(activity, "文件打开弹窗-查看教程");
            }
        });

        invalidNameDialog.show();
    }

    public final void shareFile() {

        // getContext is cast to BaseActivity, matching the cast in the constructor.
        ShareManager shareManager = new ShareManager((BaseActivity) getContext());
        shareManager.setFilePath(this.filePath);
        //分享到第三方
        shareManager.share();

    }

    public void showPermissionHint(View viewsClick) {

        // The flag is written by the handler in requestPermissionAndOpen. Once a refusal is
        // recorded and read access is still missing, only the message appears and no new request
        // is made.
        boolean refuse = (boolean) SpHelper.get("is_refuse_write_permission", false);

        new StringBuilder().append("rxPermissions.isGranted((Manifest.permission.READ_EXTERNAL_STORAGE)):").append(permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));

        if (!permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && refuse) {
            ServiceUrlProvider.showMessage(getContext(), getContext().getResources().getString(R.string.permission_refuse_write_and_read));
            return;
        }

        // The hint text is fixed when the popup is first created, and later calls reuse the same
        // popup.
        if (permissionHintPop == null) {
            permissionHintPop = new PermissionApplyHintPop(getContext(), PermissionUtils2.getStorageHintText());
        }
        permissionHintPop.showPopupWindow();
        // The hint is shown before the request so it stays on screen while the system prompt is
        // up.
        requestPermissionAndOpen(viewsClick);

    }

    public final void showStoragePermissionDialog() {
        if (storageDialog == null) {
            // Created once and reused, with its listener replaced on every call.
            storageDialog = new AllFilesPermissionDialog(getContext(), PermissionUtils2.getAllFilesHintText());
        }
        storageDialog.setOnDialogClickListener(new AllFilesPermissionDialog.AllFilesPermissionDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming only opens the system settings page for all-files access. Cancel does
                // nothing, so in either case the file is not opened from here.
                FeatureSwitch.openAllFilesAccessSettings(getContext());
            }

            @Override
            public void onCancel() {

            }
        });

        storageDialog.show();
    }

    public final void openFile(View view) {
        // Opens the path stored by bindFile. It is called only after the permission check in
        // checkPermissionAndOpen or a grant in requestPermissionAndOpen.
        AppRatingHelper.openDocument(getContext(), filePath);
    }
}
