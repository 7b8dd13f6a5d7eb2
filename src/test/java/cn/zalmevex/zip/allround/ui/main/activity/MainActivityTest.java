package cn.zalmevex.zip.allround.ui.main.activity;

import static cn.zalmevex.zip.allround.ui.StartUi.clickText;
import static cn.zalmevex.zip.allround.ui.StartUi.later;
import static cn.zalmevex.zip.allround.ui.StartUi.pressBack;
import static cn.zalmevex.zip.allround.ui.StartUi.showingDialogWith;
import static cn.zalmevex.zip.allround.ui.StartUi.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import cn.misatix.file.manager.ui.activity.ImportActivity;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.StorageUtils;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.other.WelMshdActivity;

/**
 * The main screen: its four tabs, back handling, files opened from other apps
 * and the update check through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String EXIT_QUESTION = "确定要退出应用吗？";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void consentGiven() {
        SpHelper.put("is_agree_privacy", true);
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static boolean shown(Fragment fragment) {
        return fragment.getView() != null && fragment.getView().getVisibility() == View.VISIBLE;
    }

    /** The row of the fragment's file list that shows the name, once the list has loaded it. */
    private static View row(Fragment fragment, String name) throws InterruptedException {
        ViewGroup list = fragment.getView().findViewById(R.id.recycler_view_file);
        View[] found = new View[1];
        waitUntil(name + " listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ScreenDump.texts(list.getChildAt(i)).contains(name)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Each bottom tab shows its own fragment and only that one; the zip tab comes first. */
    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = start(mainIntent());
        assertTrue(shown(main.zipFragment) && main.llTabZip.isSelected());
        assertFalse(shown(main.homeFragment) || shown(main.unzipFragment) || shown(main.myFragment));

        clickText(main.llContainerTab, "首页");
        assertTrue(shown(main.homeFragment) && main.llTabHome.isSelected());
        assertFalse(shown(main.zipFragment) || main.llTabZip.isSelected());

        later();
        clickText(main.llContainerTab, "解压");
        assertTrue(shown(main.unzipFragment) && main.llTabUnzip.isSelected());
        assertFalse(shown(main.homeFragment));

        later();
        clickText(main.llContainerTab, "我的");
        assertTrue(shown(main.myFragment) && main.llTabMy.isSelected());
        assertFalse(shown(main.unzipFragment) || shown(main.zipFragment) || shown(main.homeFragment));
    }

    /** The key_for_tab extra opens the given tab (3 = my). */
    @Test
    public void tabExtraOpensThatTab() {
        MainActivity main = start(mainIntent().putExtra(MainActivity.TAB_EXTRA_KEY, 3));

        assertTrue(shown(main.myFragment) && main.llTabMy.isSelected());
        assertFalse(shown(main.zipFragment) || main.llTabZip.isSelected());
    }

    /** The home tab shows the storage's free and total size and how full it is. */
    @Test
    public void homeTabShowsStorageSize() {
        // 64 GB in 4 KiB blocks, 20.48 GB of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 15_625_000, 5_000_000, 5_000_000);
        MainActivity main = start(mainIntent());

        clickText(main.llContainerTab, "首页");

        View home = main.homeFragment.getView();
        assertEquals("可用20.48G / 共64G", ((TextView) home.findViewById(R.id.tv_sdk_zoom)).getText().toString());
        assertEquals(68, ((ProgressBar) home.findViewById(R.id.progress_zoom)).getProgress());
    }

    /**
     * Back in the zip tab's edit mode only leaves edit mode; the next back asks before
     * leaving, and "退出" closes the main screen.
     */
    @Test
    public void backLeavesEditModeThenAsksToExit() throws Exception {
        new File(StoragePaths.rootPath).mkdirs();
        Files.write(new File(StoragePaths.rootPath, "notes.txt").toPath(), "n".getBytes(StandardCharsets.UTF_8));
        MainActivity main = start(mainIntent());
        row(main.zipFragment, "notes.txt").performLongClick();
        waitUntil("bottom bar hidden", () -> main.llContainerBottom.getVisibility() == View.GONE);
        assertTrue(main.zipFragment.isEditMode());
        Thread.sleep(350); // back right after the screen resumes is ignored

        pressBack(main);
        assertFalse(main.zipFragment.isEditMode());
        waitUntil("bottom bar back", () -> main.llContainerBottom.getVisibility() == View.VISIBLE);
        assertNull(showingDialogWith(EXIT_QUESTION));
        assertFalse(main.isFinishing());

        pressBack(main);
        Dialog exit = showingDialogWith(EXIT_QUESTION);
        assertNotNull(exit);
        clickText(exit, "退出");
        assertTrue(main.isFinishing());
    }

    /**
     * Back in the unzip tab: edit mode is left first, then the folder goes up one level, then the
     * exit question comes; "取消" keeps the app open.
     */
    @Test
    public void backInUnzipTabGoesUpBeforeExit() throws Exception {
        File photos = new File(StoragePaths.USER_ZIP_LOCAL_PATH, "照片");
        photos.mkdirs();
        Files.write(new File(photos, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        MainActivity main = start(mainIntent());
        clickText(main.llContainerTab, "解压");
        row(main.unzipFragment, "照片").performClick();
        row(main.unzipFragment, "a.txt").performLongClick();
        assertTrue(main.unzipFragment.isEditMode());
        Thread.sleep(350);

        pressBack(main);
        assertFalse(main.unzipFragment.isEditMode());
        assertEquals(2, main.unzipFragment.pathAdapter.getData().size());

        pressBack(main);
        row(main.unzipFragment, "照片");
        assertEquals(1, main.unzipFragment.pathAdapter.getData().size());
        assertNull(showingDialogWith(EXIT_QUESTION));

        pressBack(main);
        clickText(showingDialogWith(EXIT_QUESTION), "取消");
        assertNull(showingDialogWith(EXIT_QUESTION));
        assertFalse(main.isFinishing());
    }

    /**
     * A file opened with the app from elsewhere is copied into the app's import folder and
     * the import screen lists it.
     */
    @Test
    public void viewIntentImportsFile() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        File source = new File(download, "合同.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(source))) {
            zip.putNextEntry(new ZipEntry("合同.txt"));
            zip.write("甲方乙方".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        Intent view = mainIntent().setAction(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(source), "application/zip");

        MainActivity main = start(view);
        Intent next = TestUtil.waitForStartedActivity(main);

        assertEquals(ImportActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(StorageUtils.getStoragePath(), "合同.zip");
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        ImportActivity importScreen = Robolectric.buildActivity(ImportActivity.class, next).setup().get();
        waitUntil("import list shows the file", () -> ScreenDump.texts(importScreen).contains("合同.zip"));
    }

    /** Opening a file needs consent first: without it the welcome screen comes and nothing is copied. */
    @Test
    public void viewIntentWithoutConsentGoesToWelcome() throws Exception {
        SpHelper.put("is_agree_privacy", false);
        File source = new File(Environment.getExternalStorageDirectory(), "x.zip");
        Files.write(source.toPath(), new byte[]{1});

        MainActivity main = start(mainIntent().setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(source)));

        assertEquals(WelMshdActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(new File(StorageUtils.getStoragePath(), "x.zip").exists());
    }

    /** A VIEW intent that carries no file shows the import-failed tip instead. */
    @Test
    public void viewIntentWithoutFileShowsTip() {
        MainActivity main = start(mainIntent().setAction(Intent.ACTION_VIEW));

        Dialog tip = showingDialogWith("导入失败");
        assertNotNull(tip);
        assertTrue(ScreenDump.texts(tip).contains("文件导入失败，请检查文件是否完整后重试"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The home VIP offer (guide already seen) shows the sale price, the list price as the old one. */
    @Test
    public void homeVipOfferShowsTheSalePriceAndTheOldPrice() throws Exception {
        SpHelper.put("is_show_gudie", false);
        MainActivity main = start(mainIntent());
        waitUntil("offer shown", () -> main.homeVipDialog != null && main.homeVipDialog.isShowing());
        assertEquals("限时特价 ¥68（原价 ¥98）", main.homeVipDialog.contentView.getText().toString());
    }

    /** The server's answer (status 1, up to date) is stored as -1 and opens no dialog. */
    @Test
    public void servedUpdateStatusIsStored() throws Exception {
        SpHelper.put("update_status", 3);

        start(mainIntent());

        waitUntil("update status stored", () -> (Integer) SpHelper.get("update_status", 0) == -1);
        assertNull(showingDialogWith("发现新版本"));
    }

    /**
     * Statuses 3-5 open the update dialog (4 and 5 cannot be put off); 2 is only stored.
     */
    @Test
    public void updateStatusesThreeToFiveOpenDialog() throws Exception {
        MainActivity main = start(mainIntent());
        waitUntil("served check done", () -> (Integer) SpHelper.get("update_status", 0) == -1);

        main.onUpdateChecked(update(3, "修复了解压中文名乱码"));
        Dialog optional = showingDialogWith("发现新版本");
        assertTrue(ScreenDump.texts(optional).contains("修复了解压中文名乱码"));
        assertEquals(3, (int) (Integer) SpHelper.get("update_status", 0));
        clickText(optional, "以后再说");
        assertFalse(optional.isShowing());

        main.onUpdateChecked(update(5, "必须更新"));
        Dialog forced = showingDialogWith("发现新版本");
        assertFalse(ScreenDump.texts(forced).contains("以后再说"));
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals(5, (int) (Integer) SpHelper.get("update_status", 0));
        forced.dismiss();

        main.onUpdateChecked(update(2, "可选"));
        assertEquals(2, (int) (Integer) SpHelper.get("update_status", 0));
        assertNull(showingDialogWith("发现新版本"));
    }

    private static SoftUpdateBean update(int status, String remark) {
        SoftUpdateBean bean = new SoftUpdateBean();
        bean.setStatus(status);
        bean.setRemark(remark);
        bean.setDownload_url("http://127.0.0.1:18080/app.apk");
        return bean;
    }
}
