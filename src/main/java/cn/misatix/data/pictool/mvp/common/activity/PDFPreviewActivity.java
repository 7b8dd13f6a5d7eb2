/*
 * Displays a PDF file inside a WebView through a bundled pdf.js viewer page and lets the user
 * watermark, restore, share or export it through a PdfPresenter. setupPage reads the launch extras
 * and binds the views, then initEventAndData configures the WebView and loads the source file. The
 * PdfView.PdfViewCallback methods receive new file paths, store them and reload the viewer.
 * currentPath is the shared state that every action reads, so each button handler sets it before
 * acting. Member and login checks decide which file each action works on, and all three tracked
 * files are deleted when the screen is destroyed.
 */
package cn.misatix.data.pictool.mvp.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.DateUtil;
import cn.zalmevex.zip.allround.ExportNameDialog;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.InputDialog2;
import cn.zalmevex.zip.allround.LoadingDialog;
import cn.zalmevex.zip.allround.PathConfig;
import cn.zalmevex.zip.allround.PdfPresenter;
import cn.zalmevex.zip.allround.PdfView;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.VipDialogUtil;
import cn.misatix.data.pictool.R;

import java.io.File;

public class PDFPreviewActivity extends BaseActivity<PdfPresenter> implements PdfView.PdfViewCallback, View.OnClickListener {

    public WebView webView;
    public LinearLayout removeLogoContainer;
    public TextView rightButton;
    public ImageView leftButton;
    public TextView titleView;
    /**
     * The file passed in by the launcher, also used as the unwatermarked version to restore to.
     */
    public String sourcePdfPath;
    /**
     * Set by onSavedPathReady, and used as the working file for non-VIP users when member features
     * are enabled.
     */
    public String savedPdfPath;
    public String remotePdfPath;
    /**
     * The file currently shown and the one that share, save and watermark act on.
     */
    public String currentPath;
    public static String KEY_PATH = "key_path"; //路径
    public static String KEY_DOCUMENT_ID = "key_document_id", KEY_ACTY = "key_acty";
    /**
     * -1 means no document id was passed, which is the only case where the share and export
     * dialogs prefill a generated file name.
     */
    public long documentId = -1L;
    public int sourceType = -1;
    public InputDialog watermarkDialog;
    public InputDialog2 shareDialog;
    public ExportNameDialog exportDialog;
    public LoadingDialog loadingDialog;
    /**
     * Time of the last accepted click, used by onClick to drop taps that come within 300 ms of it.
     */
    public long lastClickTime = 0;

    @Override
    public void setupPage() {
        readIntentExtras();
        initView();
        titleView.setText("PDF预览");
        rightButton.setText("还原");
        // The restore button stays hidden until onRemotePathReady produces a file that can be
        // restored from.
        rightButton.setVisibility(View.GONE);
        StatusBarUtils.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        // Dismissed by the WebViewClient in initWebView once the viewer page finishes loading.
        showLoadingDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void initEventAndData() {
        // The client has to be installed before the first loadUrl, or the first onPageFinished
        // would not dismiss the loading dialog.
        initWebView();
        currentPath = sourcePdfPath;
        removeLogoContainer.setVisibility(View.GONE);
        loadPdfUrl(currentPath);
    }

    public final void initView() {
        leftButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        rightButton = findViewById(R.id.tv_navigation_bar_right);
        webView = findViewById(R.id.webView);
        removeLogoContainer = findViewById(R.id.ll_container_remove_logo);
        leftButton.setOnClickListener(this);
        findViewById(R.id.tv_navigation_bar_right).setOnClickListener(this);
        findViewById(R.id.ll_container_addMark).setOnClickListener(this);
        findViewById(R.id.ll_container_remove_logo).setOnClickListener(this);
        findViewById(R.id.ll_container_share).setOnClickListener(this);
        findViewById(R.id.ll_container_save).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (this.presenter == null) {
            this.presenter = new PdfPresenter();
        }
    }

    public final void showShareDialog(String sourcePath) {
        // The name gets the date and time, unlike showExportDialog, which uses the date only. When
        // a document id was passed, the field is left empty for the user to fill in.
        String outputName = documentId == -1L ? getString(R.string.app_name) + " " + DateUtil.formatDateTime(System.currentTimeMillis()) : "";
        if (shareDialog == null) {
            shareDialog = new InputDialog2(activity, "确定分享PDF吗？", "分享文件名：", "取消", "确定");
        }
        shareDialog.getEditText().setText(outputName);
        // The listener is replaced on every call so that onConfirm captures this call's
        // sourcePath, even though the dialog instance is reused.
        shareDialog.setOnDialogClickListener(new InputDialog2.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String name = shareDialog.getEditText().getTrimmedString();
                // An empty trimmed name keeps the dialog open and only shows a toast.
                if (TextUtils.isEmpty(name)) {
                    showToast("文件名不能为空");
                    return;
                }
                shareDialog.dismiss();
                presenter.sharePdf(sourcePath, name);
            }

            @Override
            public void onCancel() {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // The pdf.js viewer needs JavaScript. File access from file URLs lets the asset page fetch
        // the local PDF named in its file parameter.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }
        });
    }

