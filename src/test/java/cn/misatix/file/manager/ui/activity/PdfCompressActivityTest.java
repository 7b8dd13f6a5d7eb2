/*
 * Tests PDF compression with PDFs built by hand. pdf writes an uncompressed PDF, signIn writes a
 * token and VIP flag to the app preferences, and compressScreen builds PdfCompressActivity from an
 * intent. One test goes from PdfSelectActivity through to a smaller file in the save folder. The
 * other two set free-use counters through SpHelper and check which popup or dialog a tap on start
 * brings up. The whole class runs in native graphics mode.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.confirmDialog;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.root;
import static cn.misatix.file.manager.MfmTest.row;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.misatix.file.manager.MfmTest;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.PreferenceUtils;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.SpHelper;

/**
 * PDF compression from the home tab: pick one PDF, compress it into the save folder; a signed-in
 * user needs VIP or a free use left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfCompressActivityTest {

    /** A plain PDF of the given pages, each with a line of text (streams not compressed). */
    public static File pdf(File file, int pages) throws Exception {
        // Objects are numbered by list position plus one: 1 is the catalog, 2 is the page tree,
        // and page i is object 3 + 2i with its content stream at 4 + 2i. For 3 pages, kids reads 3
        // 0 R 5 0 R 7 0 R and the objects run from 1 to 8.
        file.getParentFile().mkdirs();
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) {
            StringBuilder text = new StringBuilder();
            // Each page gets forty text lines, stepping down 18 units from y = 800 to 800 − 39 ×
            // 18 = 98, all inside the 842-high MediaBox.
            for (int line = 0; line < 40; line++) {
                text.append("BT /F1 12 Tf 40 ").append(800 - line * 18).append(" Td (Page ").append(i + 1)
                        .append(" line ").append(line).append(" of a test document) Tj ET\n");
            }
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (4 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>");
            // /Length counts the chars of text. Because everything is written as ISO-8859-1, where
            // each char is one byte, this equals the stream's byte length.
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // Each object's starting byte offset is recorded before the object is written, because
            // the xref table lists these offsets.
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        // The xref table starts at entry 0, the free-list head, so it has objects.size() + 1
        // entries. Each entry line is 20 bytes: a 10-digit offset, a 5-digit generation, and n or
        // f.
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref carries the byte position of the xref keyword, which was taken before the tail
        // was written.
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static void signIn(boolean vip) {
        // commit writes synchronously, so the token, VIP flag and vip_end_time of 0 are stored
        // before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("token", "t").putInt("is_vip", vip ? 1 : 0).putLong("vip_end_time", 0L).commit();
    }

    private static PdfCompressActivity compressScreen(Intent intent) {
        return Robolectric.buildActivity(PdfCompressActivity.class, intent).setup().get();
    }

    @Test
    public void aPickedPdfIsCompressedIntoTheSaveFolder() throws Exception {
        signIn(true);
        File doc = pdf(new File(root(), "Documents/report.pdf"), 3);
        // The picker is built without an intent, and the wait polls its fragment until report.pdf
        // under Documents appears.
        PdfSelectActivity picker = Robolectric.buildActivity(PdfSelectActivity.class).setup().get();
        waitUntil("PDFs listed", () -> names(picker.fileListFragment.recyclerView).contains("report.pdf"));
        tap(row(picker.fileListFragment.recyclerView, "report.pdf"));
        assertEquals("1", picker.selectNumText.getText().toString());
        tap(picker.recoverLayout);
        Intent next = MfmTest.started(picker, PdfCompressActivity.class);

        PdfCompressActivity screen = compressScreen(next);
        assertEquals("report.pdf", screen.nameText.getText().toString());
        // The output name is the expected prefix plus the base name without .pdf. The folder text
        // shows SAVE_DIR with the storage root path replaced by a display label.
        assertEquals("压缩_report", screen.outNameText.getText().toString());
        assertEquals(AppPaths.SAVE_DIR.replace(root().getAbsolutePath(), "手机存储"), screen.folderText.getText().toString());
        tap(screen.startCompressText);
        assertTrue(ScreenDump.texts(MfmTest.latestDialog()).contains("确认压缩PDF吗"));
        confirmDialog();
        // The screen finishes when compression is done, so isFinishing is the signal to poll. The
        // output must start with %PDF and be smaller than the generated input.
        waitUntil("compressed", screen::isFinishing);
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        File out = new File(AppPaths.SAVE_DIR, "压缩_report.pdf");
        assertTrue(new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(out.length() + " < " + doc.length(), out.length() < doc.length());
    }

    @Test
    public void compressingNeedsSignInAndThenVipOrAFreeUseLeft() throws Exception {
        File doc = pdf(new File(root(), "Documents/a.pdf"), 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfCompressActivity.class)
                .putExtras(PdfCompressActivity.createArgs(doc.getPath()));
        // With no token stored, a tap on start brings up the login popup instead of the confirm
        // dialog.
        PdfCompressActivity signedOut = compressScreen(intent);
        tap(signedOut.startCompressText);
        assertTrue("login popup", MfmTest.popup().findViewById(cn.misatix.file.manager.R.id.ll_login_wx) != null);

        signIn(false);
        // One free use is allowed and one is already counted locally, with the local time key set
        // to now. The remaining-count text is therefore hidden, and start leads to the VIP offer.
        SpHelper.put("free_compress_pdf_num", 1);
        SpHelper.put("free_compress_pdf_time", 3600);
        SpHelper.put("local_compress_pdf_first_time", System.currentTimeMillis());
        SpHelper.put("local_compress_pdf_num", 1);
        PdfCompressActivity usedUp = compressScreen(intent);
        assertEquals(View.GONE, usedUp.remainingText.getVisibility());
        tap(usedUp.startCompressText);
        assertTrue(ScreenDump.texts(MfmTest.latestDialog()).contains("开通会员"));
    }

    @Test
    public void aFreeUseIsCountedAndWhenNoneIsLeftTheVipOfferShows() throws Exception {
        signIn(false);
        SpHelper.put("free_compress_pdf_num", 1);
        SpHelper.put("free_compress_pdf_time", 3600);
        File doc = pdf(new File(root(), "Documents/a.pdf"), 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfCompressActivity.class)
                .putExtras(PdfCompressActivity.createArgs(doc.getPath()));

        PdfCompressActivity first = compressScreen(intent);
        // Before any use the screen reports one compression left. A successful run raises
        // local_compress_pdf_num from 0 to 1.
        assertEquals("剩余压缩PDF：1个", first.remainingText.getText().toString());
        tap(first.startCompressText);
        confirmDialog();
        waitUntil("compressed", first::isFinishing);
        assertEquals(1, (int) SpHelper.get("local_compress_pdf_num", 0));

        // A fresh screen on the same intent reads the raised count, so the VIP dialog shows and
        // the screen does not finish.
        PdfCompressActivity second = compressScreen(intent);
        tap(second.startCompressText);
        assertTrue(ScreenDump.texts(MfmTest.latestDialog()).contains("开通会员"));
        assertFalse(second.isFinishing());
    }
}
