/*
 * Loads pictures or videos and builds the flat list the grid draws, grouped by day or by folder.
 * loadFiles runs loadMedia and then group on an io thread and delivers the result on the main
 * thread. loadMedia gets the candidates from FileDeleter, keeps only paths that are existing
 * regular files, and sorts them newest first by getUpdataTime. group collects the items into
 * groups in order of first appearance and puts a header bean before each group. It also rewrites
 * each item's item type, file type and selection.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the device's pictures or videos and groups them for the grid, by day or by folder.
 */
public class ImageOrVideoPresenter extends BasePresenter<ImageOrVideoContract.Callback> {

    /** Source codes: 10 pictures, 9 videos. */
    public static final int SOURCE_IMAGE = 10;
    /**
     * Any jumpSource other than 9 is treated as pictures by both loadMedia and group.
     */
    public static final int SOURCE_VIDEO = 9;
    /** Grouping: 101 by day, 102 by folder. */
    public static final int GROUP_BY_DATE = 101;
    /**
     * Any type other than 102 groups by day.
     */
    public static final int GROUP_BY_FOLDER = 102;

    /**
     * Loads the pictures (jumpSource 10) or videos (9), newest first, grouped by day (type 101,
     * header item type 3 named "yyyy-MM-dd") or by folder (102, header item type 4 named after the
     * folder, expanded). The list goes to onFilesLoaded.
     */
    public void loadFiles(int jumpSource, int type) {
        // Both the success path and the error path dismiss the loading dialog. They check mView
        // first, because the view may have gone by the time the io work ends.
        addSubscription(Observable.fromCallable(() -> group(loadMedia(jumpSource), jumpSource, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mView.onFilesLoaded(list);
                    }
                }, error -> {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mView.showToast("加载失败");
                        // An empty list clears the grid instead of leaving the previous items in
                        // place.
                        mView.onFilesLoaded(new ArrayList<>());
                    }
                }));
    }

    public static List<FileBean> loadMedia(int jumpSource) {
        // A null result from FileDeleter gives an empty list.
        List<FileBean> found = jumpSource == SOURCE_VIDEO ? FileDeleter.filesOfType9() : FileDeleter.filesOfType10();
        List<FileBean> media = new ArrayList<>();
        if (found != null) {
            for (FileBean bean : found) {
                // This drops entries whose path is missing, no longer exists, or names a folder.
                if (bean != null && bean.getPath() != null && new File(bean.getPath()).isFile()) {
                    media.add(bean);
                }
            }
        }
        // Comparing b to a sorts in descending order, newest first.
        Collections.sort(media, (a, b) -> Long.compare(b.getUpdataTime(), a.getUpdataTime()));
        return media;
    }

    /** Puts a header before each group; groups keep the newest-first order of their first item. */
    public static List<FileBean> group(List<FileBean> media, int jumpSource, int type) {
        // A new formatter is made on each call because SimpleDateFormat keeps internal state. Day
        // boundaries follow the default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A LinkedHashMap keeps groups in the order of their first item. Since the input is newest
        // first, each group's order follows its newest item, and the items inside a group stay
        // newest first.
        Map<String, List<FileBean>> groups = new LinkedHashMap<>();
        for (FileBean bean : media) {
            String key;
            if (type == GROUP_BY_FOLDER) {
                File parent = new File(bean.getPath()).getParentFile();
                // The key is the full parent path, so two folders with the same name in different
                // places form separate groups. A path with no parent falls into the "" group.
                key = parent == null ? "" : parent.getPath();
            } else {
                key = day.format(new Date(bean.getUpdataTime()));
            }
            List<FileBean> list = groups.get(key);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(key, list);
            }
            // This mutates the caller's beans. Each one is marked as a picture or video cell,
            // unselected and shown.
            bean.setItemType(jumpSource == SOURCE_VIDEO ? 5 : 2);
            bean.setFileType(jumpSource == SOURCE_VIDEO ? FileTaskPresenter.TYPE_VIDEO : FileTaskPresenter.TYPE_IMAGE);
            bean.setSelect(false);
            bean.setShow(true);
            list.add(bean);
        }
        List<FileBean> result = new ArrayList<>();
        for (Map.Entry<String, List<FileBean>> entry : groups.entrySet()) {
            FileBean header = new FileBean();
            // Folder headers take the name of the first item's parent folder. For example, A and C
            // in /x and B in /y give [header "x" (2), A, C, header "y" (1), B].
            header.setName(type == GROUP_BY_FOLDER ? folderName(entry.getValue().get(0).getPath()) : entry.getKey());
            header.setPath("");
            header.setFileType(FileTaskPresenter.TYPE_DIRECTORY);
            header.setItemType(type == GROUP_BY_FOLDER ? 4 : 3);
            // childCount is the size of the group, for example 2 for a folder or day holding two
            // items.
            header.setChildCount(entry.getValue().size());
            header.setShow(true);
            header.setSelect(false);
            result.add(header);
            result.addAll(entry.getValue());
        }
        return result;
    }

    private static String folderName(String path) {
        File parent = new File(path).getParentFile();
        // A path with no parent gets the header name "/", while its group key is "".
        return parent == null ? "/" : parent.getName();
    }
}
