/*
 * Opens the compress picker over a folder holding two pictures and a text file, then checks how
 * ticks made across tabs add up and are handed on. open() polls for the picture rows instead of
 * reading them straight after setup(). list() reads rows from whichever fragment is current, so it
 * follows tab switches. The first test follows the started intent into the confirm screen. It
 * decodes the path extra with PathJoiner.fromJson and compares it against the ticked paths in tick
 * order.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.click;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.file;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.folder;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.grantAllFilesAccess;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.names;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.row;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.misatix.data.recover.core.R;
import cn.misatix.file.manager.ui.fragment.SelectableFileFragment;
import cn.zalmevex.zip.allround.PathJoiner;

/**
 * The tabbed compress picker: files ticked in its tabs go on to the compress
 * confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectFileZipV2ActivityTest {
    /**
     * flower and notes are kept so their absolute paths can be compared with what the picker
     * passes on.
     */
    private File flower;
    private File notes;

    @Before
    public void setUp() throws Exception {
        grantAllFilesAccess();
        File dir = folder("t12pick");
        flower = file(dir, "flower.jpg", 3_000, 1);
        file(dir, "tree.png", 4_000, 2);
        notes = file(dir, "notes.txt", 600, 0);
    }

    private static SelectFileZipV2Activity open() throws Exception {
        SelectFileZipV2Activity screen = Robolectric.buildActivity(SelectFileZipV2Activity.class).setup().get();
        // The opening tab lists pictures, so notes.txt appears only after the switch to the
        // document tab.
        waitUntil(() -> names(list(screen)).containsAll(Arrays.asList("flower.jpg", "tree.png")));
        return screen;
    }

    /** The rows of the tab shown. */
    private static ViewGroup list(SelectFileZipV2Activity screen) {
        return ((SelectableFileFragment<?>) screen.currentFragment).recyclerView;
    }

    private static String text(SelectFileZipV2Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A picture and a document ticked in two tabs go on to the compress screen. */
    @Test
    public void picksFilesInTabsAndGoesOnToCompress() throws Exception {
        SelectFileZipV2Activity screen = open();

        click(row(list(screen), "flower.jpg"));
        // The counter reads "(1)" after one tap on a row, with no long press needed to start
        // ticking.
        assertEquals("(1)", text(screen, R.id.tv_selec_num));
        click(screen.findViewById(R.id.rb_doc));
        waitUntil(() -> names(list(screen)).contains("notes.txt"));
        click(row(list(screen), "notes.txt"));
        // "(2)" after the switch shows the tick made in the picture tab is kept across tabs.
        assertEquals("(2)", text(screen, R.id.tv_selec_num));
        click(screen.findViewById(R.id.ll_recover));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ComfirZipActivity.class.getName(), next.getComponent().getClassName());
        List<String> paths = Arrays.asList(PathJoiner.fromJson(next.getStringExtra(ComfirZipActivity.KEY_ZIP_PATH), String[].class));
        // Order follows the ticks, picture first and document second.
        assertEquals(Arrays.asList(flower.getAbsolutePath(), notes.getAbsolutePath()), paths);
        // The confirm screen is built from the very intent the picker started, so it proves the
        // extra is readable on the receiving side.
        ComfirZipActivity confirm = Robolectric.buildActivity(ComfirZipActivity.class, next).setup().get();
        assertEquals("2个", ((TextView) confirm.findViewById(cn.daltaro.zld.zip.zipcommonlib.R.id.tv_zip_nums)).getText().toString());
    }

    /** Select-all ticks the shown tab only; with nothing ticked the screen stays with a hint. */
    @Test
    public void selectAllAndNothingPicked() throws Exception {
        SelectFileZipV2Activity screen = open();

        // With nothing ticked, the tap only shows a toast and starts no activity.
        click(screen.findViewById(R.id.ll_recover));
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen.findViewById(R.id.tv_allselec));
        assertEquals("全不选", text(screen, R.id.tv_allselec));
        // containsAll, not equality, so the check holds whatever else the picture tab lists.
        assertTrue(screen.selectedPaths.containsAll(Arrays.asList(flower.getAbsolutePath(),
                new File(flower.getParentFile(), "tree.png").getAbsolutePath())));
        click(screen.findViewById(R.id.tv_allselec));
        assertEquals("全选", text(screen, R.id.tv_allselec));
        // The second tap on the same control clears every tick and turns the label back.
        assertTrue(screen.selectedPaths.isEmpty());
    }
}
