/*
 * Exercises the compress-confirm screen with input files written to a fresh source folder by
 * ZipTestFiles. Each test opens the screen through zipIntent and drives its name, format, password
 * and file-list controls. It then confirms and reads the produced archive back with zip4j or the
 * 7z reader to compare entries. Every activity built here is recorded in controllers so tearDown
 * can pause, stop and destroy it after each test. Outputs are looked up as StoragePaths.rootPath
 * plus a file name, and the first test also checks the folder the screen displays.
 */
package cn.zalmevex.zip.allround.ui.zip;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.contents;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.entries;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.latestDialog;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.random;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.sevenZipEntries;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.shown;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.shownPopup;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.text;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.waitUntil;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.write;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.zipIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The compress-confirm screen opened from the zip tab and the zalmevex file lists: paths as a JSON
 * list under key_zip_path; free users may compress up to 1 MB.
 */
@RunWith(RobolectricTestRunner.class)
public class ComfirZipMshdActivityTest {

    private File src;
    /**
     * Holds every controller a test built, including MainActivity in the first test, so none stay
     * alive into the next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        src = ZipTestFiles.freshFolders();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // pause, stop, destroy is the lifecycle path back from a resumed activity.
            c.pause().stop().destroy();
        }
    }

    private ComfirZipMshdActivity open(File... files) {
        ActivityController<ComfirZipMshdActivity> c = Robolectric.buildActivity(ComfirZipMshdActivity.class,
                zipIntent(ComfirZipMshdActivity.class, files)).setup();
        controllers.add(c);
        return c.get();
    }

    /** btn_zip, then "确定" in the confirm dialog; returns the screen started after success. */
    private static Intent zipAndConfirm(ComfirZipMshdActivity a) throws Exception {
        click(a.findViewById(R.id.btn_zip));
        Dialog confirm = latestDialog();
        // Checking the dialog text makes a different dialog opened by the click fail here.
        assertTrue(ScreenDump.texts(confirm).contains("确定压缩文件吗？"));
        click(confirm.findViewById(R.id.tv_confirm));
        // Waits for the next activity start, which marks the end of compressing.
        return TestUtil.waitForStartedActivity(a);
    }

    private static File output(String name) {
        // Plain string concatenation, so rootPath has to end with a separator for this to name a
        // file inside it.
        return new File(StoragePaths.rootPath + name);
    }

    @Test
    public void compressesFilesAndZipTabListsTheArchive() throws Exception {
        // The privacy flag is stored before MainActivity is built later in this test.
        SpHelper.put("is_agree_privacy", true);
        File a = write(src, "a.txt", text("alpha"));
        File b = write(src, "b.bin", random(30_000, 4));
        File c = write(src, "c.txt", text("gamma"));
        ComfirZipMshdActivity screen = open(a, b, c);
        assertEquals("压缩确认", shown(screen, R.id.tv_navigation_bar_title));
        // Three selected files show as "3个".
        assertEquals("3个", shown(screen, R.id.tv_zip_nums));
        // The shown name has no extension; the default output format adds .zip.
        String name = shown(screen, R.id.tv_zip_name) + ".zip";
        // The path label shows "手机存储" for the storage root; swapping in the real directory gives a
        // filesystem path.
        String folder = shown(screen, R.id.tv_path).replace("手机存储", Environment.getExternalStorageDirectory().getAbsolutePath());

        Intent next = zipAndConfirm(screen);

        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        // A null password reads the archive as unencrypted; it must hold exactly what contents
        // reports for a, b and c.
        assertEquals(contents(a, b, c), entries(output(name), null));
        assertTrue(new File(folder, name).isFile());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        controllers.add(main);
        // MainActivity built from the returned intent must show the new archive's name; polled
        // until it appears.
        waitUntil(() -> ScreenDump.texts(main.get()).contains(name));
    }

