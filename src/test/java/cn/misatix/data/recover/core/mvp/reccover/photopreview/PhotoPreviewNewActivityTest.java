/*
 * Writes a 120x80 PNG of one colour and opens the preview on its path, then checks the decoded
 * picture, delete after a confirm and the exported copy. NATIVE graphics mode makes Robolectric
 * encode and decode real pixels, which showsThePicture needs when it reads a pixel back. open()
 * polls until the ImageView holds a BitmapDrawable, since the picture is loaded after setup()
 * returns.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.click;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.folder;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import cn.misatix.data.recover.core.R;
import cn.zalmevex.zip.allround.PhotoPreviewPresenter;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * The photo preview, started as the scan screen's picture rows start it (extra
 * key_path): it shows the picture, deletes it after a confirm, or recovers a copy of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewNewActivityTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        // The photo is rebuilt before each test, so the delete test can't leave the others without
        // a file.
        photo = new File(folder("t12photo"), "sunset.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // A single colour means any pixel the test reads must equal this value after the PNG round
        // trip.
        bitmap.eraseColor(Color.rgb(250, 120, 30));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the decoded pixel matches the colour exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private PhotoPreviewNewActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewNewActivity.class)
                .putExtra(PhotoPreviewNewActivity.KEY_PATH, photo.getAbsolutePath())
                .putExtra(PhotoPreviewNewActivity.KEY_TYPE, 1);
        PhotoPreviewNewActivity screen = Robolectric.buildActivity(PhotoPreviewNewActivity.class, intent).setup().get();
        ImageView image = screen.findViewById(R.id.iv_img);
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        return screen;
    }

    /** The picture is shown, decoded from the file. */
    @Test
    public void showsThePicture() throws Exception {
        PhotoPreviewNewActivity screen = open();

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_img)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        // The centre pixel (60, 40) is checked, along with width and height, against the file's
        // own size.
        assertEquals(Color.rgb(250, 120, 30), shown.getPixel(60, 40));
        assertEquals("照片预览", ((TextView) screen.findViewById(R.id.tv_navigation_bar_center)).getText().toString());
        assertEquals("立即导出", ((TextView) screen.findViewById(R.id.tv_recover)).getText().toString());
    }

    /** Delete asks first, then removes the file and closes the preview. */
    @Test
    public void deleteRemovesThePictureAfterConfirm() throws Exception {
        PhotoPreviewNewActivity screen = open();

        click(screen.findViewById(R.id.ll_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确认删除该张照片吗?"));
        // Cancel must leave the file in place; only the confirm in the second round deletes it.
        click(confirm.findViewById(R.id.tv_cancel));
        assertTrue(photo.exists());

        click(screen.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The preview closes itself after the delete, so waiting on isFinishing also waits for the
        // delete to run.
        waitUntil(screen::isFinishing);
        assertFalse(photo.exists());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Recover (here "导出") writes a copy where the gallery finds it and says so. */
    @Test
    public void recoverSavesACopy() throws Exception {
        PhotoPreviewNewActivity screen = open();

        click(screen.findViewById(R.id.ll_recover));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确认导出该张照片吗?"));
        click(confirm.findViewById(R.id.tv_confirm));

        // The copy is expected under the same name in the presenter's save directory.
        File saved = new File(PhotoPreviewPresenter.getSaveDir(), "sunset.png");
        waitUntil(saved::isFile);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved.toPath()));
        waitUntil(() -> "成功导出该张照片".equals(ShadowToast.getTextOfLatestToast()));
        // Export copies rather than moves, so the original is still there.
        assertTrue(photo.exists());
    }
}
