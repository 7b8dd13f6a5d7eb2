/*
 * Drives the extract-confirm screen through Robolectric against archives built in the emulated
 * Download folder, then reads the files under StoragePaths.DEFAULT_UNZIP_PATH to check the
 * outcome. Each test starts the screen in one of two ways: through start, which puts a one-path
 * list under KEY_UNZIP_PATH, or through a VIEW intent. It then taps btn_unzip, answers whichever
 * dialog appears (confirm, password, membership or overwrite) and waits for the next activity
 * launch. AppServer is started once on port 18080 before the class runs. Each test first calls
 * ArchiveTestKit.cleanAppFolders.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.encryptedZip;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.read;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.text;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForDialog;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForToast;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;
import cn.zalmevex.zip.allround.ArchiveWriter;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;

/** The extract-confirm screen, started with the extras its callers give it or a VIEW intent. */
@RunWith(RobolectricTestRunner.class)
public class ComfirUnzipMshdActivityTest {

    /**
     * Download folder on emulated external storage where each test writes its source archives;
     * setUp assigns it again before every test.
     */
    private File download;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per test class, before any test method; the other screen tests here use the
        // same port.
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        ArchiveTestKit.cleanAppFolders();
        download = new File(Environment.getExternalStorageDirectory(), "Download");
    }

    private static ComfirUnzipMshdActivity start(String archive) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComfirUnzipMshdActivity.class);
        // The path is passed as a one-element list joined by FilePathJoiner, the same shape the
        // VIEW test later expects back in unzipPaths.
        intent.putExtra(ComfirUnzipMshdActivity.KEY_UNZIP_PATH, FilePathJoiner.join(Collections.singletonList(archive)));
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(ComfirUnzipMshdActivity.class, intent).setup().get();
    }

    /** Taps "解压" and confirms; returns the screen it went to when done. */
    private static Intent unzip(ComfirUnzipMshdActivity screen) throws InterruptedException {
        click(screen.findViewById(R.id.btn_unzip));
        Dialog confirm = waitForDialog();
        // Tying the shown dialog to confirmDialog means that a password, membership or overwrite
        // dialog showing first fails here instead of being confirmed by mistake.
        assertSame(screen.confirmDialog, confirm);
        click(confirm.findViewById(R.id.tv_confirm));
        // The returned intent is the next launched activity; some callers check its component, and
        // others only use the wait as proof the flow finished.
        return waitForStart(screen);
    }

    /**
     * Two top-level files, a folder key ending in "/" with empty content, and a file inside that
     * folder; LinkedHashMap keeps this insertion order.
     */
    private Map<String, String> entries() {
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("a.txt", "alpha");
        entries.put("b.txt", "beta");
        entries.put("docs/", "");
        entries.put("docs/c.txt", "gamma");
        return entries;
    }

    @Test
    public void extractsFilesAndFolderAndDeletesTheSourceOnlyWhenAsked() throws Exception {
        File kept = zip(new File(download, "kept.zip"), entries());
        ComfirUnzipMshdActivity screen = start(kept.getPath());
        // The screen shows the default destination before anything is tapped, ending in the app's
        // extract folder.
        assertTrue(screen.tvPath.getText().toString().endsWith("/全能压缩/解压文件/"));
        Intent next = unzip(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        waitForToast("解压成功");
        // The output folder is named after the archive without its extension: kept.zip extracts
        // into kept/.
        File out = new File(StoragePaths.DEFAULT_UNZIP_PATH, "kept");
        assertEquals("alpha", read(new File(out, "a.txt")));
        assertEquals("beta", read(new File(out, "b.txt")));
        assertEquals("gamma", read(new File(out, "docs/c.txt")));
        // Without the ll_del option the source archive is left in place.
        assertTrue(kept.exists());

        File dropped = zip(new File(download, "dropped.zip"), entries());
        screen = start(dropped.getPath());
        // ll_del selects deleting the source; once extraction finishes, dropped.zip must be gone.
        click(screen.findViewById(R.id.ll_del));
        unzip(screen);
        assertEquals("gamma", read(new File(StoragePaths.DEFAULT_UNZIP_PATH, "dropped/docs/c.txt")));
        assertFalse(dropped.exists());
    }

    @Test
    public void passwordArchiveAsksForIt_wrongOneIsRefused_rightOneExtracts() throws Exception {
        File secret = text(new File(download, "src/secret.txt"), "top secret");
        File archive = encryptedZip(new File(download, "locked.zip"), "right-pw", secret);
        ComfirUnzipMshdActivity screen = start(archive.getPath());
        click(screen.findViewById(R.id.btn_unzip));
        // The first dialog is the plain confirm; the password dialog only appears after it is
        // confirmed.
        click(waitForDialog().findViewById(R.id.tv_confirm));

        // passwordDialog is polled until it exists and is showing, not read at once.
        ArchiveTestKit.waitUntil("password dialog", () -> screen.passwordDialog != null && screen.passwordDialog.isShowing());
        EditText input = screen.passwordDialog.findViewById(R.id.et_input);
        // Input of only spaces counts as empty: a toast is shown and the dialog stays open.
        input.setText("   ");
        click(screen.passwordDialog.findViewById(R.id.tv_confirm));
        waitForToast(screen.getString(R.string.toast_password_empty));
        assertTrue(screen.passwordDialog.isShowing());
        // The field filters as text is set, so "ab,c" is stored as "abc".
        input.setText("ab,c");
        assertEquals("commas and dots are taken out", "abc", input.getText().toString());

        // A wrong password keeps the dialog open and creates no locked/ folder.
        input.setText("wrong-pw");
        click(screen.passwordDialog.findViewById(R.id.tv_confirm));
        waitForToast("密码错误，请重新输入");
        assertTrue(screen.passwordDialog.isShowing());
        assertFalse(new File(StoragePaths.DEFAULT_UNZIP_PATH, "locked").exists());

        input.setText("right-pw");
        click(screen.passwordDialog.findViewById(R.id.tv_confirm));
        // The right password leads to an activity launch; the entry lands directly under locked/,
        // not under src/.
        waitForStart(screen);
        assertEquals("top secret", read(new File(StoragePaths.DEFAULT_UNZIP_PATH, "locked/secret.txt")));
    }

    @Test
    public void archiveOpenedFromAnotherAppReachesTheExtractScreen() throws Exception {
        File archive = zip(new File(download, "shared.zip"), entries());
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(archive), "application/zip");
        // Resolves through the package manager: at least one activity that handles VIEW of
        // application/zip on a file Uri must be this screen.
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        boolean offered = false;
        for (ResolveInfo handler : handlers) {
            // The |= keeps the flag true once any handler matches, whatever the order of the list.
            offered |= ComfirUnzipMshdActivity.class.getName().equals(handler.activityInfo.name);
        }
        assertTrue("the extract screen takes VIEW of a zip", offered);

        // The implicit intent is made explicit so Robolectric builds this activity with the data
        // Uri; the screen must turn it into a one-path unzipPaths.
        view.setClassName(RuntimeEnvironment.getApplication(), ComfirUnzipMshdActivity.class.getName());
        ComfirUnzipMshdActivity screen = Robolectric.buildActivity(ComfirUnzipMshdActivity.class, view).setup().get();
        assertEquals(Collections.singletonList(archive.getPath()), screen.unzipPaths);
        unzip(screen);
        assertEquals("alpha", read(new File(StoragePaths.DEFAULT_UNZIP_PATH, "shared/a.txt")));
    }

    @Test
    public void overOneMegabyteFreeUsersAreOfferedMembership_membersExtract() throws Exception {
        File big = new File(download, "big.zip");
        zip(big, entries());
        // setLength extends the archive to 1048577 bytes, one byte over 1024 * 1024, which is
        // enough to trigger the size limit.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(1024 * 1024 + 1);
        }
        ComfirUnzipMshdActivity screen = start(big.getPath());
        click(screen.findViewById(R.id.btn_unzip));
        Dialog vip = waitForDialog();
        assertSame(screen.vipDialog, vip);
        assertTrue(ArchiveTestKit.findText(vip.getWindow().getDecorView(),
                "您的压缩文件已大于1M！非会员用户暂只支持解压1M内的文件，开通会员后可无限制解压。") != null);
        // Confirming the membership dialog opens ComboMshdActivity instead of extracting, so no
        // big/ folder is written.
        click(vip.findViewById(R.id.tv_confirm));
        assertEquals("cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity",
                waitForStart(screen).getComponent().getClassName());
        assertFalse(new File(StoragePaths.DEFAULT_UNZIP_PATH, "big").exists());

        // Storing is_vip 1 and vip_end_time 0 is what lets the second run reach the plain confirm;
        // commit writes before the next screen is built.
        PreferenceUtils.prefs().edit().putInt("is_vip", 1).putLong("vip_end_time", 0L).commit();
        // Clears Robolectric's record of shown dialogs, so the next lookup finds the new screen's
        // dialog and not the earlier membership one.
        ShadowDialog.reset();
        screen = start(big.getPath());
        click(screen.findViewById(R.id.btn_unzip));
        assertSame(screen.confirmDialog, waitForDialog());
    }

    @Test
    public void existingFolderOfTheSameNameAsksBeforeOverwriting() throws Exception {
        File archive = zip(new File(download, "again.zip"), entries());
        // A file already in again/ makes the screen ask before writing; its content is checked
        // both before and after confirming.
        File stale = text(new File(StoragePaths.DEFAULT_UNZIP_PATH, "again/a.txt"), "old");
        ComfirUnzipMshdActivity screen = start(archive.getPath());
        click(screen.findViewById(R.id.btn_unzip));
        click(waitForDialog().findViewById(R.id.tv_confirm));
        Dialog overwrite = waitForDialog();
        assertSame(screen.overwriteDialog, overwrite);
        // Nothing is written while the overwrite dialog waits.
        assertEquals("old", read(stale));
        click(overwrite.findViewById(R.id.tv_confirm));
        waitForStart(screen);
        assertEquals("alpha", read(stale));
    }

    @Test
    public void sevenZipWrittenByTheAppIsExtractedThroughSevenZipJBinding() throws Exception {
        File src = new File(download, "seven");
        text(new File(src, "x.txt"), "ex");
        text(new File(src, "sub/y.txt"), "why");
        // ArchiveWriter.write gets the source folder, the output path and format "7z" with the
        // other arguments as shown, and returns the path it wrote.
        String archive = ArchiveWriter.write(Collections.singletonList(src.getPath()),
                new File(download, "seven.7z").getPath(), null, "7z", 5, 0, null);
        assertTrue(new File(archive).isFile());
        assertNotEquals(0, new File(archive).length());
        unzip(start(archive));
        // The archive holds the folder itself, so the path is seven (archive name) / seven
        // (folder) / sub/y.txt.
        assertEquals("why", read(new File(StoragePaths.DEFAULT_UNZIP_PATH, "seven/seven/sub/y.txt")));
    }
}
