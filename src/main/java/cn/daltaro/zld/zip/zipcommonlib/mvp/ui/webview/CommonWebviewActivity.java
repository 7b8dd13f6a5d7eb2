/*
 * initView reads link and title from the extras and wires the bar; initEventAndData configures the
 * web view and loads the link. Back, from both the bar's arrow and the system key, goes through
 * goBackOrFinish. The close button is shown once the user has stepped back in the page.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;

/**
 * Shows one web page (survey, appeal, refund, online service...) under a title bar. Back steps
 * back in the page's history first; the close button leaves at once. Links with other schemes
 * (tel:, weixin:...) go to the app that handles them.
 */
public class CommonWebviewActivity extends BaseActivity<Object> {

    public static final String KEY_LINK = "key_link";
    public static final String KEY_TITLE = "key_title";

    public ImageView backView;
    public TextView closeView;
    public TextView titleView;
    public WebView webView;
    public String link;
    public String title;

    public static Bundle buildBundle(String link, String title) {
        Bundle args = new Bundle();
        args.putString(KEY_LINK, link);
        args.putString(KEY_TITLE, title);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_common_webview;
    }

    @Override
    public void initView() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            link = args.getString(KEY_LINK);
            title = args.getString(KEY_TITLE);
        }
        StatusBarUtils.setStatusBar(this);
        backView = findViewById(R.id.iv_navigation_bar_left);
        closeView = findViewById(R.id.tv_navigation_bar_left_close);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        webView = findViewById(R.id.web_view);
        // A missing title leaves the bar empty until onPageFinished fills in the page's own title.
        titleView.setText(title == null ? "" : title);
        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                goBackOrFinish();
            }
        });
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initEventAndData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Pages loaded from file URLs may not read other file URLs or any other origin.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the web view; any other scheme is opened as an
                // ACTION_VIEW intent, with a toast when no app takes it.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("未找到可打开该链接的应用");
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A title given by the caller always wins; otherwise each finished page replaces
                // the bar title with its own, when it has one.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        // With no link nothing is loaded and the page stays blank behind the toast.
        if (TextUtils.isEmpty(link)) {
            showToast("页面地址为空");
            return;
        }
        webView.loadUrl(link);
    }

    public final void goBackOrFinish() {
        // The page closes only after its history is used up; for example, after following two
        // links, back steps twice and then finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            // Once shown, the close button stays visible for the rest of the page's life.
            closeView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the bar's arrow.
        goBackOrFinish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroys the web view before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }
}
