/*
 * Checks the import folder flow end to end under Robolectric. A file sent to MainActivity with
 * ACTION_SEND is copied into StorageUtils.getImportPath, and an ImportActivity intent is started.
 * The test captures that intent, opens ImportActivity with it through open, and checks opening,
 * selecting and deleting the entry. The second test puts a PDF straight into the import folder. It
 * checks that a tutorial row starts HelpDetailActivity and that the selected PDF shows a button
 * leading to PdfCompressActivity.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.confirmDialog;
import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.row;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpDetailActivity;
import cn.misatix.file.manager.MfmTest;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StorageUtils;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;

/**
 * The import folder: a file another app shares with this one lands there and is listed; it opens
 * and can be deleted; a single PDF offers PDF compression; the tutorial rows open their help.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    /**
     * Runs once for the whole class before any test, starting AppServer on port 18080.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(18080);
    }

    @Before
    public void setUp() {
        MfmTest.grantAllFilesAccess();
    }

    /**
     * Returns only after the list shows at least one name, so rows can be tapped right away.
     */
    private static ImportActivity open(Intent intent) throws InterruptedException {
        ImportActivity screen = Robolectric.buildActivity(ImportActivity.class, intent).setup().get();
        waitUntil("import list loaded", () -> !names(screen.recyclerView).isEmpty());
        return screen;
    }

    @Test
    public void aSharedFileIsListedOpensAndIsDeleted() throws Exception {
        // Stored before MainActivity is built, so the value is in place when its setup runs.
        SpHelper.put("is_agree_privacy", true);
        File shared = file("Download/shared.txt", 12);
        Intent send = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // A one-element array is used because the lambda can capture only effectively final
        // locals, yet it must hand the found intent back out.
        Intent[] next = new Intent[1];
        waitUntil("import page opened", () -> {
            Intent started;
            // Each poll drains every started activity, since MainActivity may start others around
            // the import page. Only an intent whose component is ImportActivity is kept, and a
            // null component is skipped.
            while ((started = shadowOf(main).getNextStartedActivity()) != null) {
                if (started.getComponent() != null
                        && ImportActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        File imported = new File(StorageUtils.getImportPath(), "shared.txt");
        // The copy in the import folder keeps all 12 bytes of the shared file.
        assertEquals(12, Files.readAllBytes(imported.toPath()).length);

        ImportActivity screen = open(next[0]);
        assertEquals("shared.txt", names(screen.recyclerView).get(0));
        // Outside selection mode a tap opens the file with ACTION_VIEW, and the data points at the
        // imported copy rather than the original in Download.
        tap(row(screen.recyclerView, "shared.txt"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(imported.getPath(), view.getData().getPath());

        // The long click enters selection mode, and the following tap toggles the row, so the
        // count text reports one item.
        row(screen.recyclerView, "shared.txt").performLongClick();
        tap(row(screen.recyclerView, "shared.txt"));
        assertEquals("已选1项", screen.selectedCountText.getText().toString());
        tap(screen.opView.deleteButton);
        confirmDialog();
        waitUntil("deleted", () -> !imported.exists() && !names(screen.recyclerView).contains("shared.txt"));
    }

    @Test
    public void aSinglePdfOffersPdfCompressAndTutorialsOpenTheirHelp() throws Exception {
        File pdf = file(new File(StorageUtils.getImportPath(), "doc.pdf"), 10);
        ImportActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ImportActivity.class));

        tap(row(screen.recyclerView, "教程1：微信文件导入"));
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), help.getComponent().getClassName());

        // With this PDF as the one selected file, pdfButton is VISIBLE. The PDF's path travels
        // somewhere in the compress intent's extras, so the test checks the extras' string form.
        row(screen.recyclerView, "doc.pdf").performLongClick();
        tap(row(screen.recyclerView, "doc.pdf"));
        assertEquals(View.VISIBLE, screen.opView.pdfButton.getVisibility());
        tap(screen.opView.pdfButton);
        Intent compress = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfCompressActivity.class.getName(), compress.getComponent().getClassName());
        assertTrue(compress.getExtras().toString(), compress.getExtras().toString().contains(pdf.getPath()));
    }
}
