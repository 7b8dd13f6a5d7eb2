/*
 * Opens ComboMshdActivity with the arguments the my tab builds, waits for the server's plans to
 * fill vipAdapter, and signs the demo user in through DemoLogin when a test needs it. Payment rows
 * in the pay popup are found by their label text, and the row is taken to be the label's parent.
 * The tests cover three cases: a signed-in user picks a plan and pays by Alipay, ending in a
 * cancel toast; a user pays through the H5 channel and presses "done" on H5PayConfirmActivity,
 * which the server answers as unpaid; and a guest must accept the agreement and sign in before any
 * order exists. Every case ends with the user still not VIP.
 */
package cn.zalmevex.zip.allround.ui.my.activity;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.pay.H5PayConfirmActivity;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;

/**
 * The VIP page lists the stand-in server's plans; choosing one and paying gets an
 * unpaid answer (the pay stand-ins never pay) and the user stays non-VIP.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComboMshdActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; every test loads its plans and orders from it.
        AppServer.start(18080);
    }

    /** The VIP page as the my tab's "开通会员" button opens it, plans loaded. */
    private static ComboMshdActivity openVipPage() throws InterruptedException {
        // The trigger label is passed along as it stands, with both flags false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComboMshdActivity.class)
                .putExtras(ComboMshdActivity.buildArguments(false, false, "主动触发_个人中心"));
        ComboMshdActivity page = Robolectric.buildActivity(ComboMshdActivity.class, intent).setup().get();
        // Plans arrive asynchronously, and the tests index vipAdapter data directly, so they need
        // at least one plan loaded.
        waitUntil(() -> page.vipAdapter.getData().size() > 0);
        return page;
    }

    /** The VIP page with the demo user signed in from its user row. */
    private static ComboMshdActivity openVipPageSignedIn() throws InterruptedException {
        ComboMshdActivity page = openVipPage();
        // Tapping the user row opens the login popup that signIn completes. The wait ends once the
        // header shows the demo user's name.
        click(page.rlContainerUserinfo);
        DemoLogin.signIn();
        waitUntil(() -> "小码".contentEquals(page.tvNilkname.getText()));
        return page;
    }

    /** The row of the pay popup on screen whose label is the text. */
    private static View payRow(String label) {
        // assertNotNull fails with the label in its message, instead of causing a
        // NullPointerException on getParent.
        View found = find(DemoLogin.latestPopup().getContentView(), label);
        assertNotNull("pay row " + label, found);
        return (View) found.getParent();
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the label.
     * contentEquals compares against any CharSequence, including styled text. It returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsPlansAndPayingAnswersUnpaidUserStaysNonVip() throws Exception {
        ComboMshdActivity page = openVipPageSignedIn();
        // The server's plan order is permanent first, then yearly. Before any click, the submit
        // price contains 68.
        assertEquals("永久会员", page.vipAdapter.getData().get(0).getGoods_name());
        assertEquals("年度会员", page.vipAdapter.getData().get(1).getGoods_name());
        assertTrue(page.tvSubmitPrice.getText().toString().contains("68"));
        // Prints the page's texts and saves a screenshot for inspection; nothing here is asserted.
        System.out.println("VIP page: " + ScreenDump.texts(page));
        ScreenDump.save(page.getWindow().getDecorView(), "vip-page");

        // The second plan.
        page.rvCombo.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The RecyclerView has no child views until it is measured and laid out. At 1080 wide,
        // with height capped at 1920, getChildAt(1) becomes the second plan's row.
        page.rvCombo.layout(0, 0, 1080, page.rvCombo.getMeasuredHeight());
        click(page.rvCombo.getChildAt(1));
        // Picking the second plan switches goodsId to "2" and the price to 38.
        assertEquals("2", page.goodsId);
        assertTrue(page.tvSubmitPrice.getText().toString().contains("38"));

        click(page.llContainerPay);
        assertTrue(DemoLogin.latestPopup().isShowing());
        click(payRow("支付宝支付"));
        // The order is created before payment, so orderSn is set even though payment fails.
        waitUntil(() -> "支付已取消或网络连接出错".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(page.orderSn);
        assertFalse(AdSwitchUtil.isVip());
        // After the failed payment the page still shows the non-member state and the pay button.
        assertEquals("未获得会员", page.tvDate.getText().toString());
        assertEquals("立即开通", page.tvBtnSubmit.getText().toString());
        assertEquals(View.VISIBLE, page.llContainerPay.getVisibility());
    }

    @Test
    public void h5PaymentConfirmedDoneIsCheckedWithServerAndStaysUnpaid() throws Exception {
        // This adds channel 6 to the stored channels so the popup shows a row for it.
        SpHelper.put("pay_channels", "1,2,6");
        ComboMshdActivity page = openVipPageSignedIn();
        click(page.llContainerPay);
        click(payRow("渠道6支付"));
        Intent h5 = TestUtil.waitForStartedActivity(page);
        assertEquals(H5PayConfirmActivity.class.getName(), h5.getComponent().getClassName());
        // The confirm screen receives the order just created, under its order-number extra.
        assertEquals(page.orderSn, h5.getStringExtra(H5PayConfirmActivity.KEY_ORDER_SN));

        // The started intent is only recorded, so the test builds the confirm activity itself from
        // it.
        H5PayConfirmActivity confirm = Robolectric.buildActivity(H5PayConfirmActivity.class, h5).setup().get();
        click(confirm.findViewById(R.id.tv_pay_done));
        waitUntil(() -> "订单未支付，请完成支付后再试".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer leaves the confirm screen open so the user can try again.
        assertFalse(confirm.isFinishing());
        assertFalse(AdSwitchUtil.isVip());
    }

    @Test
    public void guestMustAcceptAgreementThenSignsInBeforeTheOrderGoesOn() throws Exception {
        ComboMshdActivity page = openVipPage();
        // A guest sees the guest nickname and the agreement checkbox row.
        assertEquals("游客模式", page.tvNilkname.getText().toString());
        assertEquals(View.VISIBLE, page.ll_agreement.getVisibility());
        click(page.llContainerPay);
        // Without agreement, only the toast appears and the pay popup is never created.
        assertEquals("请先阅读并同意《用户协议》与《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertNull(page.payPopup);

        page.ckAgree.setChecked(true);
        click(page.llContainerPay);
        click(payRow("支付宝支付"));
        // No order for a guest: without WeChat installed the login popup comes instead.
        assertNull(page.orderSn);
        // Signing in resumes the pending payment: an order is created, it fails with the cancel
        // toast, and the agreement row hides for the signed-in user.
        DemoLogin.signIn();
        waitUntil(() -> "支付已取消或网络连接出错".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(page.orderSn);
        assertEquals(View.GONE, page.ll_agreement.getVisibility());
        assertFalse(AdSwitchUtil.isVip());
    }
}
