/*
 * Checks the permission settings screen and PermissionHelper together: a tap on an ungranted row
 * adds the helper's request fragment under a fixed tag, and that fragment asks the system. The
 * test reads the request Robolectric recorded, grants the permission on the shadow application and
 * hands the result to the fragment. It then waits for the row to show granted.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset;

import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.click;
import static cn.zalmevex.zip.allround.ui.unzip.ArchiveTestKit.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.zalmevex.zip.allround.PermissionHelper;
import cn.zalmevex.zip.allround.PermissionItem;

/** Settings > 权限设置: a permission not yet granted is asked for when its row is tapped. */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    @Test
    public void tappingAnUngrantedPermissionAsksForItAndTheRowShowsTheAnswer() throws Exception {
        PermissionSettingActivity screen = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the read-storage row, and a fresh Robolectric app has not granted that
        // permission.
        PermissionItem read = (PermissionItem) screen.adapter.getItem(0);
        assertFalse(read.isGranted());

        click(screen.recyclerView.getChildAt(0));
        // The fragment is added after the tap's work has run, so the test polls for it by the
        // helper's tag.
        waitUntil("asked", () -> screen.getFragmentManager().findFragmentByTag("cn.zalmevex.zip.allround.PermissionHelper") != null);
        PermissionHelper.RequestFragment asking = (PermissionHelper.RequestFragment)
                screen.getFragmentManager().findFragmentByTag("cn.zalmevex.zip.allround.PermissionHelper");
        // Robolectric records a permission request as an activity started for result, with the
        // asked-for names in an extra.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        // The grant is made before the result is delivered, so any later check of the permission
        // finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The result is passed straight to the fragment, with the request's own code, as the
        // system would pass it.
        asking.onRequestPermissionsResult(request.requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The row refreshes after the result, so it is polled rather than checked at once.
        waitUntil("row granted", () -> ((PermissionItem) screen.adapter.getItem(0)).isGranted());
    }
}
