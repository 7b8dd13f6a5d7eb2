/*
 * Hands the search screen three FileSelectBean entries for mp3 files through the intent, then
 * drives its search box, tick boxes and bottom actions. search() types a key and polls until the
 * list shows the expected names. When the wait times out it asserts again, so the failure names
 * the key and shows both lists. Delete and export end on file-system waits because that work
 * completes later. Share is checked on the chooser intent it starts.
 */
package cn.misatix.data.recover.core.mvp.reccover.search;

import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.click;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.file;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.folder;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.names;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.row;
import static cn.misatix.data.recover.core.mvp.reccover.RecoverTestKit.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.R;
import cn.zalmevex.zip.allround.FileRecoverPresenter;
import cn.zalmevex.zip.allround.ScreenDump;

/**
 * The search screen: it searches the list it is handed by file name, and ticked
 * results can be deleted, shared (one file) or recovered. Delete and share used to open a web page
 * instead (mended).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFileActivityTest {
    private File dir;
    /**
     * Passed as a parcelable list extra, so the screen searches only these beans and never scans
     * storage.
     */
    private final ArrayList<FileSelectBean> audio = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        dir = folder("t12audio");
        // Two names share "eeting" but differ in the case of their first letter, which lets the
        // tests check case-sensitive matching.
        for (String name : new String[]{"meeting.mp3", "Meeting2.mp3", "song.mp3"}) {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(file(dir, name, 4_000, 1));
            audio.add(bean);
        }
    }

    /** The screen as its callers start it: the files to search, the action kind, the file kind (4 audio). */
    private SearchFileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFileActivity.class)
                .putParcelableArrayListExtra(SearchFileActivity.KEY_ALL_LIST, audio)
                .putExtra(SearchFileActivity.KEY_TYPE, 1)
                .putExtra(SearchFileActivity.KEY_FILE_TYPE, 4);
        return Robolectric.buildActivity(SearchFileActivity.class, intent).setup().get();
    }

    /** Types the key and waits until the list shows the expected names. */
    private static void search(SearchFileActivity screen, String key, List<String> expected) throws Exception {
        ((EditText) screen.findViewById(R.id.searchstock_edit)).setText(key);
        ViewGroup list = screen.findViewById(R.id.recycler_search_view);
        try {
            waitUntil(() -> names(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals("search " + key, expected, names(list));
        }
    }

    private static void tick(SearchFileActivity screen, String name) {
        // The click goes to the row's ck_select box, the control that ticks a result.
        click(row(screen.findViewById(R.id.recycler_search_view), name).findViewById(R.id.ck_select));
    }

    /** The key matches part of the file name, case-sensitively; no key shows nothing. */
    @Test
    public void searchByNameFindsMatchingFiles() throws Exception {
        SearchFileActivity screen = open();

        search(screen, "meet", Arrays.asList("meeting.mp3"));
        // "meet" and "Meet" each hit one file only; the match is case-sensitive.
        search(screen, "Meet", Arrays.asList("Meeting2.mp3"));
        // "ng" is lowercase in all three names: meetiNG.mp3, MeetiNG2.mp3 and soNG.mp3.
        search(screen, "ng", Arrays.asList("meeting.mp3", "Meeting2.mp3", "song.mp3"));
        search(screen, "so", Arrays.asList("song.mp3"));
        // An empty key lists nothing and hides the list, rather than listing everything.
        search(screen, "", new ArrayList<>());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_search_view).getVisibility());
    }

    /** Delete removes the ticked file from storage and from the results (mended: opened a URL). */
    @Test
    public void deleteRemovesTheTickedFile() throws Exception {
        SearchFileActivity screen = open();
        search(screen, "mp3", Arrays.asList("meeting.mp3", "Meeting2.mp3", "song.mp3"));

        tick(screen, "song.mp3");
        assertEquals("(1个)", ((TextView) screen.findViewById(R.id.tv_search_selec_num)).getText().toString());
        click(screen.findViewById(R.id.ll_search_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确认删除选中音频吗？"));
        click(confirm.findViewById(R.id.tv_confirm));

        waitUntil(() -> !new File(dir, "song.mp3").exists());
        // The deleted file also leaves the shown results, dropping them from three to two.
        waitUntil(() -> names(screen.findViewById(R.id.recycler_search_view)).size() == 2);
        // Nothing else was started, so delete stays on this screen.
        assertNull("no web page opened", shadowOf(screen).getNextStartedActivity());
        // Searching again for the deleted name finds nothing.
        search(screen, "song", new ArrayList<>());
    }

    /** Share offers the one ticked file to other apps (mended: opened a URL); two are refused. */
    @Test
    public void shareSendsTheOneTickedFile() throws Exception {
        SearchFileActivity screen = open();
        search(screen, "mp3", Arrays.asList("meeting.mp3", "Meeting2.mp3", "song.mp3"));

        tick(screen, "meeting.mp3");
        click(screen.findViewById(R.id.ll_search_share));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream URI ends with the ticked file's
        // name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("meeting.mp3"));

        // This adds a second tick, so two files are now selected and share refuses with a toast.
        tick(screen, "song.mp3");
        click(screen.findViewById(R.id.ll_search_share));
        assertEquals("仅支持分享一个音频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** "立即导出" copies the ticked files into the recover folder after a confirm. */
    @Test
    public void exportCopiesTheTickedFile() throws Exception {
        SearchFileActivity screen = open();
        // "eet" hits both meeting files but not song.mp3.
        search(screen, "eet", Arrays.asList("meeting.mp3", "Meeting2.mp3"));

        tick(screen, "Meeting2.mp3");
        click(screen.findViewById(R.id.ll_search_recover));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(ScreenDump.texts(confirm).contains("确认导出选中音频吗？"));
        click(confirm.findViewById(R.id.tv_confirm));

        File saved = new File(FileRecoverPresenter.getSaveDir(), "Meeting2.mp3");
        waitUntil(saved::isFile);
        // The copy holds all 4,000 bytes written for the source in setUp.
        assertEquals(4_000, saved.length());
        // The selection counter is hidden once the export finishes, so this wait also waits for
        // the export to end.
        waitUntil(() -> screen.findViewById(R.id.tv_search_selec_num).getVisibility() == View.GONE);
    }
}
