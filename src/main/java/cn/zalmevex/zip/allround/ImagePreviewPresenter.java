package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the files the image preview pages through: every picture on the storage (from type 10,
 * the default), every video (type 9) or, for other types, the files beside the tapped one in its
 * folder. The tapped bean is always part of the answer, as the very object passed in, so the
 * preview can find its position in the list.
 */
public class ImagePreviewPresenter extends BasePresenter<ImagePreviewContract.IView> {

    public static final int TYPE_IMAGE = 10;
    public static final int TYPE_VIDEO = 9;

    public void loadImageList(int fromType, FileBean current) {
        addSubscription(Observable.fromCallable(() -> findFiles(fromType, current))
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(list -> {
                    if (mView != null) {
                        mView.showImageList(list);
                    }
                }, error -> {
                    error.printStackTrace();
                    if (mView != null) {
                        List<FileBean> only = new ArrayList<>();
                        if (current != null) {
                            only.add(current);
                        }
                        mView.showImageList(only);
                    }
                }));
    }

    public static List<FileBean> findFiles(int fromType, FileBean current) {
        List<FileBean> list;
        if (fromType == TYPE_VIDEO) {
            list = FileDeleter.filesOfType9();
        } else if (fromType == TYPE_IMAGE) {
            list = FileDeleter.filesOfType10();
        } else {
            list = filesBeside(current);
        }
        if (current == null || current.getPath() == null) {
            return list;
        }
        if (replaceWithCurrent(list, current)) {
            return list;
        }
        // Not among the storage's pictures (e.g. a file of an app's private folder): page through
        // its own folder instead.
        list = filesBeside(current);
        if (!replaceWithCurrent(list, current)) {
            list.add(0, current);
        }
        return list;
    }

    /** Puts {@code current} in place of the entry with its path; false when there is none. */
    private static boolean replaceWithCurrent(List<FileBean> list, FileBean current) {
        String path = new File(current.getPath()).getAbsolutePath();
        for (int i = 0; i < list.size(); i++) {
            FileBean bean = list.get(i);
            if (bean.getPath() != null && new File(bean.getPath()).getAbsolutePath().equals(path)) {
                list.set(i, current);
                return true;
            }
        }
        return false;
    }

    /** The files of the folder of {@code current}, newest first. */
    private static List<FileBean> filesBeside(FileBean current) {
        List<FileBean> list = new ArrayList<>();
        if (current == null || current.getPath() == null) {
            return list;
        }
        File parent = new File(current.getPath()).getParentFile();
        File[] children = parent == null ? null : parent.listFiles();
        if (children == null) {
            return list;
        }
        for (File child : children) {
            if (child.isFile() && !child.getName().startsWith(".")) {
                list.add(FileDeleter.toBean(child));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getUpdataTime(), a.getUpdataTime()));
        return list;
    }
}
