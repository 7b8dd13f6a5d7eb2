package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Intent;

import cn.misatix.data.recover.core.mvp.reccover.all.AllRecoverListNewActivity;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Leaves the current screen for another app or another module: viewers for files, the
 * deep-scan lists of the recovery module, and the personalised-ad setting page.
 */
public class ExternalAppLauncher {

    /** Opens the personalised-ad switch page. */
    public static void open(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, PersonalAdSetActivity.class));
        }
    }

    /** Offers viewer apps for the file by its type. from tags the calling screen. */
    public static void openFile(Activity activity, String path, int from) {
        if (path != null) {
            FileOpenUtils.openFile(activity, new File(path));
        }
    }

    public static void openImage(Activity activity, String path, int from) {
        openAs(activity, path, "image/*");
    }

    public static void openVideo(Activity activity, String path, int from) {
        openAs(activity, path, "video/*");
    }

    public static void openMedia(Activity activity, String path, int from) {
        openVideo(activity, path, from);
    }

    private static void openAs(Activity activity, String path, String mimeType) {
        if (activity == null || path == null) {
            return;
        }
        File file = new File(path);
        String exact = FileOpenUtils.mimeTypeOf(file);
        FileOpenUtils.openWithType(activity, file, "*/*".equals(exact) ? mimeType : exact);
    }

    /** Files of the given app folders in the scanned-file list (export mode). */
    public static void openAppFiles(Activity activity, List<String> folders, String title) {
        FileBrowserLauncher.openAppFiles(activity, folders, title, 1, null, "clear_all");
    }

    public static void openImageDeepScan(Activity activity, List<String> paths, String title, int type,
                                         boolean dark, boolean showFromHome, int sourceType, int from) {
        openDeepScan(activity, "image", paths, title, type, dark, showFromHome, sourceType);
    }

    public static void openVideoDeepScan(Activity activity, List<String> paths, String title, int type,
                                         boolean dark, boolean showFromHome, int sourceType, int from) {
        openDeepScan(activity, "video", paths, title, type, dark, showFromHome, sourceType);
    }

    public static void openDocDeepSearch(Activity activity, List<String> paths, String title, int type,
                                         boolean dark, boolean showFromHome, int sourceType, int from) {
        openDeepScan(activity, "document", paths, title, type, dark, showFromHome, sourceType);
    }

    public static void openAudioDeepSearch(Activity activity, List<String> paths, String title, int type,
                                           boolean dark, boolean showFromHome, int sourceType, int from) {
        openDeepScan(activity, "audio", paths, title, type, dark, showFromHome, sourceType);
    }

    /**
     * The recovery module's scan list for one kind of file ("image", "video", "document",
     * "audio"), with the extras AllRecoverListNewActivity reads. An empty path list scans the
     * whole storage.
     */
    private static void openDeepScan(Activity activity, String fileType, List<String> paths, String title,
                                     int type, boolean dark, boolean showFromHome, int sourceType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AllRecoverListNewActivity.class);
        intent.putExtras(AllRecoverListNewActivity.buildArguments(
                paths == null ? new ArrayList<>() : new ArrayList<>(paths), title, type, fileType, "clear_all"));
        intent.putExtra("key_for_dark", dark);
        intent.putExtra("key_show_from", showFromHome);
        intent.putExtra("key_source_type", sourceType);
        activity.startActivity(intent);
    }

    /** Page the share button of one searched file opens; empty until configured. */
    public static String getLaunchUrl() {
        return (String) SpHelper.get("launch_url", "");
    }

    /** Page a searched file's action opens; empty until configured. */
    public static String getTargetUrl() {
        return (String) SpHelper.get("target_url", "");
    }

    /** Page the tools banner opens; empty until configured. */
    public static String getBannerUrl() {
        return (String) SpHelper.get("banner_url", "");
    }
}
