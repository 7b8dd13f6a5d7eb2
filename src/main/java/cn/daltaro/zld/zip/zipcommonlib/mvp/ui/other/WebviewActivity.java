/*
 * Shows any web page in a WebView under a navigation bar, with the title and URL taken from intent
 * extras written by createArguments. onCreate binds the views, sets the title when one was given,
 * loads the link and then configures the WebView. Back, from either the bar button or the system
 * key, steps through the page history and closes the screen once there is none left, while the
 * close button ends the screen at once. Page scripts can call back into the activity through a
 * JavaScript bridge named android.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.ViewClickListener;

public class WebviewActivity extends AppCompatActivity {

    public static final String KEY_LINK = "key_link";
    public static final String KEY_TITLE = "key_title";

    public ImageView backButton;
    public TextView closeButton;
    public TextView titleView;
    public WebView webView;

    public String link;
    public String title;

    /**
     * Reads the extras written by createArguments. The values are cast to String, so they must be
     * stored as strings.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        title = (String) extras.get(KEY_TITLE);
        link = (String) extras.get(KEY_LINK);
    }

    public static Bundle createArguments(String link, String title) {
        Bundle result = new Bundle();
        result.putString(KEY_LINK, link);
        result.putString(KEY_TITLE, title);
        return result;
    }

    public void initEventAndData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 网页图片自适应显示：
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        // Pinch zoom is enabled, but the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Together, the wide viewport and overview mode lay the page out at its declared viewport
        // width and then zoom out so it fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page scripts as window.android. Only methods marked
        // @JavascriptInterface, such as startPersonalAdSetting, can be called from the page.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
    }

    /**
     * Runs when page script calls android.startPersonalAdSetting(). WebView invokes bridge methods
     * on its own background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void startPersonalAdSetting() {
        ExternalAppLauncher.open(this);
    }

    public static void goBackFrom(WebviewActivity mActivity) {
        mActivity.goBackOrFinish();
    }

    public final void goBackOrFinish() {
        // Once the user has gone back, the close button is shown so they can leave in one tap
        // instead of unwinding the whole history.
        closeButton.setVisibility(View.VISIBLE);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        readIntentExtras();
        titleView = findViewById(R.id.tv_navigation_bar_center);
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        backButton = findViewById(R.id.iv_navigation_bar_left);
        closeButton = findViewById(R.id.tv_navigation_bar_left_close);
        webView = findViewById(R.id.web_view);
        closeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        backButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                WebviewActivity.goBackFrom(WebviewActivity.this);
            }
        });
        webView.loadUrl(link);
        initEventAndData();
    }
}
