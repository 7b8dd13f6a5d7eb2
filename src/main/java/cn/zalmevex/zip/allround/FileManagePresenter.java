/*
 * Presenter behind a file-management screen that loads files by category, copies, moves and
 * deletes paths, and test-extracts archives for preview, reporting through its FileManageContract
 * view. Every method has the same shape. The disk work runs in an ObservableOnSubscribe that emits
 * one value and completes, the stream goes through RxSchedulers.applySchedulers, and an RxObserver
 * built on the view receives it. Except loadCategory, each method shows the loading dialog before
 * subscribing and dismisses it in both onNext and onError, so callers need not close it
 * themselves.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileManagePresenter extends Presenter<FileManageContract.View> implements FileManageContract.Presenter {

    @Override
    public void loadCategory(final int type) {
        subscribe(Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> emitter) {
                // Types 7 and 8 share the extension-list query with their own format lists. Types
                // 9 (videos) and 10 (pictures) come grouped under day headers for the grid, and
                // any other type yields null.
                List<FileBean> fileBeanList = type == 7 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_7_FORMATS))
                        : type == 9 || type == 10 ? ImageOrVideoPresenter.group(ImageOrVideoPresenter.loadMedia(type), type, ImageOrVideoPresenter.GROUP_BY_DATE)
                        : type == 8 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_8_FORMATS)) : null;

                // A null list is not delivered: RxJava 2's create emitter turns onNext(null) into
                // onError with a NullPointerException. For any type other than 7 to 10,
                // showFileList is not called and this observer's onError runs instead.
                emitter.onNext(fileBeanList);

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> o) {
                        FileManagePresenter.this.view.showFileList(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String tag = FileManagePresenter.class.getSimpleName();
                        String message = "onError: " + e.getMessage();
                    }
                }));
    }

    @Override
    public void copyFiles(List<String> minePaths, String toPath) {
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                // Targets join toPath, "/" and the source name, so copying "/a/b.txt" to "/c"
                // gives "/c/b.txt". Directories hand toPath itself to copyDirectory, yet the same
                // joined path is recorded for both kinds. The view gets one entry per source, in
                // input order.
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < minePaths.size(); i++) {
                    File file = FileRenamer.getFile(minePaths.get(i));
                    String targetPath = toPath + "/" + file.getName();

                    if (file.isDirectory()) {
                        FileExistChecker.copyDirectory(minePaths.get(i), toPath);
                        strings.add(targetPath);
                    } else {
                        FileRenamer.copyFile(minePaths.get(i), targetPath);
                        strings.add(targetPath);
                    }
                }

                // An exception thrown mid-loop goes to onError instead, since Observable.create
                // forwards it. Items already copied stay copied, and no list or success toast is
                // shown.
                emitter.onNext(strings);

                emitter.onComplete();

            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> s) {
                        FileManagePresenter.this.view.dismissLoadingDialog();
                        FileManagePresenter.this.view.showToast("复制成功");
                        FileManagePresenter.this.view.showCopyFiles(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileManagePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void previewArchiveWithPassword(String path, String psd) {
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The helper's string is sorted into three outcomes. A non-empty value other than
                // "2" is passed through and later given to showTmpUnZipSuc. The marker "2" is
                // passed on unchanged. Null or empty becomes "", which also keeps null away from
                // onNext.
                String path1 = ArchivePasswordChecker.unzipToTempWithPassword(path, psd);
                if (!TextUtils.isEmpty(path1) && !path1.equals("2")) {
                    emitter.onNext(path1);
                } else if (!TextUtils.isEmpty(path1) && path1.equals("2")) {
                    emitter.onNext("2");
                } else {
                    emitter.onNext("");
                }

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        FileManagePresenter.this.view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s) && !s.equals("2")) {
                            FileManagePresenter.this.view.showTmpUnZipSuc(path, s);
                        } else if (!TextUtils.isEmpty(s) && s.equals("2")) {
                            // With a password already supplied, the marker "2" ends in a toast
                            // rather than a new prompt, unlike previewArchive.
                            FileManagePresenter.this.view.showToast("输入密码错误，不能预览");
                        } else {
                            FileManagePresenter.this.view.showToast("压缩包预览失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileManagePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void previewArchive(String path) {
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Same three-way sorting as previewArchiveWithPassword, only without a password.
                String path1 = ArchivePasswordChecker.unzipToTemp(path);
                if (!TextUtils.isEmpty(path1) && !path1.equals("2")) {
                    emitter.onNext(path1);
                } else if (!TextUtils.isEmpty(path1) && path1.equals("2")) {
                    emitter.onNext("2");
                } else {
                    emitter.onNext("");
                }

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<String>(view) {
                    @Override
                    public void onNext(String s) {
                        FileManagePresenter.this.view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s) && !s.equals("2")) {
                            FileManagePresenter.this.view.showTmpUnZipSuc(path, s);
                        } else if (!TextUtils.isEmpty(s) && s.equals("2")) {
                            FileManagePresenter.this.view.dismissLoadingDialog();
                            // Here "2" hands the original archive path to showNeedPsd instead of
                            // showing a toast.
                            FileManagePresenter.this.view.showNeedPsd(path);
                        } else {
                            FileManagePresenter.this.view.showToast("压缩包预览失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileManagePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void deleteFiles(List<String> minePaths) {
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Each path is deleted first and then reported to FileDeleter.onFileDeleted, in
                // list order. An exception from either call stops the loop and goes to onError, so
                // later paths are left untouched and no success toast appears.
                for (int i = 0; i < minePaths.size(); i++) {
                    FileRenamer.deleteFile(minePaths.get(i));
                    FileDeleter.onFileDeleted(minePaths.get(i));
                }

                // Emits true once, whatever the individual deletions did. The observer ignores the
                // value and uses only the signal.
                emitter.onNext(true);

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<Boolean>(view) {
                    @Override
                    public void onNext(Boolean s) {
                        FileManagePresenter.this.view.dismissLoadingDialog();
                        FileManagePresenter.this.view.showToast("删除成功");
                        FileManagePresenter.this.view.showDelFile();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileManagePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void moveFiles(List<String> minePaths, String toPath) {
        view.showLoadingDialog();
        // A one-element array lets the anonymous emitter set the flag and the observer read it
        // later; a plain local would have to be effectively final.
        final boolean[] sameFolder = {false};
        subscribe(Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < minePaths.size(); i++) {
                    File file = FileRenamer.getFile(minePaths.get(i));
                    String targetPath = toPath + "/" + file.getName();

                    // Compares the item's parent folder, and the item itself, with toPath as plain
                    // strings. On a match the item is left in place and nothing is added to the
                    // result; the toast after the loop says so.
                    if (TextUtils.equals(file.getParent(), toPath) || file.getPath().equals(toPath)) {
                        sameFolder[0] = true;
                    } else if (file.isDirectory()) {
                        FileExistChecker.moveDirectory(minePaths.get(i), toPath);
                    } else {
                        FileRenamer.moveFile(minePaths.get(i), targetPath);
                        strings.add(targetPath);
                    }
                }

                // Emitted once after the loop even if nothing was moved. In that case the view
                // gets an empty list.
                emitter.onNext(strings);

                emitter.onComplete();

            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<String>>(view) {
                    @Override
                    public void onNext(List<String> s) {
                        FileManagePresenter.this.view.dismissLoadingDialog();
                        // One skipped item is enough for the whole batch to get the first toast,
                        // even when other items were moved. For example, with toPath "/c", a
                        // source "/c/x.txt" has parent "/c" and sets the flag.
                        FileManagePresenter.this.view.showToast(sameFolder[0] ? "不能移动到当前目录" : "移动成功");
                        FileManagePresenter.this.view.showMoveFiles(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FileManagePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }
}
