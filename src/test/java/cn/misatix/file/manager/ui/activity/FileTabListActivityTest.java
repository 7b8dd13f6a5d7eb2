/*
 * Covers FileTabListActivity for several sources: which seeded files each category finds, tab
 * switching, search, the sort popup, select-all with zipping, and the one-archive rule for
 * unzipping. open() builds the screen with buildArgs(source, false) and waits until the current
 * tab's fragment reports loaded; shown() then reads that fragment's list through MfmTest.names,
 * which runs the main looper first.
 */
package cn.misatix.file.manager.ui.activity;

import static cn.misatix.file.manager.MfmTest.file;
import static cn.misatix.file.manager.MfmTest.names;
import static cn.misatix.file.manager.MfmTest.popup;
import static cn.misatix.file.manager.MfmTest.row;
import static cn.misatix.file.manager.MfmTest.tap;
import static cn.misatix.file.manager.MfmTest.text;
import static cn.misatix.file.manager.MfmTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.zip.ComfirZipActivity;
import cn.misatix.file.manager.R;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;

/**
 * The category lists in tabs (home: documents, audio, archives; and the WeChat / QQ / Baidu
 * lists): each shows the files of its kind and folders; selecting and zipping / unzipping.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTabListActivityTest {

    private static FileTabListActivity open(int source) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileTabListActivity.class)
                .putExtras(FileTabListActivity.buildArgs(source, false));
        FileTabListActivity activity = Robolectric.buildActivity(FileTabListActivity.class, intent).setup().get();
        // Polls the current fragment's loaded flag for up to 10 s, since the file scan finishes
        // after setup returns.
        waitUntil("first tab loaded", () -> activity.getCurrentFragment().loaded);
        return activity;
    }

    private static List<String> shown(FileTabListActivity activity) {
        return names(activity.getCurrentFragment().recyclerView);
    }

    @Test
    public void eachCategoryListsTheFilesOfItsKindAndFolders() throws Exception {
        // The files are spread across folders so that each source below matches its own part of
        // them.
        file("Documents/plan.docx", 10);
        file("Documents/sheet.xlsx", 10);
        file("Music/song.mp3", 10);
        file("Download/pack.zip", 10);
        file("tencent/MicroMsg/Download/wx_note.pdf", 10);
        file("tencent/QQfile_recv/qq_pic.jpg", 10);
        file("BaiduNetdisk/bd_movie.mp4", 10);

        FileTabListActivity docs = open(3);
        assertEquals("文档", docs.titleText.getText().toString());
        // Source 3 gathers documents from every folder, wx_note.pdf under the WeChat path
        // included; sorted since the order is not checked.
        assertEquals(Arrays.asList("plan.docx", "sheet.xlsx", "wx_note.pdf"), sorted(shown(docs)));
        // The tab is found by its shown text; switching loads another fragment, hence the second
        // wait.
        tap(text(docs.magicIndicator, "Word"));
        waitUntil("Word tab", () -> docs.getCurrentFragment().loaded);
        assertEquals(Arrays.asList("plan.docx"), shown(docs));

        // Sources 2 and 1 find only song.mp3 and pack.zip among the seeded files.
        assertEquals(Arrays.asList("song.mp3"), shown(open(2)));
        assertEquals(Arrays.asList("pack.zip"), shown(open(1)));
        // Sources 8, 9 and 10 each find the one file seeded under their app's folder.
        FileTabListActivity wechat = open(8);
        assertEquals("微信", wechat.titleText.getText().toString());
        assertEquals(Arrays.asList("wx_note.pdf"), shown(wechat));
        assertEquals(Arrays.asList("qq_pic.jpg"), shown(open(9)));
        assertEquals(Arrays.asList("bd_movie.mp4"), shown(open(10)));
    }

    @Test
    public void searchFindsAFileAndMoreOpensItsPopupOnceTheListIsShown() throws Exception {
        file("Documents/plan.docx", 10);
        file("Documents/sheet.xlsx", 10);
        FileTabListActivity docs = open(3);

        tap(docs.findViewById(R.id.iv_nav_search));
        assertEquals(View.VISIBLE, docs.searchLayout.getVisibility());
        // Search ignores case, as PLAN finds plan.docx.
        docs.searchEdit.setText("PLAN");
        assertEquals(Arrays.asList("plan.docx"), shown(docs));
        // tv_dismiss closes search; the more icon must still open its popup afterwards.
        tap(docs.findViewById(R.id.tv_dismiss));
        tap(docs.findViewById(R.id.iv_nav_more));
        assertTrue(docs.moreNavPopup.isShowing());
    }

    @Test
    public void sortPopupOrdersByNameTimeSizeAndType() throws Exception {
        long now = System.currentTimeMillis();
        // Times and sizes are set so each sort gives its own order: newest first is budget (1 day
        // old), manual (2), agenda (3), plan (4); largest first is manual 400, agenda 300, plan
        // 200, budget 100 bytes.
        file("Documents/gd_agenda.txt", 300).setLastModified(now - 3 * 86_400_000L);
        file("Documents/gd_budget.xlsx", 100).setLastModified(now - 86_400_000L);
        file("Documents/gd_manual.pdf", 400).setLastModified(now - 2 * 86_400_000L);
        file("Documents/gd_plan_2024.docx", 200).setLastModified(now - 4 * 86_400_000L);
        FileTabListActivity docs = open(3);

        // Each row is the label tapped in the sort popup, then the expected names; by type the
        // order runs docx, pdf, txt, xlsx, which is alphabetical by extension.
        String[][] expected = {
                {"按名称", "gd_agenda.txt", "gd_budget.xlsx", "gd_manual.pdf", "gd_plan_2024.docx"},
                {"按时间", "gd_budget.xlsx", "gd_manual.pdf", "gd_agenda.txt", "gd_plan_2024.docx"},
                {"按大小", "gd_manual.pdf", "gd_agenda.txt", "gd_plan_2024.docx", "gd_budget.xlsx"},
                {"按类型", "gd_plan_2024.docx", "gd_manual.pdf", "gd_agenda.txt", "gd_budget.xlsx"}};
        for (String[] row : expected) {
            // The more popup and its sort popup are opened again for each option.
            tap(docs.findViewById(R.id.iv_nav_more));
            tap(popup().findViewById(R.id.tv_sort));
            tap(text(popup(), row[0]));
            // The label is the failure message, naming the sort that gave a wrong order.
            assertEquals(row[0], Arrays.asList(row).subList(1, 5), shown(docs));
        }
    }

    @Test
    public void selectAllThenZipOpensTheZipScreenWithTheSelection() throws Exception {
        File a = file("Documents/a.txt", 10);
        File b = file("Documents/b.txt", 10);
        FileTabListActivity docs = open(3);

        // A long click opens the edit bar; select all then takes both documents, as the hint text
        // and the toggled button text show.
        row(docs.getCurrentFragment().recyclerView, "a.txt").performLongClick();
        assertEquals(View.VISIBLE, docs.editNavLayout.getVisibility());
        tap(docs.selectAllText);
        assertEquals("已选择2项", docs.selectHintText.getText().toString());
        assertEquals("取消全选", docs.selectAllText.getText().toString());

        tap(docs.opView.zipButton);
        Intent next = shadowOf(docs).getNextStartedActivity();
        assertEquals(ComfirZipActivity.class.getName(), next.getComponent().getClassName());
        String zipPaths = next.getStringExtra("key_zip_path");
        // Only that each path appears in the single extra string is checked.
        assertTrue(zipPaths, zipPaths.contains(a.getPath()) && zipPaths.contains(b.getPath()));
    }

    @Test
    public void unzipTakesExactlyOneArchive() throws Exception {
        // Two archives let the test reach both the none-selected and the too-many cases.
        File one = file("Download/one.zip", 10);
        file("Download/two.zip", 10);
        FileTabListActivity zips = open(6);
        // The long click shows the unzip button but selects nothing, as the first unzip tap gets
        // the select-a-file toast.
        row(zips.getCurrentFragment().recyclerView, "one.zip").performLongClick();
        assertEquals(View.VISIBLE, zips.unzipButton.getVisibility());

        tap(zips.unzipButton);
        assertEquals(zips.getString(R.string.toast_select_file_unzip), ShadowToast.getTextOfLatestToast());
        // Select all takes both archives, which unzip refuses with the only-one toast.
        tap(zips.selectAllText);
        tap(zips.unzipButton);
        assertEquals(zips.getString(R.string.toast_only_one_zip), ShadowToast.getTextOfLatestToast());

        // A second select-all tap clears the selection, then the row's check icon selects one.zip
        // alone.
        tap(zips.selectAllText);
        tap(row(zips.getCurrentFragment().recyclerView, "one.zip").findViewById(R.id.iv_file_selec));
        tap(zips.unzipButton);
        Intent next = shadowOf(zips).getNextStartedActivity();
        assertEquals(ComfirUnzipMshdActivity.class.getName(), next.getComponent().getClassName());
        // The unzip screen gets one.zip's path in key_unzip_path.
        assertTrue(next.getStringExtra("key_unzip_path").contains(one.getPath()));
    }

    /**
     * Sorts in place in natural order and returns the same list.
     */
    private static List<String> sorted(List<String> list) {
        list.sort(null);
        return list;
    }
}
