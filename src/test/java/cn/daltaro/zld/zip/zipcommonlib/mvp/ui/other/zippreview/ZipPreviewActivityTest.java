/*
 * Builds real archives under external storage and opens them through ZipSelectDialog on the main
 * screen, the way a user reaches the preview. dialogFor points the dialog at an archive, with the
 * extract screen as target. The tests follow the started intents into ZipPreviewActivity or the
 * extract screen. They check the listed entry names, that listing leaves the folder unchanged, and
 * that the path extra is built by FilePathJoiner. A 7z archive with a password shows that listing
 * waits for the password and that a wrong one closes the preview with a failure toast.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.startMain;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitForStart;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.rarlab.rar.ListItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.ArchiveWriter;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.ZipSelectDialog;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;

/** Listing an archive's entries without extracting it, reached through ZipSelectDialog. */
@RunWith(RobolectricTestRunner.class)
public class ZipPreviewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test.
        AppServer.start(18080);
    }

    private static ZipSelectDialog dialogFor(MainActivity main, File archive) {
        ZipSelectDialog dialog = new ZipSelectDialog(main);
        // The second argument names the activity the dialog's unzip options lead to.
        dialog.setData(archive.getPath(), ComfirUnzipMshdActivity.class.getName());
        dialog.showDialog();
        return dialog;
    }

    private static List<String> names(ZipPreviewActivity preview) {
        // Names are sorted so the assertions do not depend on the order in which the archive lists
        // its entries.
        return preview.fileAdapter.getData().stream().map(item -> item.name).sorted().collect(Collectors.toList());
    }

    @Test
    public void previewListsEntriesWithoutExtracting_unzipGoesToTheExtractScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/alone");
        // A LinkedHashMap keeps the entries in insertion order. The folder entry "docs/" has empty
        // content and comes before its child.
        Map<String, String> entries = new LinkedHashMap<>();
        entries.put("a.txt", "alpha");
        entries.put("docs/", "");
        entries.put("docs/c.txt", "gamma");
        File archive = ArchiveTestKit.zip(new File(folder, "pack.zip"), entries);
        MainActivity main = startMain();

        ZipSelectDialog dialog = dialogFor(main, archive);
        assertEquals("pack.zip", dialog.nameView.getText().toString());
        click(dialog.dialog.findViewById(R.id.tv_preview));
        Intent intent = waitForStart(main);
        ZipPreviewActivity preview = ArchiveTestKit.open(intent);
        waitUntil("entries", () -> preview.fileAdapter.getData().size() == 3);
        // The folder is listed as "docs", without its trailing slash, and the child keeps its full
        // path.
        assertEquals(List.of("a.txt", "docs", "docs/c.txt"), names(preview));
        ListItem docs = preview.fileAdapter.getData().stream().filter(i -> i.name.equals("docs")).findFirst().get();
        assertTrue(docs.dir);
        // The folder still holds only the archive, so listing wrote nothing next to it.
        assertArrayEquals("nothing was extracted", new String[]{"pack.zip"}, folder.list());

        click(preview.findViewById(R.id.btn_unzip));
        Intent unzip = waitForStart(preview);
        assertEquals(ComfirUnzipMshdActivity.class.getName(), unzip.getComponent().getClassName());
        // The extra holds the single archive path, joined the same way the app joins lists of
        // paths.
        assertEquals(FilePathJoiner.join(Collections.singletonList(archive.getPath())), unzip.getStringExtra("key_unzip_path"));

        // The dialog's extract option skips the preview but reaches the same screen with the same
        // path.
        dialogFor(main, archive).dialog.findViewById(R.id.tv_extract).performClick();
        Intent extract = waitForStart(main);
        assertEquals(ComfirUnzipMshdActivity.class.getName(), extract.getComponent().getClassName());
        assertEquals(FilePathJoiner.join(Collections.singletonList(archive.getPath())), extract.getStringExtra("key_unzip_path"));
    }

    @Test
    public void archiveNamedInKoreanIsListed() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/kr");
        File archive = ArchiveTestKit.zip(new File(folder, "자료.zip"), Map.of("a.txt", "alpha"));
        MainActivity main = startMain();
        click(dialogFor(main, archive).dialog.findViewById(R.id.tv_preview));
        ZipPreviewActivity preview = ArchiveTestKit.open(waitForStart(main));
        // The Korean name has to survive the path passed through the dialog and the preview's
        // listing.
        waitUntil("entries", () -> names(preview).equals(List.of("a.txt")));
    }

    @Test
    public void sevenZipWithHiddenNamesAsksForThePassword_aWrongOneFails() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/hidden");
        ArchiveTestKit.text(new File(folder, "src/secret.txt"), "s");
        // Written as 7z with the password "pw", so even the entry names cannot be listed without
        // the password.
        String archive = ArchiveWriter.write(Collections.singletonList(new File(folder, "src/secret.txt").getPath()),
                new File(folder, "box.7z").getPath(), "pw", "7z", 5, 0, null);
        MainActivity main = startMain();
        click(dialogFor(main, new File(archive)).dialog.findViewById(R.id.tv_preview));
        ZipPreviewActivity wrong = ArchiveTestKit.open(waitForStart(main));
        // The preview asks for the password before it can list anything.
        waitUntil("password question", () -> wrong.passwordDialog != null && wrong.passwordDialog.isShowing());
        wrong.passwordDialog.getEditText().setText("bad");
        click(wrong.passwordDialog.findViewById(R.id.tv_confirm));
        // A wrong password ends the preview: it finishes and shows the failure message.
        waitUntil("the preview closes", wrong::isFinishing);
        assertTrue(ShadowToast.showedToast(wrong.getString(R.string.unzip_preview_fail)));

        // A fresh dialog and preview, so the wrong attempt leaves no state behind.
        click(dialogFor(main, new File(archive)).dialog.findViewById(R.id.tv_preview));
        ZipPreviewActivity preview = ArchiveTestKit.open(waitForStart(main));
        waitUntil("password question", () -> preview.passwordDialog != null && preview.passwordDialog.isShowing());
        preview.passwordDialog.getEditText().setText("pw");
        click(preview.passwordDialog.findViewById(R.id.tv_confirm));
        // With the right password the one entry is listed as secret.txt, without its src folder.
        waitUntil("entries", () -> names(preview).equals(List.of("secret.txt")));
    }
}
