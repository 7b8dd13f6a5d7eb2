package cn.zalmevex.zip.allround;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Common work of the file screens' presenters: runs a task on the io scheduler and hands its
 * result to the main thread, lists a folder as FileBeans, copies, moves and deletes paths, unpacks
 * an archive for preview and asks for the storage permission. Results reach the view only while
 * it is attached.
 */
public class FileTaskPresenter<V extends BaseView> extends BasePresenter<V> {

    public static final String TYPE_DIRECTORY = "directory";
    public static final String TYPE_ARCHIVE = "archive";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_OTHER = "other";

    public static final List<String> ARCHIVE_EXTENSIONS = Arrays.asList("zip", "rar", "7z", "tar", "gz", "tgz",
            "bz2", "xz", "wim", "swm", "zipx", "jar", "xpi", "iso", "cab", "arj", "lzh", "z");
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "m4a", "aac", "amr", "flac",
            "opus", "wma", "ogg", "ape", "mid");
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp",
            "heic", "heif");
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "avi", "3gp", "mpeg", "mpg", "wmv",
            "rm", "rmvb", "mov", "mkv", "f4v", "vob", "flv", "m4v", "webm", "ts");

    /**
     * Runs task off the main thread; onResult gets its value on the main thread if the view is
     * still attached. A failure dismisses the loading dialog and goes to onTaskFailed.
     */
    public <T> void runTask(Callable<T> task, Consumer<T> onResult) {
        addSubscription(Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mView != null) {
                        onResult.accept(result);
                    }
                }, error -> {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        onTaskFailed(error);
                    }
                }));
    }

    /** Called on the main thread, with the view attached, when a task throws. */
    public void onTaskFailed(Throwable error) {
        mView.showToast("操作失败");
    }

    // ---------------------------------------------------------------- copy, move, delete

    /**
     * Copies every path into toPath (folders with their content) and gives the new paths, in
     * order, to onDone after a "复制成功" toast.
     */
    public void copyPaths(List<String> paths, String toPath, Consumer<List<String>> onDone) {
        final List<String> sources = new ArrayList<>(paths);
        mView.showLoadingDialog();
        runTask(() -> {
            List<String> copies = new ArrayList<>();
            for (String path : sources) {
                File file = FileRenamer.getFile(path);
                String target = toPath + File.separator + file.getName();
                if (file.isDirectory()) {
                    FileExistChecker.copyDirectory(path, toPath);
                } else {
                    FileRenamer.copyFile(path, target);
                }
                copies.add(target);
            }
            return copies;
        }, copies -> {
            mView.dismissLoadingDialog();
            mView.showToast("复制成功");
            onDone.accept(copies);
        });
    }

    /**
     * Moves every path into toPath. A path already in toPath, or a folder moved into itself,
     * stays where it is. onDone gets the new paths of the files that moved.
     */
    public void movePaths(List<String> paths, String toPath, Consumer<List<String>> onDone) {
        final List<String> sources = new ArrayList<>(paths);
        mView.showLoadingDialog();
        runTask(() -> {
            List<String> moved = new ArrayList<>();
            File dest = new File(toPath);
            for (String path : sources) {
                File file = FileRenamer.getFile(path);
                File target = new File(dest, file.getName());
                if (target.getAbsolutePath().equals(file.getAbsolutePath())
                        || dest.getAbsolutePath().startsWith(file.getAbsolutePath() + File.separator)
                        || dest.getAbsolutePath().equals(file.getAbsolutePath())) {
                    continue;
                }
                if (file.isDirectory()) {
                    FileExistChecker.moveDirectory(path, toPath);
                } else {
                    FileRenamer.moveFile(path, target.getPath());
                }
                moved.add(target.getPath());
            }
            return moved;
        }, moved -> {
            mView.dismissLoadingDialog();
            mView.showToast(moved.size() < sources.size() ? "不能移动到当前目录" : "移动成功");
            onDone.accept(moved);
        });
    }

    /** Deletes every path (folders with their content), then runs onDone after a toast. */
    public void deletePaths(List<String> paths, Runnable onDone) {
        final List<String> targets = new ArrayList<>(paths);
        mView.showLoadingDialog();
        runTask(() -> {
            for (String path : targets) {
                FileRenamer.deleteFile(path);
                FileDeleter.onFileDeleted(path);
            }
            return targets;
        }, deleted -> {
            mView.dismissLoadingDialog();
            mView.showToast("删除成功");
            onDone.run();
        });
    }

    // ---------------------------------------------------------------- folder listing

    /** "directory", "archive", "audio", "image", "video" or "other", from the file's extension. */
    public static String fileTypeOf(File file) {
        if (file.isDirectory()) {
            return TYPE_DIRECTORY;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (ARCHIVE_EXTENSIONS.contains(ext)) {
            return TYPE_ARCHIVE;
        } else if (AUDIO_EXTENSIONS.contains(ext)) {
            return TYPE_AUDIO;
        } else if (IMAGE_EXTENSIONS.contains(ext)) {
            return TYPE_IMAGE;
        } else if (VIDEO_EXTENSIONS.contains(ext)) {
            return TYPE_VIDEO;
        }
        return TYPE_OTHER;
    }

    /** A list row (item type 2) for file; folders carry their count of visible entries. */
    public static FileBean toFileBean(File file) {
        FileBean bean = new FileBean();
        bean.setName(file.getName());
        bean.setPath(file.getAbsolutePath());
        bean.setFileType(fileTypeOf(file));
        bean.setItemType(2);
        bean.setUpdataTime(file.lastModified());
        bean.setShow(true);
        if (file.isDirectory()) {
            File[] children = file.listFiles(child -> !child.isHidden());
            bean.setChildCount(children == null ? 0 : children.length);
        } else {
            bean.setSize(file.length());
        }
        return bean;
    }

    /**
     * The visible entries of dir as FileBeans. newestFirst sorts by modification time, newest on
     * top; otherwise folders come first, each group by name ignoring case. A folder that cannot be
     * read gives an empty list.
     */
    public static List<FileBean> listFolder(File dir, boolean newestFirst) {
        List<FileBean> beans = new ArrayList<>();
        File[] files = dir.listFiles(file -> !file.isHidden());
        if (files == null) {
            return beans;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        if (newestFirst) {
            Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        } else {
            Collections.sort(list, (a, b) -> {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            });
        }
        for (File file : list) {
            beans.add(toFileBean(file));
        }
        return beans;
    }

    // ---------------------------------------------------------------- archive preview

    /**
     * Unpacks the archive at path to a temporary folder (with password when it is not empty).
     * onUnpacked gets the folder; an encrypted archive opened without a password goes to
     * onNeedPassword; a wrong password or a failure shows a toast.
     */
    public void unpackForPreview(String path, String password, Consumer<String> onUnpacked,
                                 Consumer<String> onNeedPassword) {
        mView.showLoadingDialog();
        runTask(() -> {
            String result = TextUtils.isEmpty(password) ? ArchivePasswordChecker.unzipToTemp(path)
                    : ArchivePasswordChecker.unzipToTempWithPassword(path, password);
            return result == null ? "" : result;
        }, result -> {
            mView.dismissLoadingDialog();
            if ("2".equals(result)) {
                if (TextUtils.isEmpty(password)) {
                    onNeedPassword.accept(path);
                } else {
                    mView.showToast("输入密码错误，不能预览");
                }
            } else if (!TextUtils.isEmpty(result)) {
                onUnpacked.accept(result);
            } else {
                mView.showToast("压缩包预览失败");
            }
        });
    }

    // ---------------------------------------------------------------- storage permission

    /**
     * Runs onGranted when the app may read and write storage, asking the user first if needed;
     * runs onDenied when the user refuses. From Android 11 on, the legacy permissions give
     * nothing more, so the screens' own all-files / folder-grant checks follow onGranted.
     */
    public void requestStoragePermission(View view, Runnable onGranted, Runnable onDenied) {
        Context context = mView.getViewContext();
        if (Build.VERSION.SDK_INT >= 30 || Build.VERSION.SDK_INT < 23 || hasStoragePermission(context)) {
            onGranted.run();
            return;
        }
        addSubscription(PermissionRequester.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (mView == null) {
                        return;
                    }
                    if (result.granted) {
                        onGranted.run();
                    } else {
                        mView.showToast("请允许存储权限后再试");
                        onDenied.run();
                    }
                }, error -> {
                    if (mView != null) {
                        onDenied.run();
                    }
                }));
    }

    public static boolean hasStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
