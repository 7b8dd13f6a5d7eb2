/*
 * Checks three web screens under Robolectric. Each screen is built from the intent its opener or
 * bundle builder produces, shows the given title, and loads the given URL. On back, each screen
 * first steps back within the WebView's history and only then finishes. Robolectric's WebView does
 * not follow navigation by itself, so followLink records a two-entry history by hand before each
 * back check. The last test shows that an empty URL brings up a toast while the title still
 * appears.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.WebviewActivity;
import cn.zalmevex.zip.allround.ServiceUrlProvider;

/**
 * The three web pages (agreement page, common page, help centre) open with the
 * title and link their callers give; back steps back in the page's history, then leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {

    /**
     * Wraps a screen's argument Bundle in an explicit intent aimed at that screen, using the test
     * application as context.
     */
    private static Intent intent(Class<?> screen, android.os.Bundle args) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(args);
    }

    /**
     * The page follows a link inside it, so there is one step to go back (Robolectric's WebView
     * keeps the history the test records for it, as the browser engine would).
     */
    private static void followLink(WebView webView, String url) {
        // Records the page already loaded as the first history entry; without it, going back would
        // have nowhere to land.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        webView.loadUrl(url);
        // The new URL becomes the second entry, so canGoBack holds and one back step lands on the
        // first URL.
        shadowOf(webView).pushEntryToHistory(url);
        assertTrue(webView.canGoBack());
    }

    @Test
    public void agreementPageShowsTitleAndLinkAndBackStepsBackThenLeaves() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The real opener is used, so the intent keys and the title come from its code rather than
        // from the test.
        ServiceUrlProvider.openUserAgreement(caller, "http://app.example/index/help/registerProtocol");
        // The caller's shadow captured the intent instead of starting the screen, so the screen is
        // built by hand from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals("用户协议", page.titleView.getText().toString());
        assertEquals("http://app.example/index/help/registerProtocol", shadowOf(page.webView).getLastLoadedUrl());

        followLink(page.webView, "http://app.example/index/help/privacyDetail");
        click(page.backButton);
        assertEquals("http://app.example/index/help/registerProtocol", page.webView.getOriginalUrl());
        // After a back step inside the page, the close button is visible and the screen is still
        // open.
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        assertFalse(page.isFinishing());
        // With the history back at its start, a second back leaves the screen.
        click(page.backButton);
        assertTrue(page.isFinishing());
    }

    @Test
    public void commonPageShowsTitleAndLinkAndBackStepsBackThenLeaves() {
        CommonWebviewActivity page = Robolectric.buildActivity(CommonWebviewActivity.class,
                intent(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle("http://app.example/survey", "问卷调查")))
                .setup().get();
        assertEquals("问卷调查", page.titleView.getText().toString());
        assertEquals("http://app.example/survey", shadowOf(page.webView).getLastLoadedUrl());

        followLink(page.webView, "http://app.example/survey/2");
        // The system back goes through the page history the same way the title-bar back button
        // does.
        page.onBackPressed();
        assertEquals("http://app.example/survey", page.webView.getOriginalUrl());
        assertEquals(View.VISIBLE, page.closeView.getVisibility());
        // The close view finishes the screen directly.
        click(page.closeView);
        assertTrue(page.isFinishing());
    }

    @Test
    public void helpCentreShowsTitleAndLinkAndBackStepsBackThenLeaves() {
        CommonStaticLoadWebviewActivity page = Robolectric.buildActivity(CommonStaticLoadWebviewActivity.class,
                intent(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.buildArgsWithWx(
                        "http://app.example/index/help/helpList", "帮助中心", "YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID")))
                .setup().get();
        assertEquals("帮助中心", page.titleView.getText().toString());
        assertEquals("http://app.example/index/help/helpList", shadowOf(page.webView).getLastLoadedUrl());
        // No customer-service contact way is switched on in the config: no service entry.
        assertEquals(View.GONE, page.findViewById(R.id.ll_service).getVisibility());

        followLink(page.webView, "http://app.example/index/help/detail?id=1");
        // The help centre's own back view follows the same rule: first one step back in the
        // history, then leaving.
        click(page.backView);
        assertEquals("http://app.example/index/help/helpList", page.webView.getOriginalUrl());
        click(page.backView);
        assertTrue(page.isFinishing());
    }

    @Test
    public void commonPageWithoutLinkSaysSo() {
        // An empty URL is passed, so the screen has no address to load.
        CommonWebviewActivity page = Robolectric.buildActivity(CommonWebviewActivity.class,
                intent(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle("", "申请退款"))).setup().get();
        // The toast carries the screen's empty-address message, and the title is still set.
        assertEquals("页面地址为空", ShadowToast.getTextOfLatestToast());
        assertEquals("申请退款", page.titleView.getText().toString());
    }
}
