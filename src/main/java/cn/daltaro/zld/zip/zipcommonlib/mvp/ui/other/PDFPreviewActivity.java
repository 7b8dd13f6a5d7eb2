/*
 * Shows a local PDF inside a WebView by loading a pdf.js viewer page bundled in the app assets,
 * with the PDF path passed as its file query parameter. initView reads the path from the launching
 * intent and binds the views. initEventAndData relies on both of those, so it must run after
 * initView; it shows a loading dialog, configures the WebView and starts the load. The
 * WebViewClient closes the dialog when the page finishes or fails, and on failure it also shows a
 * toast with the WebView error code.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.StatusBarUtils;

public class PDFPreviewActivity extends BaseActivity {

    public TextView titleView;

    public WebView webView;

    public LinearLayout previewLayout;

    /**
     * Set by loadPathFromIntent and used twice: as the source of the title and as the viewer's
     * file parameter.
     */
    public String pdfPath;
    public static final String KEY_PDF_PATH = "key_pdf_path";

    /**
     * Builds the extras that a caller attaches to the launching intent, and loadPathFromIntent
     * reads the same key back.
     */
    public static Bundle createArguments(String pdfPath) {
        Bundle result = new Bundle();
        result.putString(KEY_PDF_PATH, pdfPath);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdfpreview;
    }

    @Override
    public void inject() {
        if(mPresenter == null){
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void initEventAndData() {
        showLoadingDialog();
        initWebView();
        // Uri.encode keeps slashes but escapes other reserved characters, so /sdcard/my file.pdf
        // becomes /sdcard/my%20file.pdf and stays a single query value.
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html" + "?file=" + Uri.encode(pdfPath, "/"));
    }

    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The viewer is served from a file URL and reads the PDF through its path, so file access
        // and access from file URLs are turned on, while universal access from file URLs stays
        // off.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Called for failing subresources as well as the main page, so any failed request
                // closes the dialog and raises a toast.
                dismissLoadingDialog();
                showToast("加载PDF失败，请稍后再试："+error.getErrorCode());
            }
        });
    }

    public final void loadPathFromIntent() {
        Bundle bundle = getIntent().getExtras();
        pdfPath = bundle.getString(KEY_PDF_PATH);
    }

    private void onBackClicked(View view){
        finish();
    }

    @Override
    public void initView() {
        loadPathFromIntent();
        StatusBarUtils.setBarColor(this, getWindow(), R.color.white, R.color.white);
        titleView = findViewById(R.id.tv_navigation_bar_title);
        webView = findViewById(R.id.webView);
        previewLayout = findViewById(R.id.ll_preview);
        // Only the file name taken from the full path is shown as the title.
        titleView.setText(FileNameUtil.getFileName(pdfPath));
        findViewById(R.id.iv_nav_back).setOnClickListener(this::onBackClicked);
    }
}
