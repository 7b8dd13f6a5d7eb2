/*
 * Walks from the launcher through consent, the home screen, the documents list, recent files, the
 * compress screen, the VIP screen and its login popup. On each stop it checks that icon ImageViews
 * have a drawable and saves a PNG. The second test checks that a picked format looks different
 * from the unpicked one. The follow helper ties steps together by waiting for the previous
 * screen's next started activity and building that class with its intent.
 */
package cn.zalmevex.zip.allround.ui;

import static cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.DemoLogin;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.OneFragmentActivity;
import cn.misatix.data.pictool.mvp.format.PicFormatActivity;
import cn.misatix.file.manager.MfmTest;
import cn.misatix.file.manager.ui.activity.FileTabListActivity;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.ScreenDump;
import cn.zalmevex.zip.allround.TestUtil;
import cn.zalmevex.zip.allround.ui.filemanager.FmTest;
import cn.zalmevex.zip.allround.ui.main.activity.MainActivity;
import cn.zalmevex.zip.allround.ui.main.fragment.NearestMshdFragment;
import cn.zalmevex.zip.allround.ui.my.activity.ComboMshdActivity;
import cn.zalmevex.zip.allround.ui.other.WelMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;

/**
 * Icon buttons show placeholder pictures with their word, reached from the launcher;
 * the chosen picture format is told apart. Saves target/placeholders-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class IconPlaceholdersTest {

    /**
     * The resource entry name is the failure message, so an icon without a drawable is named. An
     * id missing from the tree fails with a NullPointerException instead.
     */
    private static void assertPictured(View root, int... ids) {
        for (int id : ids) {
            ImageView view = root.findViewById(id);
            assertNotNull(root.getResources().getResourceEntryName(id), view.getDrawable());
        }
    }

    /**
     * The class of the started intent is checked before it is built, so an unexpected screen fails
     * right here.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = TestUtil.waitForStartedActivity(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void save(Activity screen, String name) throws Exception {
        ScreenDump.save(screen.getWindow().getDecorView(), "placeholders-" + name);
    }

    @Test
    public void buttonsShowTheirPlaceholdersFromTheLauncher() throws Exception {
        // The file Docs/plan.txt is created before launch so the recent-files list has something
        // to show later.
        FmTest.openTapGuard();
        MfmTest.grantAllFilesAccess();
        FmTest.file(new File(FmTest.storage(), "Docs"), "plan.txt", "p");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelMshdActivity welcome = Robolectric.buildActivity(WelMshdActivity.class, launch).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        MainActivity main = follow(welcome, MainActivity.class);

        click(main.iv_guide);
        click(main.llTabHome);
        View home = main.homeFragment.getView();
        ImageView vip = home.findViewById(R.id.lt_vip);
        assertNotNull(vip.getDrawable());
        // The VIP icon must take less than half the home page's width.
        assertTrue(vip.getWidth() < home.getWidth() / 2);
        assertPictured(main.llContainerTab, R.id.iv_tab_home, R.id.iv_tab_zip, R.id.iv_tab_unzip, R.id.iv_tab_my);
        ImageView chosen = main.findViewById(R.id.iv_tab_home);
        ImageView other = main.findViewById(R.id.iv_tab_zip);
        // The tab tints are resolved for each view's current drawable state, with 0 as fallback.
        // The selected home tab must differ in color from the unselected zip tab.
        assertNotEquals(chosen.getImageTintList().getColorForState(chosen.getDrawableState(), 0),
                other.getImageTintList().getColorForState(other.getDrawableState(), 0));
        save(main, "home");

        click(home.findViewById(R.id.ll_container_document));
        // Tapping documents first shows a dialog; its button with this text is pressed before the
        // file list opens.
        StartUi.clickText(StartUi.showingDialogWith("暂不"), "暂不");
        FileTabListActivity documents = follow(main, FileTabListActivity.class);
        assertPictured(documents.getWindow().getDecorView(), R.id.iv_nav_back, R.id.iv_nav_search, R.id.iv_nav_more);
        int[] search = new int[2];
        documents.findViewById(R.id.iv_nav_search).getLocationInWindow(search);
        // The search icon's left edge must not fall left of where the back icon ends.
        assertTrue("search clear of back", search[0] >= documents.findViewById(R.id.iv_nav_back).getRight());
        save(documents, "documents");

        click(home.findViewById(R.id.ll_container_near));
        OneFragmentActivity recent = follow(main, OneFragmentActivity.class);
        NearestMshdFragment page = (NearestMshdFragment) recent.fragment;
        // The listing fills in asynchronously, so this polls until plan.txt shows up.
        FmTest.waitUntil("plan.txt listed", () -> FmTest.names(page.rvNear).contains("plan.txt"));
        // The long press enters selection mode; the select-all and compress buttons used next only
        // appear in that mode.
        FmTest.longPress(FmTest.row(page.rvNear, "plan.txt"));
        click(FmTest.text(page.rlNavEdit, "全选"));
        click(FmTest.text(page.fileManagerOpView, "压缩"));
        ComfirZipMshdActivity zip = follow(recent, ComfirZipMshdActivity.class);
        assertPictured(zip.getWindow().getDecorView(), R.id.iv_nav_back, R.id.iv_help, R.id.iv_edit_name, R.id.iv_files);
        save(zip, "compress");

        click(vip);
        ComboMshdActivity combo = follow(main, ComboMshdActivity.class);
        assertPictured(combo.getWindow().getDecorView(), R.id.iv_navigation_bar_left);
        save(combo, "vip");
        // Tapping the user info area opens the login popup; its root view is saved, since it does
        // not belong to the activity's window.
        click(combo.rlContainerUserinfo);
        View login = DemoLogin.latestPopup().getContentView();
        assertPictured(login, R.id.iv_close);
        ScreenDump.save(login.getRootView(), "placeholders-login");
    }

    @Test
    public void theChosenPictureFormatIsToldApart() throws Exception {
        PicFormatActivity screen = Robolectric.buildActivity(PicFormatActivity.class).setup().get();
        TextView jpg = screen.findViewById(R.id.tv_jpg);
        TextView png = screen.findViewById(R.id.tv_png);
        // Only PNG is clicked, so JPG acts as the unselected reference.
        click(png);

        assertTrue(png.isSelected());
        assertNotEquals(png.getCurrentTextColor(), jpg.getCurrentTextColor());
        // getCurrent picks the layer for the view's present state; the cast assumes both
        // backgrounds resolve to a GradientDrawable.
        assertNotEquals(((GradientDrawable) png.getBackground().getCurrent()).getColor().getDefaultColor(),
                ((GradientDrawable) jpg.getBackground().getCurrent()).getColor().getDefaultColor());
        save(screen, "format");
    }
}
