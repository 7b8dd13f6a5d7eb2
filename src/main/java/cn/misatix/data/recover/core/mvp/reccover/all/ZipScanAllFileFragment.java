/*
 * Lists every visible file under an app's folders for one picker tab, newest first, optionally
 * narrowed to one kind of file. newInstance puts the mode, folder key and kind into the fragment
 * arguments, and initEventAndData reads them back with defaults before calling loadData. loadData
 * resolves the root folders (folders) and the extension filter (kindOf), then hands listFiles to
 * the presenter's runTask, with showFiles receiving the resulting FileBean list. listFiles walks
 * the roots depth-first, skipping hidden entries and duplicate paths, sorts by modification time
 * and converts the files to beans.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

import android.os.Bundle;
import android.os.Environment;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.misatix.file.manager.ui.fragment.SelectableFileFragment;
import cn.zalmevex.zip.allround.BaseView;
import cn.zalmevex.zip.allround.FileExtensions;
import cn.zalmevex.zip.allround.FileTaskPresenter;
import cn.zalmevex.zip.allround.ScanFileDispatcher;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picker tab of the files an app (WeChat, QQ, Baidu Netdisk) received: every file under the app's
 * folders, newest first. The folders are the list stored under the tab's key (wx_file, qq_file,
 * baidu_file; see ScanFileDispatcher); with nothing stored ("scan_all") the app's usual download
 * folders are used.
 */
public class ZipScanAllFileFragment extends SelectableFileFragment<FileTaskPresenter<BaseView>> {

    /**
     * Argument keys: newInstance writes these and initEventAndData reads them back.
     */
    public static final String KEY_MODE = "key_mode";
    public static final String KEY_SP_KEY = "key_sp_key";
    public static final String KEY_CHILD_TYPE = "key_child_type";

    public String mode;
    public String spKey;
    /** "clear_all" lists every file; a kind ("image", "audio", ...) or an extension narrows it. */
    public String childType;

    /**
     * The values travel in the arguments bundle rather than in fields, so Android restores them
     * when it recreates the fragment.
     */
    public static ZipScanAllFileFragment newInstance(String mode, String spKey, String childType) {
        Bundle args = new Bundle();
        args.putString(KEY_MODE, mode);
        args.putString(KEY_SP_KEY, spKey);
        args.putString(KEY_CHILD_TYPE, childType);
        ZipScanAllFileFragment fragment = new ZipScanAllFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so a repeated inject keeps the existing presenter and
        // any task it is running.
        if (mPresenter == null) {
            mPresenter = new FileTaskPresenter<>();
        }
    }

    @Override
    public void initEventAndData() {
        Bundle args = getArguments();
        // Without arguments the tab falls back to "scan_all", no folder key and "clear_all", which
        // means no kind filter.
        mode = args == null ? "scan_all" : args.getString(KEY_MODE, "scan_all");
        spKey = args == null ? null : args.getString(KEY_SP_KEY);
        childType = args == null ? "clear_all" : args.getString(KEY_CHILD_TYPE, "clear_all");
        loadData();
    }

    public void loadData() {
        // Roots and kind are computed before the task starts, so the task works only on these
        // values and not on the fields.
        final List<File> roots = folders();
        final String[] kind = kindOf(childType);
        startLoading();
        mPresenter.runTask(() -> listFiles(roots, kind), this::showFiles);
    }

    /** The stored folders of the tab's app, else its usual ones; relative ones under storage. */
    public List<File> folders() {
        // A null key skips the stored list, and defaultFolders(null) is also empty, so such a tab
        // lists no files.
        List<String> paths = spKey == null ? new ArrayList<>() : ScanFileDispatcher.query(spKey, "scan_all");
        if (paths.isEmpty()) {
            paths = defaultFolders(spKey);
        }
        File storage = Environment.getExternalStorageDirectory();
        List<File> folders = new ArrayList<>();
        for (String path : paths) {
            File folder = new File(path);
            // Relative entries are resolved against external storage, so "Download/QQ" becomes
            // <storage>/Download/QQ; absolute entries are used as they are.
            folders.add(folder.isAbsolute() ? folder : new File(storage, path));
        }
        return folders;
    }

    /**
     * Any key other than the three handled here, null included, yields an empty list.
     */
    static List<String> defaultFolders(String spKey) {
        List<String> folders = new ArrayList<>();
        if ("wx_file".equals(spKey)) {
            Collections.addAll(folders, "Android/data/com.tencent.mm/MicroMsg/Download", "tencent/MicroMsg/Download",
                    "Download/WeiXin", "Pictures/WeiXin");
        } else if ("qq_file".equals(spKey)) {
            Collections.addAll(folders, "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
                    "tencent/QQfile_recv", "Download/QQ", "Tencent/TIMfile_recv");
        } else if ("baidu_file".equals(spKey)) {
            Collections.addAll(folders, "BaiduNetdisk", "Download/BaiduNetdisk");
        }
        return folders;
    }

    static String[] kindOf(String childType) {
        // Null, "clear_all" and "" all return null, which listFiles treats as accepting every
        // file.
        if (childType == null) {
            return null;
        }
        switch (childType) {
            case "image":
                return FileExtensions.PIC;
            case "video":
                return FileExtensions.VIDEO;
            case "audio":
                return FileExtensions.AUDIO;
            case "document":
                return FileExtensions.DOC;
            case "zip":
                return FileExtensions.ZIP;
            case "clear_all":
            case "":
                return null;
            default:
                // Any other value is taken as a single extension, so "pdf" becomes {"pdf"}.
                return new String[]{childType};
        }
    }

    /** Every visible file under the roots (of the kind, when one is given), newest first. */
    static List<FileBean> listFiles(List<File> roots, String[] kind) {
        List<File> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The deque is used as a stack (push/pop), which makes the walk depth-first without
        // recursion.
        Deque<File> pending = new ArrayDeque<>(roots);
        while (!pending.isEmpty()) {
            File current = pending.pop();
            if (current.isDirectory()) {
                // Hidden children are filtered out here, so the contents of hidden folders are
                // never visited either.
                File[] children = current.listFiles(child -> !child.isHidden());
                // listFiles returns null for a folder that cannot be read; such a folder is
                // skipped.
                if (children != null) {
                    for (File child : children) {
                        pending.push(child);
                    }
                }
            } else if (current.isFile() && (kind == null || FileExtensions.matches(current.getName(), kind))
                    && seen.add(current.getAbsolutePath())) {
                // Reached only for files that pass the kind filter and whose absolute path was not
                // seen before, so a file reachable from two overlapping roots is listed once.
                found.add(current);
            }
        }
        // The order is descending by lastModified; Collections.sort is stable, so files with equal
        // times keep the order in which the walk found them.
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<FileBean> beans = new ArrayList<>();
        for (File file : found) {
            FileBean bean = FileTaskPresenter.toFileBean(file);
            // Beans whose type is TYPE_VIDEO get item type 5; all other beans keep the item type
            // that toFileBean gave them.
            if (FileTaskPresenter.TYPE_VIDEO.equals(bean.getFileType())) {
                bean.setItemType(5);
            }
            beans.add(bean);
        }
        return beans;
    }
}
