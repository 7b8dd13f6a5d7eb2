/*
 * Opens the tabbed category lists with the same extras their callers send, after writing files
 * into the folders those categories draw from. The tests check tab titles, each tab's rows,
 * selection counts and the screens started from a selection. open() waits until the loading view
 * of every tab fragment is gone, so assertions read fully loaded lists; tabs are reached through
 * fragments as AllFileMshdFrament. Two entry points are covered: key_source_of_jump 6 for
 * archives, and createBundle(type, true) for add-to-zip mode.
 */
package cn.zalmevex.zip.allround.ui.filemanager;

import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.click;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.file;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.names;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.pause;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.row;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.storage;
import static cn.zalmevex.zip.allround.ui.filemanager.FmTest.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ui.filemanager.activity.FileTabListMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.fragment.AllFileMshdFrament;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The category lists in tabs, started as their callers start them: the unzip tab's button
 * (key_source_of_jump 6, archives) and the zip tab's category picker (createBundle(type, true),
 * add-to-zip mode).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileTabListMshdActivityTest {

    /**
     * One day in milliseconds (86,400,000). Files are dated one to four days back so that
     * newest-first order is fixed.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        FmTest.openTapGuard();
    }

    @After
    public void tearDown() {
        // The Rx plugin hooks are static. Without this reset, the trampoline schedulers set in
        // aTabShowsItsListEvenWhenTheLoadAnswersAtOnce would carry into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FileTabListMshdActivity open(Bundle args) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTabListMshdActivity.class).putExtras(args);
        pause();
        FileTabListMshdActivity activity = Robolectric.buildActivity(FileTabListMshdActivity.class, intent).setup().get();
        // Each fragment shows llLoading until its own load completes, so the wait ends only when
        // every tab's loading view is GONE, not just the visible tab's.
        waitUntil("every tab listed", () -> {
            for (int i = 0; i < activity.fragments.size(); i++) {
                if (tab(activity, i).llLoading.getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
        pause();
        return activity;
    }

    /** The unzip tab's "unzip" button opens the archive categories this way. */
    private static Bundle archivesFromUnzipTab() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_source_of_jump", 6);
        return bundle;
    }

    private static AllFileMshdFrament tab(FileTabListMshdActivity activity, int index) {
        return (AllFileMshdFrament) activity.fragments.get(index);
    }

    private static List<String> shown(FileTabListMshdActivity activity, int index) {
        return names(tab(activity, index).recyclerView);
    }

    @Test
    public void archiveTabsListTheFilesOfEachSource() throws Exception {
        File root = storage();
        long now = System.currentTimeMillis();
        // Each archive sits in a folder that one source tab covers and has a distinct age.
        // notes.txt is not an archive and must appear in no tab.
        file(new File(root, "Docs"), "all.zip", "a", now - 4 * DAY);
        file(new File(root, "Download/WeiXin"), "wx.zip", "w", now - 3 * DAY);
        file(new File(root, "tencent/QQfile_recv"), "qq.rar", "q", now - 2 * DAY);
        file(new File(root, "BaiduNetdisk"), "bd.7z", "b", now - DAY);
        file(new File(root, "Docs"), "notes.txt", "n");

        FileTabListMshdActivity activity = open(archivesFromUnzipTab());
        assertEquals("压缩包", activity.tvNavigationBarTitle.getText().toString());
        assertEquals(asList("全部", "微信", "QQ", "百度网盘"), activity.tabTitles);
        // The 全部 tab holds every archive, newest first: bd.7z (1 day old), qq.rar (2), wx.zip (3),
        // all.zip (4).
        assertEquals(asList("bd.7z", "qq.rar", "wx.zip", "all.zip"), shown(activity, 0));
        assertEquals(asList("wx.zip"), shown(activity, 1));
        assertEquals(asList("qq.rar"), shown(activity, 2));
        assertEquals(asList("bd.7z"), shown(activity, 3));

        // Tapping the QQ title in the indicator switches the pager to tab index 2.
        click(activity.magicIndicator, "QQ");
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void weChatTabsListItsFilesByKind_picturesByDay() throws Exception {
        File root = storage();
        long now = System.currentTimeMillis();
        file(new File(root, "Download/WeiXin"), "file.zip", "z", now - 4 * DAY);
        file(new File(root, "Download/WeiXin"), "doc.pdf", "%PDF", now - 3 * DAY);
        file(new File(root, "tencent/MicroMsg/Download"), "voice.mp3", "m", now - 2 * DAY);
        File pic = FmTest.png(new File(root, "Pictures/WeiXin"), "pic.png", now - DAY);
        file(new File(root, "Docs"), "other.pdf", "%PDF");
        // The expected header is formatted as yyyy-MM-dd from the picture's own timestamp, so it
        // matches whichever day "now minus one day" falls on.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(pic.lastModified()));

        FileTabListMshdActivity activity = open(FileTabListMshdActivity.createBundle(8, true));
        assertEquals("微信", activity.tvNavigationBarTitle.getText().toString());
        assertEquals(asList("全部", "压缩包", "图片", "视频", "音频", "文档"), activity.tabTitles);
        // Type 8 gives the WeChat categories. Its 全部 tab gathers the WeiXin download and picture
        // folders and tencent/MicroMsg/Download newest first, while other.pdf under Docs is left
        // out.
        assertEquals(asList("pic.png", "voice.mp3", "doc.pdf", "file.zip"), names(tab(activity, 0).recyclerView));
        assertEquals(asList("file.zip"), shown(activity, 1));
        // The picture tab is a grid with one date header row before that day's pictures. The video
        // tab shows neither.
        assertEquals(asList("[" + day + "]", "pic"), grid(tab(activity, 2).recyclerView));
        assertEquals(asList(), grid(tab(activity, 3).recyclerView));
        assertEquals(asList("voice.mp3"), shown(activity, 4));
        assertEquals(asList("doc.pdf"), shown(activity, 5));
    }

    /** A picture grid as shown: "[day]" for a header row, "pic" for a picture. */
    private static List<String> grid(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.tv_date);
            // Header rows and picture cells are told apart by the views they contain. A child with
            // neither adds nothing.
            if (date != null) {
                rows.add("[" + date.getText() + "]");
            } else if (list.getChildAt(i).findViewById(R.id.fl_pic) != null) {
                rows.add("pic");
            }
        }
        return rows;
    }

    @Test
    public void sortByNameDateAndSizeOrdersTheList() throws Exception {
        File docs = new File(storage(), "Docs");
        long now = System.currentTimeMillis();
        file(docs, "a.zip", "a".repeat(300), now - 3 * DAY);
        file(docs, "b.zip", "b".repeat(100), now - DAY);
        file(docs, "c.zip", "c".repeat(200), now - 2 * DAY);
        FileTabListMshdActivity activity = open(archivesFromUnzipTab());

        sortBy(activity, "按名称");
        assertEquals(asList("a.zip", "b.zip", "c.zip"), shown(activity, 0));
        sortBy(activity, "按大小");
        // The sizes are 300, 100 and 200 bytes, so largest first gives a, c, b. By time, the
        // newest file, b.zip at one day old, comes first.
        assertEquals(asList("a.zip", "c.zip", "b.zip"), shown(activity, 0));
        sortBy(activity, "按时间");
        assertEquals(asList("b.zip", "c.zip", "a.zip"), shown(activity, 0));
    }

    private static void sortBy(FileTabListMshdActivity activity, String item) throws InterruptedException {
        pause();
        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "排序");
        click(activity.navSortPopup.getContentView(), item);
    }

    @Test
    public void documentTabsInAddZipModePickFilesForTheArchive() throws Exception {
        File docs = new File(storage(), "Docs");
        long now = System.currentTimeMillis();
        File word = file(docs, "plan.docx", "w", now - DAY);
        file(docs, "paper.pdf", "%PDF", now - 2 * DAY);
        file(docs, "song.mp3", "m");
        FileTabListMshdActivity activity = open(FileTabListMshdActivity.createBundle(3, true));

        assertEquals(asList("全部", "Word", "Excel", "PPT", "PDF", "TXT"), activity.tabTitles);
        assertEquals(asList("plan.docx", "paper.pdf"), shown(activity, 0));
        assertEquals(asList("plan.docx"), shown(activity, 1));
        assertEquals(asList("paper.pdf"), shown(activity, 4));

        // add-to-zip mode starts selecting by itself; the picked file goes to the compress screen
        assertEquals(View.VISIBLE, activity.btnZip.getVisibility());
        row(tab(activity, 0).recyclerView, "plan.docx").performClick();
        assertEquals("已选1项", activity.tvNavSelecText.getText().toString());
        activity.btnZip.performClick();
        Intent zip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfirZipMshdActivity.class.getName(), zip.getComponent().getClassName());
        // The compress screen gets the picked absolute paths as a bracketed, quoted list string in
        // key_zip_path.
        assertEquals("[\"" + word.getAbsolutePath() + "\"]", zip.getStringExtra("key_zip_path"));
    }

    @Test
    public void anArchivePickedInTheUnzipListGoesToTheUnzipScreen() throws Exception {
        File docs = new File(storage(), "Docs");
        File picked = file(docs, "pick.zip", "p");
        file(docs, "other.zip", "o");
        FileTabListMshdActivity activity = open(archivesFromUnzipTab());

        activity.findViewById(R.id.iv_nav_more).performClick();
        click(activity.navMorePopup.getContentView(), "选择");
        assertEquals(View.VISIBLE, activity.btnUnzip.getVisibility());
        pause();
        activity.btnUnzip.performClick();
        // With nothing selected, the unzip button only answers with this toast.
        assertEquals("请先选择需要解压的文件", ShadowToast.getTextOfLatestToast());

        // each tap, 全选 and 全不选 count at once
        row(tab(activity, 0).recyclerView, "pick.zip").performClick();
        pause();
        assertEquals("已选1项", activity.tvNavSelecText.getText().toString());
        activity.tvNavAllselec.performClick();
        pause();
        // The select-all button toggles: the first press selects both archives, and the second
        // clears the count to 0.
        assertEquals("已选2项", activity.tvNavSelecText.getText().toString());
        activity.tvNavAllselec.performClick();
        pause();
        assertEquals("已选0项", activity.tvNavSelecText.getText().toString());
        row(tab(activity, 0).recyclerView, "other.zip").performClick();
        pause();
        row(tab(activity, 0).recyclerView, "pick.zip").performClick();
        pause();
        assertEquals("已选2项", activity.tvNavSelecText.getText().toString());
        // Tapping other.zip again deselects it, leaving only pick.zip for the unzip screen.
        row(tab(activity, 0).recyclerView, "other.zip").performClick();
        pause();
        activity.btnUnzip.performClick();
        Intent unzip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComfirUnzipMshdActivity.class.getName(), unzip.getComponent().getClassName());
        assertEquals("[\"" + picked.getAbsolutePath() + "\"]", unzip.getStringExtra("key_unzip_path"));
    }

    @Test
    public void aTabShowsItsListEvenWhenTheLoadAnswersAtOnce() throws Exception {
        file(new File(storage(), "Docs"), "at-once.zip", "z");
        // Trampoline schedulers make the load finish inside setup instead of later. The tab must
        // still show the result.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());

        FileTabListMshdActivity activity = open(archivesFromUnzipTab());
        assertEquals(asList("at-once.zip"), shown(activity, 0));
    }
}
