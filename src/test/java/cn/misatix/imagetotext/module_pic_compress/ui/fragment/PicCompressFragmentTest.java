/*
 * Drives the picture-tools hub fragment under Robolectric. Each test adds the fragment to a bare
 * FragmentActivity, taps a tool and answers the system image picker with files made on disk. It
 * then checks which screen is started next. Two tests go on to build that screen from the captured
 * intent, press its submit button and inspect the file written to AppPaths.savePath. The host
 * field is set by openHub and read by pickWith, so openHub must run first in every test.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.fragment;

import static cn.misatix.data.pictool.PicToolTestKit.grantStorage;
import static cn.misatix.data.pictool.PicToolTestKit.header;
import static cn.misatix.data.pictool.PicToolTestKit.jpeg;
import static cn.misatix.data.pictool.PicToolTestKit.onlyFile;
import static cn.misatix.data.pictool.PicToolTestKit.png;
import static cn.misatix.data.pictool.PicToolTestKit.waitFor;
import static cn.misatix.data.pictool.PicToolTestKit.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import cn.misatix.data.pictool.mvp.format.PicFormatActivity;
import cn.misatix.data.pictool.mvp.splicing.activity.Pic2PdfActivity;
import cn.misatix.data.pictool.mvp.splicing.activity.PicsSplicingActivity;
import cn.misatix.imagetotext.module_pic_compress.R;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.ClearExifInfoActivity;
import cn.misatix.imagetotext.module_pic_compress.ui.activity.PhotoSizeCompressActivity;
import cn.zalmevex.zip.allround.AppPaths;

/**
 * The picture-tools hub. Nothing in the app hosts it, so the test puts it in a plain screen;
 * picking pictures goes through the system picker, answered here with the chosen files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicCompressFragmentTest {

    private FragmentActivity host;

    /**
     * Storage is granted before the hub exists. Fragment commits run asynchronously, so the main
     * looper is idled before any test looks up the hub's views.
     */
    private void openHub() {
        grantStorage();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PicCompressFragment.newInstance()).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tool, answers its picker with the files, and returns the screen it starts next. */
    private Intent pickWith(int tool, File... picked) {
        host.findViewById(tool).performClick();
        // Pops the start-for-result the tap recorded; null here means the tap did not open a
        // picker.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("no picker opened", picker);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        // At least one file is required, because picked[0] seeds the ClipData; the rest are
        // appended in order, so the result lists the files as passed.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picked[0]));
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picked[i])));
        }
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // Hands the host the picker's result as if the user had chosen these files. The idle that
        // follows lets the result handler run and start the next screen before it is read.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    @Test
    public void imagesToPdfWritesOnePagePerPicture() throws Exception {
        openHub();
        // Mixes a landscape JPEG with a portrait PNG, so the PDF path has to take both formats and
        // orientations.
        Intent next = pickWith(R.id.mPhotoToPDFCl, jpeg("pdf_one.jpg", 400, 300), png("pdf_two.png", 300, 400));
        assertEquals(Pic2PdfActivity.class.getName(), next.getComponent().getClassName());

        Pic2PdfActivity pdfScreen = Robolectric.buildActivity(Pic2PdfActivity.class, next).setup().get();
        // One row in the picture list per picked file.
        assertEquals(2, ((LinearLayout) pdfScreen.findViewById(cn.misatix.data.pictool.R.id.ll_pic_list)).getChildCount());
        pdfScreen.findViewById(cn.misatix.data.pictool.R.id.tv_submit).performClick();
        waitForToast("生成PDF成功");

        File pdf = onlyFile(AppPaths.savePath, "图片转PDF_", ".pdf");
        // ISO-8859-1 maps every byte to one char, so the binary image streams cannot break
        // decoding and the PDF keywords stay searchable as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.contains("/Type /Pages") && text.contains("/Count 2 >>"));
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the
        // occurrences: two image objects give three pieces, and 3 - 1 = 2.
        assertEquals(2, text.split("/Subtype /Image", -1).length - 1);
        // trim lets a trailing line break follow the end marker.
        assertTrue(text.trim().endsWith("%%EOF"));
        assertEquals("PDF已保存至：" + pdf.getPath(),
                ((TextView) pdfScreen.findViewById(cn.misatix.data.pictool.R.id.tv_info)).getText().toString());
    }

    @Test
    public void splicingWritesOneLongPicture() throws Exception {
        openHub();
        Intent next = pickWith(R.id.mPhotoSplicingCl, jpeg("splice_top.jpg", 300, 200), jpeg("splice_bottom.jpg", 300, 100));
        assertEquals(PicsSplicingActivity.class.getName(), next.getComponent().getClassName());

        PicsSplicingActivity spliceScreen = Robolectric.buildActivity(PicsSplicingActivity.class, next).setup().get();
        TextView info = spliceScreen.findViewById(cn.misatix.data.pictool.R.id.tv_info);
        // Two pictures 300 wide and 200 and 100 high must report 300X300, which means they are
        // stacked at their common width. The wait is needed because the info text is filled in
        // later than setup.
        waitFor("the spliced picture", () -> info.getText().toString().equals("共2张图片，拼接后尺寸300X300"));
        spliceScreen.findViewById(cn.misatix.data.pictool.R.id.tv_submit).performClick();
        waitForToast("拼接成功，请前往相册查看");

        File out = onlyFile(AppPaths.savePath, "拼图_", ".jpg");
        // Only the decoded header is checked: MIME type and size must match the 300 by 300
        // reported before saving.
        BitmapFactory.Options header = header(out);
        assertEquals("image/jpeg", header.outMimeType);
        assertEquals(300, header.outWidth);
        assertEquals(300, header.outHeight);
    }

    @Test
    public void toolsOpenTheirScreensWhenStorageIsAllowed() throws Exception {
        openHub();
        host.findViewById(R.id.mFormatConvertCl).performClick();
        // The format tool opens its screen directly, without the picker.
        assertEquals(PicFormatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        File photo = jpeg("hub_photo.jpg", 200, 150);
        // Each later tap comes a second after the previous one, so any time-based guard against
        // repeated taps lets it through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Intent size = pickWith(R.id.mSizeCompressTv, photo);
        assertEquals(PhotoSizeCompressActivity.class.getName(), size.getComponent().getClassName());
        // The size tool gets the picked file as a plain path string under PHOTO_INFO, not as the
        // URI the picker returned.
        assertEquals(photo.getPath(), size.getStringExtra("PHOTO_INFO"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Intent exif = pickWith(R.id.mClearPhotoDataTv, photo);
        assertEquals(ClearExifInfoActivity.class.getName(), exif.getComponent().getClassName());
        assertEquals(photo.getPath(), exif.getStringExtra("PHOTO_INFO"));
    }
}
