package cn.zalmevex.zip.allround.ui.other;

import static cn.zalmevex.zip.allround.AdTestKit.adRequests;
import static cn.zalmevex.zip.allround.AdTestKit.adsOn;
import static cn.zalmevex.zip.allround.AdTestKit.setVip;
import static cn.zalmevex.zip.allround.AdTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;
import cn.daltaro.zldkj.zldadlibrary.AdRuleDataGetManager;
import cn.daltaro.zldkj.zldadlibrary.ZldADInitializer;
import cn.daltaro.zldkj.zldadlibrary.db.bean.AdRuleConfigBean;
import cn.zalmevex.zip.allround.DaoManagerProvider;
import cn.zalmevex.zip.allround.RecordEntry;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.TimePeriodConfigUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The start's ad work: with consent given, the ad rules and time periods come from the
 * server into the databases, and the splash ad slot asks the ad library (no ad) or is skipped for
 * a paid user; either way the start goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelMshdActivityAdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void consentGivenAndEmptyDatabases() {
        SpHelper.put("is_agree_privacy", true);
        DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigDao().deleteAll();
        ZldADInitializer.getDaoSession().getAdRuleConfigBeanDao().deleteAll();
    }

    /** The launcher as the system starts it; answers the screen it goes on to. */
    private static Intent start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelMshdActivity welcome = Robolectric.buildActivity(WelMshdActivity.class, launch).setup().get();
        return TestUtil.waitForStartedActivity(welcome);
    }

    /** Rules and time periods are fetched, stored, and read back for an ad location. */
    @Test
    public void startStoresAdRulesAndTimePeriods() throws Exception {
        assertFalse(TimePeriodConfigUtil.isEnabled(1));

        start();
        waitUntil(() -> AdRuleDataGetManager.getInstance().getRules(5).size() == 2
                && TimePeriodConfigUtil.isEnabled(5));

        List<String> insertRules = new ArrayList<>();
        for (AdRuleConfigBean rule : AdRuleDataGetManager.getInstance().getRules(5)) {
            insertRules.add(rule.getPlatform() + ":" + rule.getCodeId() + ":" + rule.getWeight());
        }
        assertEquals(Arrays.asList("gdt:5000000001:60", "csj:947000005:40"), insertRules);
        assertEquals("csj", AdRuleDataGetManager.getInstance().getRules(1).get(0).getPlatform());

        RecordEntry splash = TimePeriodConfigUtil.findConfig(1);
        assertEquals("splash", splash.getName());
        assertEquals("on", splash.getLabel());
        assertTrue(TimePeriodConfigUtil.isEnabled(1));
        assertEquals("video_incentive", TimePeriodConfigUtil.findConfig(3).getName());
        assertFalse("the server's period for location 3 is off", TimePeriodConfigUtil.isEnabled(3));
    }

    /** A stored period is found again by its ad location and updated in place, not duplicated. */
    @Test
    public void timePeriodIsFoundByLocationAndUpdatedInPlace() {
        RecordEntry unknown = TimePeriodConfigUtil.findConfig(7);
        assertEquals("insert", unknown.getName());
        assertEquals("off", unknown.getLabel());

        TimePeriodConfigUtil.saveConfig("video_full", 7, "on");
        assertTrue(TimePeriodConfigUtil.isEnabled(7));
        TimePeriodConfigUtil.saveConfig("video_full", 7, "off");

        assertFalse(TimePeriodConfigUtil.isEnabled(7));
        assertEquals("video_full", TimePeriodConfigUtil.findConfig(7).getName());
        assertEquals(1, DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigDao().count());
        assertFalse("other locations stay unset", TimePeriodConfigUtil.isEnabled(8));
    }

    /** With ads on, the splash slot asks the ad library, gets no ad, and the start goes on. */
    @Test
    public void splashAdGetsNoAdAndStartGoesOn() throws Exception {
        adsOn();
        TimePeriodConfigUtil.saveConfig("splash", 1, "on");

        Intent next = start();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(adRequests().contains("splash ad, location 0: no ad"));
    }

    /** A paid user's start skips the splash slot and goes straight on. */
    @Test
    public void paidUserSkipsSplashAd() throws Exception {
        adsOn();
        TimePeriodConfigUtil.saveConfig("splash", 1, "on");
        setVip();

        Intent next = start();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new ArrayList<String>(), adRequests());
    }
}