    @Test
    public void compressesWithPassword() throws Exception {
        File a = write(src, "secret.txt", text("secret"));
        ComfirZipMshdActivity screen = open(a);
        // Selects the password option before typing into ed_input_password.
        click(screen.findViewById(R.id.ll_password));
        ((EditText) screen.findViewById(R.id.ed_input_password)).setText("pa55word");

        zipAndConfirm(screen);

        File zip = output("secret.zip");
        // isEncrypted shows the entries really are encrypted, not only that some password was
        // accepted.
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.isEncrypted());
        }
        assertEquals(contents(a), entries(zip, "pa55word"));
        // Reading with a wrong password fails with ZipException.
        assertThrows(ZipException.class, () -> entries(zip, "other"));
    }

    @Test
    public void renamedOutputInChosenFormat() throws Exception {
        File a = write(src, "a.txt", text("seven"));
        File b = write(src, "b.bin", random(20_000, 5));
        ComfirZipMshdActivity screen = open(a, b);
        // The name typed in the rename dialog replaces the shown name, still without an extension.
        click(screen.findViewById(R.id.iv_edit_name));
        Dialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("report");
        click(rename.findViewById(R.id.tv_confirm));
        assertEquals("report", shown(screen, R.id.tv_zip_name));
        ViewGroup formats = screen.findViewById(R.id.recycler_view_format);
        // The second format row must be 7z; clicking it switches the output extension.
        assertEquals("7z", ((TextView) formats.getChildAt(1).findViewById(R.id.tv_format)).getText().toString());
        click(formats.getChildAt(1));

        zipAndConfirm(screen);

        assertEquals(contents(a, b), sevenZipEntries(output("report.7z")));
        // Only report.7z is written; there is no zip of the same name.
        assertFalse(output("report.zip").exists());
    }

    @Test
    public void fileRemovedInListPopupIsNotArchived() throws Exception {
        File a = write(src, "a.txt", text("a"));
        File b = write(src, "b.txt", text("b"));
        File c = write(src, "c.txt", text("c"));
        ComfirZipMshdActivity screen = open(a, b, c);

        click(screen.findViewById(R.id.iv_files));
        View popup = shownPopup();
        assertEquals("已选文件列表(3个)", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup rows = popup.findViewById(R.id.rv_file);
        // Deleting the first row asks for confirmation; after the popup closes, the count drops
        // from 3 to 2.
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(latestDialog().findViewById(R.id.tv_confirm));
        click(popup.findViewById(R.id.tv_close));
        assertEquals("2个", shown(screen, R.id.tv_zip_nums));

        zipAndConfirm(screen);

        // Only b and c are archived, since a was the first row and was removed.
        assertEquals(contents(b, c), entries(output(shown(screen, R.id.tv_zip_name) + ".zip"), null));
    }

    @Test
    public void emptyPasswordAndOverSizeAreStopped() throws Exception {
        // 2 * 1024 * 1024 bytes is over the 1 MB free limit.
        File big = write(src, "big.bin", random(2 * 1024 * 1024, 6));
        ComfirZipMshdActivity screen = open(big);

        click(screen.findViewById(R.id.ll_password));
        // With the password option on and nothing typed, compressing stops at a toast before any
        // size check.
        click(screen.findViewById(R.id.btn_zip));
        assertEquals("压缩密码不能为空", ShadowToast.getTextOfLatestToast());

        // ll_un_password turns the password off again, so the next tap reaches the size check.
        click(screen.findViewById(R.id.ll_un_password));
        click(screen.findViewById(R.id.btn_zip));
        List<String> vip = ScreenDump.texts(latestDialog());
        assertTrue(vip.toString(), vip.contains("您的压缩文件已大于1M！非会员用户暂只支持压缩1M内的文件，开通会员后可无限制压缩。"));
        assertTrue(vip.contains("去开通"));
        // Showing the membership dialog writes no archive.
        assertFalse(output("big.zip").exists());
    }

    @Test
    public void existingOutputAsksBeforeOverwriting() throws Exception {
        File a = write(src, "a.txt", text("a"));
        File old = output("a.zip");
        // A file already named a.zip in the output folder clashes with the default name for a.txt.
        Files.write(old.toPath(), "old".getBytes());
        ComfirZipMshdActivity screen = open(a);

        click(screen.findViewById(R.id.btn_zip));
        click(latestDialog().findViewById(R.id.tv_confirm));
        Dialog ask = latestDialog();
        assertTrue(ScreenDump.texts(ask).contains("压缩列表已存在同名文件,是否覆盖"));
        click(ask.findViewById(R.id.tv_confirm));

        TestUtil.waitForStartedActivity(screen);
        // After confirming, the old bytes are replaced by an archive holding a.
        assertEquals(contents(a), entries(old, null));
    }
}
