/*
 * Fetches the recent files through FileDeleter.getRecentFiles, cuts them into day sections with
 * groupByDay and hands the sections to showGetFiles1. Archive preview, copy, move and delete go
 * through the shared helpers of FileTaskPresenter. Each change first reports its own result to the
 * view and then starts loadNearestFiles again.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the recent-files page: files changed in the last days grouped by day, archive
 * preview (with password), copy / move / delete; after a change the list is loaded again.
 */
public class FilePresenter extends FileTaskPresenter<FileContract.FileListView> {

    public void loadNearestFiles() {
        runTask(() -> {
            try {
                // A RuntimeException from fetching or grouping gives an empty group list, so the
                // view still gets showGetFiles1, with no sections.
                return groupByDay(FileDeleter.getRecentFiles());
            } catch (RuntimeException e) {
                return new ArrayList<DateGroup>();
            }
        }, groups -> mView.showGetFiles1(groups));
    }

    /** One DateGroup per day ("yyyy-MM-dd" header), in the order of the newest-first list. */
    public static List<DateGroup> groupByDay(List<FileBean> files) {
        // A new formatter on each call keeps it unshared between threads, which SimpleDateFormat
        // needs because it is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<DateGroup> groups = new ArrayList<>();
        String day = null;
        List<FileBean> children = null;
        for (FileBean file : files) {
            String fileDay = format.format(new Date(file.getUpdataTime()));
            // day starts as null, so the first file always opens a group and children is never
            // null at the add below. A new group starts only when the day changes, so files of one
            // day must be next to each other: three files, newest first, from two days give two
            // groups of two and one.
            if (!fileDay.equals(day)) {
                day = fileDay;
                FileBean header = new FileBean();
                header.setName(day);
                // Item type 1 marks a day header row, and its name carries the "yyyy-MM-dd" text.
                header.setItemType(1);
                children = new ArrayList<>();
                groups.add(new DateGroup(header, children));
            }
            children.add(file);
        }
        return groups;
    }

    public void openArchive(String path) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }

    public void openArchiveWithPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp), p -> mView.showNeedPsd(p));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> {
            mView.showDelFile();
            // The view callback runs before the reload, so the new list arrives after showDelFile.
            loadNearestFiles();
        });
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> {
            mView.showCopyFiles(copies);
            loadNearestFiles();
        });
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> {
            mView.showMoveFiles(moved);
            loadNearestFiles();
        });
    }
}
