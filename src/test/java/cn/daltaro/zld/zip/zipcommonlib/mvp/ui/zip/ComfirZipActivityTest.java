/*
 * Exercises the compress-confirm screen end to end under Robolectric. Each test writes source
 * files into a fresh folder, opens the screen with their paths, sets options through the real
 * views, and confirms; zipAndConfirm clicks the zip button and the confirm dialog, then waits for
 * the screen started after success. The archive in the zip save folder is then read back with
 * zip4j to check entries, password, split parts and deflate option bits. Shared preferences set
 * the free quota, the VIP state and the login strategy, which decide which dialog appears. Every
 * controller made in a test is kept in a list and torn down after it.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.contents;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.entries;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.latestDialog;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.levelBits;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.random;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.setVip;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.shown;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.shownPopup;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.text;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.waitUntil;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.write;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ZipTestFiles.zipIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The compress-confirm screen opened from the file lists and the op bar: it gets the chosen
 * paths as a JSON list under key_zip_path and writes the archive into the zip save folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ComfirZipActivityTest {

    /**
     * The source folder for the current test, replaced with a fresh one in setUp.
     */
    private File src;
    /**
     * Every controller built during a test, including the main screen, so tearDown can end each
     * one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        // Each test starts from fresh folders, so files and archives from an earlier test don't
        // leak into its checks.
        src = ZipTestFiles.freshFolders();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Pause, stop and destroy run in the order Android takes a screen down, for each
            // screen built in the test.
            c.pause().stop().destroy();
        }
    }

    /**
     * zipIntent packs the files' paths into the screen's intent, the way the file lists do.
     */
    private ComfirZipActivity open(File... files) {
        ActivityController<ComfirZipActivity> c =
                Robolectric.buildActivity(ComfirZipActivity.class, zipIntent(ComfirZipActivity.class, files)).setup();
        controllers.add(c);
        return c.get();
    }

    /** btn_zip, then "确定" in the confirm dialog; returns the screen started after success. */
    private static Intent zipAndConfirm(ComfirZipActivity a) throws Exception {
        click(a.findViewById(R.id.btn_zip));
        Dialog confirm = latestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确定开始压缩所选文件吗？"));
        click(confirm.findViewById(R.id.tv_confirm));
        // Blocks until the screen starts another activity, so tests that must stop short of
        // success don't call this helper.
        return TestUtil.waitForStartedActivity(a);
    }

    private static File output(String name) {
        // The name is appended to ZIP_SAVE_DIR directly, so that constant ends with a separator.
        return new File(AppPaths.ZIP_SAVE_DIR + name);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void compressesThreeFilesIntoNamedZip() throws Exception {
        // With a free quota of 3, this non-VIP user may compress; the local used count is checked
        // at the end.
        SpHelper.put("free_compress_zip_num", 3);
        File a = write(src, "a.txt", text("alpha"));
        File b = write(src, "b.bin", random(40_000, 1));
        File c = write(src, "c.txt", text("gamma"));
        ComfirZipActivity screen = open(a, b, c);
        // The count label shows the number of chosen files: 3 files give "3个".
        assertEquals("3个", shown(screen, R.id.tv_zip_nums));
        String name = shown(screen, R.id.tv_zip_name);
        // For several files, the default name is the fixed prefix followed by 14 digits.
        assertTrue(name, name.matches("全能压缩_\\d{14}"));
        // The path label shows the storage root as "手机存储"; swapping it back gives a real folder to
        // check the file against.
        String folder = shown(screen, R.id.tv_path).replace("手机存储", Environment.getExternalStorageDirectory().getAbsolutePath());
        // Level 3 is checked by default, with no user action.
        assertEquals(R.id.rb_level3, ((RadioGroup) screen.findViewById(R.id.rg_level)).getCheckedRadioButtonId());

        Intent next = zipAndConfirm(screen);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        File zip = output(name + ".zip");
        assertTrue(new File(folder, name + ".zip").isFile());
        // Entries are compared by content, and a null password reads the unencrypted archive.
        assertEquals(contents(a, b, c), entries(zip, null));
        // the checked level 3 is zip4j's FAST deflate: option bits 10 on every entry (level 1 gives 11)
        assertEquals(List.of(2, 2, 2), levelBits(zip));
        // One successful run leaves the local used count at 1, against the quota of 3.
        assertEquals(1, (int) SpHelper.get("local_free_compress_zip_num", 0));
    }

    @Test
    public void compressesWithPassword() throws Exception {
        // VIP unlocks the password row, which free users cannot open.
        setVip();
        File a = write(src, "secret.txt", text("secret"));
        ComfirZipActivity screen = open(a);
        // Tapping the password row reveals the input field that the screen reads when it zips.
        click(screen.findViewById(R.id.ll_password));
        EditText password = screen.findViewById(R.id.ed_input_password);
        assertEquals(View.VISIBLE, password.getVisibility());
        password.setText("pa55word");

        zipAndConfirm(screen);

        File zip = output("secret.zip");
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.isEncrypted());
        }
        assertEquals(contents(a), entries(zip, "pa55word"));
        // A wrong password fails with WRONG_PASSWORD, and reading with no password at all fails
        // too.
        ZipException wrong = assertThrows(ZipException.class, () -> entries(zip, "other"));
        assertEquals(ZipException.Type.WRONG_PASSWORD, wrong.getType());
        assertThrows(ZipException.class, () -> entries(zip, null));
    }

    @Test
    public void renameLevelAndSplitShapeTheOutput() throws Exception {
        setVip();
        // 6 MB of random data does not shrink much, so a 5 MB split has to produce a second part.
        File big = write(src, "big.bin", random(6 * 1024 * 1024, 2));
        File small = write(src, "small.txt", text("small"));
        ComfirZipActivity screen = open(big, small);

        click(screen.findViewById(R.id.iv_edit_name));
        Dialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("report");
        click(rename.findViewById(R.id.tv_confirm));
        // The rename dialog updates the name label that the output file takes.
        assertEquals("report", shown(screen, R.id.tv_zip_name));
        click(screen.findViewById(R.id.rb_level5));
        click(screen.findViewById(R.id.ll_sfx));
        // Split size 5 is picked from the popup, and the label then shows "5".
        click(shownPopup().findViewById(R.id.tv_size_5));
        assertEquals("5", shown(screen, R.id.tv_sfx));

        zipAndConfirm(screen);

        File zip = output("report.zip");
        File part1 = output("report.z01");
        // The first part is exactly 5 × 1024 × 1024 = 5,242,880 bytes, so the split size is
        // counted in 1024-based megabytes.
        assertEquals(5L * 1024 * 1024, part1.length());
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.isSplitArchive());
            File unpacked = new File(src, "unpacked");
            // Extracting through the .zip reads across both parts back into the two original
            // files.
            zipFile.extractAll(unpacked.getPath());
            assertEquals(contents(big, small), contents(new File(unpacked, "big.bin"), new File(unpacked, "small.txt")));
        }
        // level 5 is zip4j's NORMAL deflate: option bits 00 on every entry
        assertEquals(List.of(0, 0), levelBits(zip));
    }

    @Test
    public void fileRemovedInListPopupIsNotArchived() throws Exception {
        SpHelper.put("free_compress_zip_num", 3);
        File a = write(src, "a.txt", text("a"));
        File b = write(src, "b.txt", text("b"));
        File c = write(src, "c.txt", text("c"));
        ComfirZipActivity screen = open(a, b, c);

        // Tapping the count label opens the popup listing the selected files.
        click(screen.findViewById(R.id.tv_zip_nums));
        View popup = shownPopup();
        assertEquals("已选文件列表(3个)", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup rows = popup.findViewById(R.id.rv_file);
        // Row 1 is b.txt, the middle of a, b, c; removing it asks for confirmation first.
        click(rows.getChildAt(1).findViewById(R.id.iv_del));
        Dialog ask = latestDialog();
        assertTrue(ScreenDump.texts(ask).contains("确认移除该文件吗？"));
        click(ask.findViewById(R.id.tv_confirm));
        assertEquals("移除文件成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已选文件列表(2个)", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        // Confirming the popup sets the screen's count to the shortened list: "2个".
        click(popup.findViewById(R.id.btn_sure));
        assertEquals("2个", shown(screen, R.id.tv_zip_nums));

        zipAndConfirm(screen);

        // Only a and c end up in the archive, under the screen's default name.
        assertEquals(contents(a, c), entries(output(shown(screen, R.id.tv_zip_name) + ".zip"), null));
    }

    @Test
    public void emptyNameAndEmptyPasswordGetTheirMessages() throws Exception {
        setVip();
        File a = write(src, "a.txt", text("a"));
        ComfirZipActivity screen = open(a);

        click(screen.findViewById(R.id.iv_edit_name));
        Dialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("   ");
        // A name made only of spaces counts as empty, and the rename dialog stays open.
        click(rename.findViewById(R.id.tv_confirm));
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());
        // For a single file, the default name is its base name: a.txt gives "a".
        assertEquals("a", shown(screen, R.id.tv_zip_name));
        click(rename.findViewById(R.id.tv_cancel));

        click(screen.findViewById(R.id.ll_password));
        // With the password field shown but left empty, zipping is refused before any confirm
        // dialog opens.
        click(screen.findViewById(R.id.btn_zip));
        assertEquals("请输入压缩密码", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the closed rename dialog, so no new dialog was shown.
        assertFalse(latestDialog().isShowing());
        assertFalse(output("a.zip").exists());
    }

    @Test
    public void existingOutputAsksBeforeOverwriting() throws Exception {
        SpHelper.put("free_compress_zip_num", 3);
        File a = write(src, "a.txt", text("a"));
        File old = output("a.zip");
        // A leftover a.zip holding "old" makes the screen ask before overwriting.
        Files.write(old.toPath(), "old".getBytes());
        ComfirZipActivity screen = open(a);

        click(screen.findViewById(R.id.btn_zip));
        click(latestDialog().findViewById(R.id.tv_confirm));
        Dialog ask = latestDialog();
        assertTrue(ScreenDump.texts(ask).contains("已存在同名压缩文件，是否覆盖？"));
        click(ask.findViewById(R.id.tv_cancel));
        // Cancel leaves the old bytes untouched.
        assertEquals("old", new String(Files.readAllBytes(old.toPath())));

        click(screen.findViewById(R.id.btn_zip));
        click(latestDialog().findViewById(R.id.tv_confirm));
        // The second confirm in a row answers the overwrite question, and the new archive replaces
        // the old file.
        click(latestDialog().findViewById(R.id.tv_confirm));
        TestUtil.waitForStartedActivity(screen);
        assertEquals(contents(a), entries(old, null));
    }

    @Test
    public void freeUserOverQuotaOrSizeCapGetsVipDialog() throws Exception {
        // One free run allowed and one already used, so the quota dialog appears instead of the
        // confirm.
        SpHelper.put("free_compress_zip_num", 1);
        SpHelper.put("local_free_compress_zip_num", 1);
        File small = write(src, "small.txt", text("s"));
        ComfirZipActivity screen = open(small);
        click(screen.findViewById(R.id.btn_zip));
        List<String> quota = ScreenDump.texts(latestDialog());
        assertTrue(quota.toString(), quota.contains("免费次数已用完，开通会员可无限制使用"));
        assertTrue(quota.contains("开通会员"));
        click(latestDialog().findViewById(R.id.tv_cancel));

        // The used count is reset so the next check hits only the size cap: 2 MB is over the 1M
        // limit for free users.
        SpHelper.put("local_free_compress_zip_num", 0);
        File big = write(src, "big.bin", random(2 * 1024 * 1024, 3));
        ComfirZipActivity bigScreen = open(big);
        click(bigScreen.findViewById(R.id.btn_zip));
        List<String> size = ScreenDump.texts(latestDialog());
        assertTrue(size.toString(), size.contains("非会员仅支持1M以内的文件，开通会员不限大小"));
        // Neither blocked attempt leaves an archive behind.
        assertFalse(output("small.zip").exists());
        assertFalse(output("big.zip").exists());
    }

    @Test
    public void cancelWhileCompressingLeavesNoArchive() throws Exception {
        setVip();
        List<File> files = new ArrayList<>();
        // 48 MB of random data at level 9: about a second of work, so the tap lands mid-run
        for (int i = 0; i < 6; i++) {
            // Six parts of 8 MB give 48 MB in total.
            files.add(write(src, "part" + i + ".bin", random(8 * 1024 * 1024, 10 + i)));
        }
        ComfirZipActivity screen = open(files.toArray(new File[0]));
        // Level 9 is chosen for the slowest run.
        click(screen.findViewById(R.id.rb_level9));
        String name = shown(screen, R.id.tv_zip_name);
        File zip = output(name + ".zip");

        click(screen.findViewById(R.id.btn_zip));
        click(latestDialog().findViewById(R.id.tv_confirm));
        ProgressDialog progress = (ProgressDialog) latestDialog();
        // Polls up to 2000 × 5 ms = 10 s for the output file to appear, which shows that
        // compression has begun.
        for (int i = 0; i < 2000 && !zip.exists(); i++) {
            Thread.sleep(5);
        }
        assertTrue("compressing started", zip.exists());
        // The progress dialog's negative button leads to a cancel confirmation, not to an
        // immediate stop.
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Dialog ask = latestDialog();
        assertTrue(ScreenDump.texts(ask).contains("确定要取消吗？"));
        ask.findViewById(R.id.tv_confirm).performClick();

        waitUntil(() -> !progress.isShowing());
        // Idling the main looper for a second lets any posted cleanup or success callback run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(zip.exists());
        // The partial archive is removed and the save folder is left empty.
        assertEquals(0, new File(AppPaths.ZIP_SAVE_DIR).list().length);
        // No next screen is started and no success toast appears after a cancel.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse("压缩成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void zipTabListsTheNewArchive() throws Exception {
        SpHelper.put("is_agree_privacy", true);
        SpHelper.put("free_compress_zip_num", 3);
        // The main screen is built first, so its zip tab shows the empty state before the archive
        // exists.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(mainController);
        MainActivity main = mainController.get();
        waitUntil(() -> ScreenDump.texts(main).contains("暂无压缩文件"));
        File a = write(src, "holiday.txt", text("holiday"));
        ComfirZipActivity screen = open(a);

        Intent next = zipAndConfirm(screen);
        // Delivering the success intent to the open main screen makes it reload the zip tab.
        mainController.newIntent(next);

        waitUntil(() -> ScreenDump.texts(main).contains("holiday.zip"));
        assertFalse(ScreenDump.texts(main).contains("暂无压缩文件"));
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void level1AndPasswordAreForVipOnly() throws Exception {
        SpHelper.put("free_compress_zip_num", 3);
        File a = write(src, "a.txt", text("a"));
        ComfirZipActivity screen = open(a);

        // A free user tapping level 1 gets the VIP dialog, and the selection stays on level 3.
        click(screen.findViewById(R.id.rb_level1));
        assertTrue(ScreenDump.texts(latestDialog()).contains("该功能属于会员权限，开通会员可无限制使用"));
        click(latestDialog().findViewById(R.id.tv_cancel));
        assertEquals(R.id.rb_level3, ((RadioGroup) screen.findViewById(R.id.rg_level)).getCheckedRadioButtonId());

        click(screen.findViewById(R.id.ll_password));
        assertTrue(ScreenDump.texts(latestDialog()).contains("该功能属于会员权限，开通会员可无限制使用"));
        // The password field stays hidden for a free user.
        assertEquals(View.GONE, screen.findViewById(R.id.ed_input_password).getVisibility());
    }

    @Test
    public void loginIsAskedOnlyWhenTheConfigRequiresIt() throws Exception {
        setVip();
        File a = write(src, "a.txt", text("a"));
        ComfirZipActivity screen = open(a);
        // login_strategy 0 (the server's): a paid user goes straight to the confirm dialog
        click(screen.findViewById(R.id.btn_zip));
        assertTrue(ScreenDump.texts(latestDialog()).contains("确定开始压缩所选文件吗？"));
        // No popup window was shown, so no login step came first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(latestDialog().findViewById(R.id.tv_cancel));

        // login_strategy 1: a logged-out user gets the login popup instead
        SpHelper.put("login_strategy", 1);
        // The same screen now shows the login popup and opens no confirm dialog.
        click(screen.findViewById(R.id.btn_zip));
        assertNotNull(shownPopup().findViewById(R.id.ll_login_wx));
        assertFalse(latestDialog().isShowing());
    }
}
