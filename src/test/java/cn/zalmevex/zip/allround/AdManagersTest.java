package cn.zalmevex.zip.allround;

import static cn.zalmevex.zip.allround.AdTestKit.adRequests;
import static cn.zalmevex.zip.allround.AdTestKit.adsOn;
import static cn.zalmevex.zip.allround.AdTestKit.setVip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import appserver.AppServer;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The ad managers on the main screen: the ad slots they fill ask the ad library, which
 * answers no ad, so the loading dialog goes away and the home banner slot stays empty; a paid user's
 * slots are skipped. Nothing in the app calls these managers yet, so the test calls them as a home
 * screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    private MainActivity main;
    private ImageView gif;
    private FrameLayout gifLayout;
    private FrameLayout banner;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        SpHelper.put("is_agree_privacy", true);
        adsOn();
        TimePeriodConfigUtil.saveConfig("video_incentive", 3, "on");
        TimePeriodConfigUtil.saveConfig("video_full", 4, "on");
        TimePeriodConfigUtil.saveConfig("insert", 5, "on");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        gif = new ImageView(main);
        gifLayout = new FrameLayout(main);
        banner = new FrameLayout(main);
    }

    /** Reward video, full-screen video, interstitial and the home info-flow banner get no ad. */
    @Test
    public void adSlotsGetNoAdAndCallersGoOn() {
        for (int location : new int[]{3, 4, 5}) {
            AdDisplayManager.getInstance().showAdByType(main, location, () -> {
            });
            assertNotNull(main.loadingDialog);
            assertFalse("the loading dialog goes when no ad comes", main.loadingDialog.isShowing());
        }
        HomeAdManager home = HomeAdManager.getInstance();
        home.bindAd(main, gif, gifLayout, banner);
        home.refreshAdVisibility(main);
        home.showInfoFlowAdIfAllowed(main);

        assertEquals(Arrays.asList("video_incentive ad, location 1: no ad", "video_full ad, location 0: no ad",
                "insert ad, location 1: no ad", "info_flow ad, location 0: no ad"), adRequests());
        assertEquals(0, banner.getChildCount());
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    /** The kind of ad follows the stored period's name; a location never stored asks for an insert ad. */
    @Test
    public void unknownLocationAsksForInsertAd() {
        AdDisplayManager.getInstance().showAdByType(main, 9, () -> {
        });

        assertEquals(Arrays.asList("insert ad, location 1: no ad"), adRequests());
    }

    /** A paid user's slots are skipped: no ad asked, no loading dialog, GIF ad hidden. */
    @Test
    public void paidUserSkipsAdSlots() {
        setVip();

        AdDisplayManager.getInstance().showAdByType(main, 5, () -> {
        });
        HomeAdManager home = HomeAdManager.getInstance();
        home.bindAd(main, gif, gifLayout, banner);
        home.refreshAdVisibility(main);
        home.showInfoFlowAdIfAllowed(main);

        assertNull(main.loadingDialog);
        assertEquals(new ArrayList<String>(), adRequests());
        assertEquals(View.GONE, gif.getVisibility());
        assertEquals(View.GONE, gifLayout.getVisibility());
    }
}
