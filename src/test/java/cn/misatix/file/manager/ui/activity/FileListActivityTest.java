/*
 * Checks FileListActivity for sources 4 and 11: which seeded files each lists, that tapping an
 * audio row opens a player dialog, and that destroying the screen leaves the event bus without
 * observers. Files are written under the storage root before the activity is built, and open()
 * waits for the listing by polling isLoading.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.latestDialog;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.row;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

import java.util.Arrays;

import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.ScreenDump;

import io.reactivex.subjects.Subject;

/** The download and Ximalaya lists the home tab opens (FileListActivity sources 4 and 11). */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    /**
     * Builds the screen with the arguments createArguments gives for a source, then polls up to 10
     * s until isLoading turns false, since the listing finishes after setup returns.
     */
    private static FileListActivity open(int source) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class)
                .putExtras(FileListActivity.createArguments(source, false));
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        waitUntil("list loaded", () -> !activity.isLoading);
        return activity;
    }

    @Test
    public void downloadAndXimalayaListsShowTheFilesOfTheirFolders() throws Exception {
        // Download/sub/photo.jpg shows the download list reaches into subfolders; Music/other.mp3
        // is seeded as a file neither list shows.
        file("Download/report.docx", 10);
        file("Download/sub/photo.jpg", 10);
        file("ting/download/story.m4a", 10);
        file("Music/other.mp3", 10);

        FileListActivity downloads = open(4);
        assertEquals("下载", downloads.navTitleText.getText().toString());
        // Sorted because the order is not what this test checks.
        assertEquals(Arrays.asList("photo.jpg", "report.docx"), sortedNames(downloads));

        FileListActivity ximalaya = open(11);
        assertEquals("喜马拉雅", ximalaya.navTitleText.getText().toString());
        // Out of the four seeded files only story.m4a belongs to this list.
        assertEquals(Arrays.asList("story.m4a"), names(ximalaya.fileRecyclerView));
    }

    @Test
    public void aXimalayaFileOfAnyKindOpensInTheAudioPlayer() throws Exception {
        File chapter = file("ximalaya/download/chapter1.xm", 10);
        // Gives ShadowMediaPlayer a 60 s media entry for this path, so the player has media info
        // for that data source even though .xm is not a usual audio extension.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chapter.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        FileListActivity ximalaya = open(11);
        tap(row(ximalaya.fileRecyclerView, "chapter1.xm"));
        // The dialog's text dump is the failure message, so a failure shows what the dialog did
        // contain.
        assertTrue(ScreenDump.texts(latestDialog()).toString(), ScreenDump.texts(latestDialog()).contains("chapter1.xm"));
    }

    @Test
    public void closingTheListEndsItsEventSubscriptions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class)
                .putExtras(FileListActivity.createArguments(4, false));
        ActivityController<FileListActivity> list = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        // Runs the lifecycle down to destroy, where the screen has to drop its subscriptions.
        list.pause().stop().destroy();
        // RxBus keeps its Subject in a private field named bus; reflection reads it to call
        // hasObservers(), false only when no subscriber is left on the shared instance.
        Field bus = RxBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        assertFalse(((Subject<?>) bus.get(RxBus.getInstance())).hasObservers());
    }

    /**
     * Sorts in place in natural order.
     */
    private static java.util.List<String> sortedNames(FileListActivity activity) {
        java.util.List<String> list = names(activity.fileRecyclerView);
        list.sort(null);
        return list;
    }
}