    public final void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        sourcePdfPath = bundle.getString(KEY_PATH);
        new StringBuilder().append("sourcePdfPath:").append(sourcePdfPath);
        documentId = bundle.getLong(KEY_DOCUMENT_ID, -1L);
        // getInt without a default yields 0 when the extra is absent, so sourceType only stays -1
        // if this line is never reached.
        sourceType = bundle.getInt(KEY_ACTY);
    }

    public final void showExportDialog(String sourcePath) {
        // The dialog is built once and reused, but the prefilled name is reset on every call.
        String outputName = documentId == -1L ? getString(R.string.app_name) + " " + DateUtil.formatDate(System.currentTimeMillis()) : "";
        if (exportDialog == null) {
            exportDialog = new ExportNameDialog(activity, activity.getResources().getString(R.string.dialog_title_export), activity.getResources().getString(R.string.dialog_content_export), null, "确定");
        }
        exportDialog.getEditText().setText(outputName);
        exportDialog.setOnDialogClickListener(new ExportNameDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String name = exportDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(name)) {
                    showToast("文件名不能为空");
                    return;
                }
                exportDialog.dismiss();
                String path = PathConfig.PDF_EXPORT_DIR;
                // The extension is appended after validation. For example, "Report" is exported as
                // "Report.pdf" into PDF_EXPORT_DIR.
                name = name + ".pdf";
                presenter.exportPdf(path, name, sourcePath);
            }

            @Override
            public void onCancel() {
                exportDialog.dismiss();
            }
        });
        exportDialog.show();
    }

    @Override
    public void onLoginSuccess() {
        // Once the user becomes VIP, the view falls back to the original source file and the
        // restore and remove-logo controls are hidden.
        if (AdSwitchUtil.isVip()) {
            currentPath = sourcePdfPath;
            rightButton.setVisibility(View.GONE);
            loadPdfUrl(currentPath);
            removeLogoContainer.setVisibility(View.GONE);
        }
    }

    public final void showWatermarkDialog() {
        if (null == watermarkDialog) {
            watermarkDialog = new InputDialog(activity, "输入防盗水印标识", null, null);
            // Unlike the share and export dialogs, this one keeps the previous input between
            // showings because its text is never reset.
            watermarkDialog.getEditText().setMaxLines(15);
        }

        watermarkDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onConfirm() {
                String msg = watermarkDialog.getEditText().getTrimmedString();
                if (TextUtils.isEmpty(msg)) {
                    showToast("输入不能为空");
                    return;
                }
                watermarkDialog.dismiss();
                // currentPath has already been chosen by the addMark branch of onClick before this
                // dialog is shown.
                presenter.addWatermark(currentPath, msg);
            }

            @Override
            public void onCancel() {
                watermarkDialog.dismiss();
            }
        });
        watermarkDialog.show();
    }

    public final void loadPdfUrl(String path) {
        new StringBuilder().append("showPdf: ").append(path);
        // Passing "/" as allowed keeps path separators intact while other characters are escaped.
        // For example, "/sdcard/My File.pdf" becomes file=/sdcard/My%20File.pdf.
        String url = "file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(path, "/");
        webView.loadUrl(url);
    }

    @Override
    public void onExportStarted(String path) {
        showLoadingDialog2();
    }

    @Override
    public void openPdfFile(String savedPath) {
        // Hands the finished file to the system share flow rather than opening it in this screen.
        AppRatingHelper.shareFile(activity, new File(savedPath));
    }

    @Override
    public void onSavedPathReady(String path) {
        savedPdfPath = path;
        currentPath = path;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadPdfUrl(path);
    }

    @Override
    public void onRemotePathReady(String remotePath) {
        rightButton.setVisibility(View.VISIBLE);
        remotePdfPath = remotePath;
        currentPath = remotePath;
        loadPdfUrl(currentPath);
    }

    public final void showLoadingDialog2() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, activity.getResources().getString(R.string.dialog_content_export));
        }
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        // For example, taps at 1000 ms and 1200 ms leave only the first one handled. An ignored
        // tap does not update lastClickTime, so a tap at 1301 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            // With member features enabled, only VIP users restore to the source file, and others
            // go back to the saved file. Without member features, the source file is always used.
            if (ExternalAppLauncher.isMemberFeatureEnabled()) {
                if (AdSwitchUtil.isVip()) {
                    currentPath = sourcePdfPath;
                } else {
                    currentPath = savedPdfPath;
                }
            } else {
                currentPath = sourcePdfPath;
            }
            rightButton.setVisibility(View.GONE);
            loadPdfUrl(currentPath);
        } else if (id == R.id.ll_container_addMark) {
            // Adding a watermark needs a login when member features are on. Non-VIP users then
            // watermark the saved file instead of the source.
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isLoggedIn()) {
                showToast(getString(R.string.toast_login));
                VipDialogUtil.toLogin(this);
                return;
            }
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isVip()) {
                currentPath = savedPdfPath;
            } else {
                currentPath = sourcePdfPath;
            }
            showWatermarkDialog();
        } else if (id == R.id.ll_container_remove_logo) {
            // Removing the logo needs both a login and VIP when member features are on, and simply
            // shows the source file again.
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isLoggedIn()) {
                showToast(getString(R.string.toast_login));
                VipDialogUtil.toLogin(this);
                return;
            }
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isVip()) {
                VipDialogUtil.toVip(this);
                return;
            }
            currentPath = sourcePdfPath;
            rightButton.setVisibility(View.GONE);
            loadPdfUrl(currentPath);
        } else if (id == R.id.ll_container_share) {
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isLoggedIn()) {
                showToast(getString(R.string.toast_login));
                VipDialogUtil.toLogin(this);
                return;
            }
            // Shares whichever file is currently displayed.
            showShareDialog(currentPath);
        } else if (id == R.id.ll_container_save) {
            if (ExternalAppLauncher.isMemberFeatureEnabled() && !AdSwitchUtil.isLoggedIn()) {
                showToast(getString(R.string.toast_login));
                VipDialogUtil.toLogin(this);
                return;
            }
            showExportDialog(currentPath);
        }
    }

    @Override
    public void onDestroy() {
        // All three working files are removed when the screen closes, including the source file
        // passed in by the caller. Dialogs are dismissed before super.onDestroy.
        FileRenamer.deleteFile(sourcePdfPath);
        FileRenamer.deleteFile(remotePdfPath);
        FileRenamer.deleteFile(savedPdfPath);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
