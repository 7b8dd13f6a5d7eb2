/*
 * Builds the image and PDF preview screens from intents like those the file screens send, using
 * real files under external storage or the app's files folder. file writes a 4x4 PNG or a short
 * text file and wraps it in a FileBean. The image tests check that only pictures are paged, that
 * the pager starts at the tapped one, and that the counter follows each page change. The PDF test
 * checks the viewer URL, the web view settings and the bundled assets that the page needs.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * The image preview opens at the tapped picture of the list a file screen passes
 * and pages through that list; the PDF preview hands the file to the pdf.js viewer page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {

    /** A file bean as the file screens list it, for a new file in the folder (a real PNG for pictures). */
    private static FileBean file(File dir, String name) throws IOException {
        // The file is written for real, so the preview has bytes to decode and a modification time
        // to report.
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".png")) {
                // A tiny solid-blue bitmap, compressed to PNG, makes the smallest valid picture.
                Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLUE);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // Any other name gets plain text, so a preview that filters by content or
                // extension has something to leave out.
                out.write("notes".getBytes());
            }
        }
        FileBean bean = new FileBean();
        bean.setName(name);
        bean.setPath(file.getAbsolutePath());
        bean.setItemType(2);
        // The time comes from the file just written, so the bean matches the file on disk.
        bean.setUpdataTime(file.lastModified());
        return bean;
    }

    private static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs returns false when the folder already exists, so isDirectory accepts a folder
        // kept from an earlier test.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        return dir;
    }

    @Test
    public void imagePreviewOpensAtTappedPictureAndPagesThroughTheList() throws Exception {
        File dir = folder("Download/相册");
        ArrayList<FileBean> list = new ArrayList<>();
        list.add(file(dir, "a.png"));
        // A non-picture at index 1 makes the full-list positions and the picture positions differ.
        list.add(file(dir, "readme.txt"));
        list.add(file(dir, "b.png"));
        list.add(file(dir, "c.png"));
        // As FileListMshdActivity and the other file screens start it.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", (Serializable) list);
        // The position is 2 in the full list, which still includes readme.txt.
        bundle.putInt("key_current_postion", list.indexOf(list.get(2)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtras(bundle);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        // Only the three PNGs are paged. b.png moves from index 2 to picture index 1, shown
        // 1-based as "2/3".
        assertEquals(3, preview.pagerAdapter.getCount());
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals("2/3", preview.tvNum.getText().toString());
        // assertSame proves that the preview keeps the very bean that was passed, not a copy.
        assertSame(list.get(2), preview.imageList.get(1));
        // setCurrentItem changes pages the way a swipe does, and the page listener rewrites the
        // counter each time.
        preview.viewPager.setCurrentItem(2); // swipe to the next picture
        assertEquals("3/3", preview.tvNum.getText().toString());
        assertSame(list.get(3), preview.imageList.get(preview.viewPager.getCurrentItem()));
        preview.viewPager.setCurrentItem(0);
        // Going back to 0 checks the lower end, so the counter reads from the current page and
        // never runs off by one.
        assertEquals("1/3", preview.tvNum.getText().toString());
        System.out.println("image preview: " + ScreenDump.texts(preview));
        click(preview.findViewById(R.id.iv_nav_back));
        // The back arrow finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void oneImageFromAnAppFolderPagesThroughItsFolder() throws Exception {
        // A folder inside the app's own files, not a list passed in, is the source the preview
        // scans for the tapped picture's siblings.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzipped");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        file(dir, "x.png");
        FileBean tapped = file(dir, "y.png");
        // The text file must not be counted, which leaves two pictures.
        file(dir, "z.txt");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppRatingHelper.handleItemClick(caller, tapped, 3);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        // The folder's pictures are gathered after the screen opens, so the size is polled.
        waitUntil(() -> preview.imageList.size() == 2);
        // The folder's order is not fixed, so the tapped picture's place is read from the pager,
        // not assumed.
        assertSame(tapped, preview.imageList.get(preview.viewPager.getCurrentItem()));
        // The counter is built from that same position. With y.png at index 0 it reads "1/2", and
        // at index 1 it reads "2/2".
        assertEquals((preview.viewPager.getCurrentItem() + 1) + "/2", preview.tvNum.getText().toString());
    }

    @Test
    public void pdfPreviewHandsTheFileToTheViewerPage() throws Exception {
        File pdf = new File(folder("Documents"), "说明书.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only the header and end marker are written. The test checks the URL and settings,
            // not the rendering.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFPreviewActivity.class)
                .putExtras(PDFPreviewActivity.createArguments(pdf.getAbsolutePath()));
        PDFPreviewActivity preview = Robolectric.buildActivity(PDFPreviewActivity.class, intent).setup().get();
        assertEquals("说明书.pdf", preview.titleView.getText().toString());
        // Uri.encode with "/" allowed percent-encodes the Chinese name and any other special
        // character but keeps the path separators, so the viewer's file parameter still reads as a
        // path.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(pdf.getAbsolutePath(), "/"),
                shadowOf(preview.webView).getLastLoadedUrl());
        assertTrue(preview.webView.getSettings().getJavaScriptEnabled());
        // The viewer runs scripts and loads the PDF from a file URL, so both settings must be on.
        assertTrue(preview.webView.getSettings().getAllowFileAccessFromFileURLs());
        // the page and the pdf.js it loads ship in the app's assets
        for (String asset : new String[]{"pdfjs/web/viewer.html", "pdfjs/build/pdf.min.js", "pdfjs/build/pdf.worker.min.js"}) {
            // open throws when an asset is missing, which fails the test. close releases the
            // stream.
            preview.getAssets().open(asset).close();
        }
        click(preview.findViewById(R.id.iv_nav_back));
        assertTrue(preview.isFinishing());
    }
}
