package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip;

import static cn.zalmevex.zip.allround.AdTestKit.adRequests;
import static cn.zalmevex.zip.allround.AdTestKit.adsOn;
import static cn.zalmevex.zip.allround.AdTestKit.click;
import static cn.zalmevex.zip.allround.AdTestKit.setVip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.TimePeriodConfigUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The compress-confirm screen's insert ad: with ads on, "开始压缩" first asks for an ad
 * (ad location 5, shown over the main screen), which the ad library answers with no ad, and the
 * compression goes on; a paid user is not asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ComfirZipActivityAdTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File source;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "t12zip");
        dir.mkdirs();
        source = new File(dir, "report.txt");
        Files.write(source.toPath(), "quarterly report".getBytes(StandardCharsets.UTF_8));
        new File(AppPaths.ZIP_SAVE_DIR).mkdirs();
        // The save folder outlives a test; an archive left there would bring up the overwrite prompt.
        new File(AppPaths.ZIP_SAVE_DIR + "report.zip").delete();
        SpHelper.put("is_agree_privacy", true);
        SpHelper.put("free_compress_zip_num", 3);
        adsOn();
        TimePeriodConfigUtil.saveConfig("insert", 5, "on");
        // The main screen relays the screens' insert-ad requests (ShowInsertAdEvent).
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    private ComfirZipActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("key_zip_path", PathJoiner.join(Collections.singletonList(source.getAbsolutePath())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComfirZipActivity.class).putExtras(bundle);
        ActivityController<ComfirZipActivity> c = Robolectric.buildActivity(ComfirZipActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The ad confirm asks for the insert ad, gets none, and the archive is made. */
    @Test
    public void insertAdGetsNoAdAndCompressionGoesOn() throws Exception {
        ComfirZipActivity screen = open();

        click(screen.findViewById(R.id.btn_zip));
        Dialog adConfirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(adConfirm).contains("确认压缩文件吗？"));
        click(adConfirm.findViewById(R.id.tv_confirm));

        Intent next = TestUtil.waitForStartedActivity(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(adRequests().contains("insert ad, location 5: no ad"));
        assertTrue(new File(AppPaths.ZIP_SAVE_DIR + "report.zip").isFile());
    }

    /** Outside the location's ad time period no ad is asked for, and the compression goes on. */
    @Test
    public void periodOffSkipsTheAdButNotTheCompression() throws Exception {
        TimePeriodConfigUtil.saveConfig("insert", 5, "off");
        ComfirZipActivity screen = open();

        click(screen.findViewById(R.id.btn_zip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        TestUtil.waitForStartedActivity(screen);
        assertEquals(new ArrayList<String>(), adRequests());
        assertTrue(new File(AppPaths.ZIP_SAVE_DIR + "report.zip").isFile());
    }

    /** A paid user gets the plain confirm dialog and no ad is asked for. */
    @Test
    public void paidUserSkipsTheInsertAd() throws Exception {
        setVip();
        ComfirZipActivity screen = open();

        click(screen.findViewById(R.id.btn_zip));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确定开始压缩所选文件吗？"));
        click(confirm.findViewById(R.id.tv_confirm));

        TestUtil.waitForStartedActivity(screen);
        assertEquals(new ArrayList<String>(), adRequests());
        assertTrue(new File(AppPaths.ZIP_SAVE_DIR + "report.zip").isFile());
    }
}
