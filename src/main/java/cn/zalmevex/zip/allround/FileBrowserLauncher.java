package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.misatix.data.recover.core.mvp.reccover.all.AllRecoverListNewActivity;
import cn.misatix.file.manager.ui.activity.FileTabListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the file screens of the home page's categories: documents, audio and archives in the
 * category tab list, and the files of one app (WeChat, QQ, Baidu netdisk, Quark) in the
 * scanned-file list.
 */
public class FileBrowserLauncher {

    /** Category codes of FileTabListActivity. */
    static final int TAB_ARCHIVES = 1;
    static final int TAB_AUDIO = 2;
    static final int TAB_DOCUMENTS = 3;

    /** Documents by kind (Word, Excel, PPT, PDF, TXT). The title and type are the screen's own. */
    public static void openDocuments(Activity activity, String title, int type) {
        openTabs(activity, TAB_DOCUMENTS);
    }

    public static void openAudio(Activity activity, String title, int type) {
        openTabs(activity, TAB_AUDIO);
    }

    public static void openArchives(Activity activity, String title, int type) {
        openTabs(activity, TAB_ARCHIVES);
    }

    private static void openTabs(Activity activity, int category) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FileTabListActivity.class);
        intent.putExtras(FileTabListActivity.buildArgs(category, false));
        activity.startActivity(intent);
    }

    /**
     * The files found in an app's folders (the paths), listed under the title; type 1 exports,
     * 0 recovers. fileType names the app ("wx_file", "qq_file", ...) and childType the filter.
     */
    public static void openAppFiles(Activity activity, List<String> paths, String title, int type,
                                    String fileType, String childType) {
        if (activity == null) {
            return;
        }
        List<String> folders = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        Bundle args = AllRecoverListNewActivity.buildArguments(folders, title, type, fileType, childType);
        Intent intent = new Intent(activity, AllRecoverListNewActivity.class);
        intent.putExtras(args);
        activity.startActivity(intent);
    }
}
