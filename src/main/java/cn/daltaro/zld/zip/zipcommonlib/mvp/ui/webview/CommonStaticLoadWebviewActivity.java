/*
 * Shows one page in a WebView under a navigation bar whose back control steps through web history
 * before closing. Callers build the launch Bundle with buildArgs or buildArgsWithWx. initView
 * reads those extras first, then wires the bar. initEventAndData loads the link and configures the
 * WebView. When the title equals one fixed string, a service entry is set up whose tap passes wxId
 * and wxCorId either to CustomerServiceActivity or to FeatureSwitch. The bar's back icon, the back
 * key and onBackPressed all go through goBackOrFinish.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.CustomerServiceActivity;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;

public class CommonStaticLoadWebviewActivity extends BaseActivity<WebviewPresenter> implements CommonStaticLoadWebviewContract.WebviewView {

    public ImageView backView;
    public TextView closeView;
    public TextView titleView;
    public WebView webView;
    public String title;
    public String link;
    /**
     * Keys shared by the two build methods and readIntentExtras; if a key differs, the matching
     * field is read as null.
     */
    public static final String KEY_LINK = "key_link";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_WX_ID = "key_wx_id";
    public static final String KEY_WX_CORID = "key_wx_corid";
    public String wxId;
    public String wxCorId;
    public LinearLayout serviceLayout;

    @Override
    public int getLayoutId() {
        return R.layout.acty_common_webview2;
    }

    @Override
    public void inject() {
        // The presenter is created only when absent, so a repeated inject keeps the existing
        // instance.
        if (mPresenter == null) {
            mPresenter = new WebviewPresenter();
        }
    }

    @Override
    public void refreshState() {

    }

    @Override
    public void resetState() {

    }

    /**
     * Puts only the link and title, so wxId and wxCorId are read as null later.
     */
    public static Bundle buildArgs(String link, String title) {
        final Bundle args = new Bundle();
        args.putString(KEY_LINK, link);
        args.putString(KEY_TITLE, title);
        return args;
    }

    public static Bundle buildArgsWithWx(String link, String title, String wxId, String wxCorid) {
        final Bundle args = new Bundle();
        args.putString(KEY_LINK, link);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_WX_ID, wxId);
        args.putString(KEY_WX_CORID, wxCorid);
        return args;
    }

    @Override
    public FragmentActivity getViewContext() {
        return this.mActivity;
    }

    @Override
    public void initView() {
        // This must run first, because the title set below and the link loaded in initEventAndData
        // come from these extras.
        readIntentExtras();


        StatusBarUtils.setStatusBar(this, getWindow());
        backView = findViewById(R.id.iv_navigation_bar_left);
        closeView = findViewById(R.id.tv_navigation_bar_left_close);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        webView = findViewById(R.id.web_view);

        titleView.setText(title);


        // Close always finishes the activity, skipping any web history that remains.
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                CommonStaticLoadWebviewActivity.this.finish();
            }
        });

        backView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                handleBack(CommonStaticLoadWebviewActivity.this);
            }
        });

        // Only a page with this exact title gets the service entry; for other titles, ll_service
        // is never looked up.
        if (title.equals("帮助中心")) {
            serviceLayout = findViewById(R.id.ll_service);
            // The entry is visible only while feature switch 3 is on; when the switch is off it is
            // GONE but still keeps its click listener.
            int visibility = FeatureSwitch.isEnabled(3) ? View.VISIBLE : View.GONE;
            serviceLayout.setVisibility(visibility);

            serviceLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    // Application ids in the list below open the in-app service screen. Any other
                    // id falls to FeatureSwitch.openCustomerService, which gets the same two
                    // values.
                    switch (getPackageName()) {
                        case "cn.zalmevex.zip.allround":
                        case "cn.yunzhimi.zipfile.compress":
                        case "cn.daltaro.zld.compression.unzip":
                        case "cn.yunzhimi.zip.fileunzip":
                        case "cn.daltaro.zld.zipviewer":
                        case "cn.zalmevex.unzipmaster":
                            startActivity(CustomerServiceActivity.class, CustomerServiceActivity.buildArgs(getWxId(CommonStaticLoadWebviewActivity.this), getWxCorId(CommonStaticLoadWebviewActivity.this)));
                            break;
                        default:
                            FeatureSwitch.openCustomerService(CommonStaticLoadWebviewActivity.this, getWxId(CommonStaticLoadWebviewActivity.this), getWxCorId(CommonStaticLoadWebviewActivity.this));
                    }
                }
            });

        }


    }

    @Override
    public void initEventAndData() {
        webView.loadUrl(link);
        WebSettings webSetting = webView.getSettings();
        // JavaScript is on and file access is allowed, but pages loaded from file URLs may not
        // reach other file or cross-origin content.
        webSetting.setJavaScriptEnabled(true);//设置WebView支持JavaScript脚本
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);//设置是否显示放大缩小按钮
        webSetting.setDisplayZoomControls(false);//设置不显示放大缩小按钮
        // A wide viewport with overview mode opens pages zoomed out to screen width, and the
        // single-column layout reflows the text.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // android.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 设置不用系统浏览器打开,直接显示在当前Webview
                if (!url.startsWith("http")) {
                    // Any URL not starting with http, for example a mailto: link, is cancelled and
                    // nothing loads. http and https both pass the prefix check and load inside
                    // this WebView.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Static entry used by the bar's back icon; it behaves the same as the back key.
     */
    public static void handleBack(CommonStaticLoadWebviewActivity activity) {
        activity.goBackOrFinish();
    }

    public final void goBackOrFinish() {
        // For example, after the user follows one link, back returns to the first page and shows
        // the close button for a one-tap exit. A later back with no history left finishes the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
            closeView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    public final void readIntentExtras() {
        // Each field is null when its key was not put, as for both wx values with buildArgs.
        final Bundle args = getIntent().getExtras();
        title = (String) args.get(KEY_TITLE);
        link = (String) args.get(KEY_LINK);
        wxId = (String) args.get(KEY_WX_ID);
        wxCorId = (String) args.get(KEY_WX_CORID);
    }


    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @JavascriptInterface
    public void startPersonalAdSetting() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default finish never runs; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Static getters read by the service entry's click listener to pass the ids on.
     */
    public static String getWxId(CommonStaticLoadWebviewActivity activity) {
        return activity.wxId;
    }

    public static String getWxCorId(CommonStaticLoadWebviewActivity activity) {
        return activity.wxCorId;
    }
}
