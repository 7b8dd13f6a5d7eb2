/*
 * Presenter for a categorised file-list screen that loads files by a numeric type code and
 * test-extracts archives for preview, reporting to a FileListContract view. loadFileList maps the
 * code to one FileDeleter query and hands the list to showFileList. The two preview methods sort
 * the helper's result into an extracted location, the marker "2" or failure, as
 * FileManagePresenter does. Each method emits one value from an ObservableOnSubscribe, goes
 * through RxSchedulers.applySchedulers and is received by an RxObserver built on the view; only
 * the preview methods wrap the work in the loading dialog.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.util.Arrays;
import java.util.List;

public class ZipArchivePresenter extends Presenter<FileListContract.View> implements FileListContract.Presenter {

    @Override
    public void loadFileList(final int type) {
        subscribe(Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> emitter) {
                // Codes form families. 1, 2, 3 and 21 to 25 each use their own query with no
                // format list. 11 to 13 and 31 to 33 pass the TYPE_4, TYPE_5 and TYPE_6 formats,
                // in that order, to a shared query, and 34 adds TYPE_34. For 4, 5 and 6 and their
                // two-digit codes, the first digit picks the format list. A second digit of 1, 2
                // or 3 picks filesOfTypes41To61, 42To62 or 43To63, while the bare digit uses
                // filesOfTypes4To8. For example, 52 gives filesOfTypes42To62 with TYPE_5_FORMATS.
                List<FileBean> fileBeanList = type == 1 ? FileDeleter.filesOfType1()
                        : type == 11 ? FileDeleter.filesOfTypes11To13(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 12 ? FileDeleter.filesOfTypes11To13(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 13 ? FileDeleter.filesOfTypes11To13(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS))
                        : type == 3 ? FileDeleter.filesOfType3()
                        : type == 31 ? FileDeleter.filesOfTypes31To34(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 32 ? FileDeleter.filesOfTypes31To34(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 33 ? FileDeleter.filesOfTypes31To34(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS))
                        : type == 34 ? FileDeleter.filesOfTypes31To34(Arrays.asList(FileTypeConstants.TYPE_34_FORMATS))
                        : type == 2 ? FileDeleter.filesOfType2()
                        : type == 21 ? FileDeleter.filesOfType21()
                        : type == 22 ? FileDeleter.filesOfType22()
                        : type == 23 ? FileDeleter.filesOfType23()
                        : type == 24 ? FileDeleter.filesOfType24()
                        : type == 25 ? FileDeleter.filesOfType25()
                        : type == 4 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 41 ? FileDeleter.filesOfTypes41To61(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 42 ? FileDeleter.filesOfTypes42To62(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 43 ? FileDeleter.filesOfTypes43To63(Arrays.asList(FileTypeConstants.TYPE_4_FORMATS))
                        : type == 5 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 51 ? FileDeleter.filesOfTypes41To61(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 52 ? FileDeleter.filesOfTypes42To62(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 53 ? FileDeleter.filesOfTypes43To63(Arrays.asList(FileTypeConstants.TYPE_5_FORMATS))
                        : type == 6 ? FileDeleter.filesOfTypes4To8(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS))
                        : type == 61 ? FileDeleter.filesOfTypes41To61(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS))
                        : type == 62 ? FileDeleter.filesOfTypes42To62(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS))
                        : type == 63 ? FileDeleter.filesOfTypes43To63(Arrays.asList(FileTypeConstants.TYPE_6_FORMATS)) : null;

                // Codes outside the chain give null, which RxJava 2's create emitter turns into a
                // NullPointerException sent to onError, so showFileList is skipped.
                emitter.onNext(fileBeanList);

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> o) {
                        ZipArchivePresenter.this.view.showFileList(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs; no loading dialog was shown for this load,
                        // so nothing is dismissed.
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void previewArchiveWithPassword(String path, String psd) {
        // Shown before subscribing and dismissed first in both onNext and onError, so each outcome
        // closes it before any toast or prompt.
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Same three-way sorting as in FileManagePresenter. A non-empty value other than
                // "2" is forwarded, "2" stays "2", and null or empty becomes "" so that null never
                // reaches onNext.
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
                        ZipArchivePresenter.this.view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s) && !s.equals("2")) {
                            // On success the view gets both the archive path and the value the
                            // helper returned.
                            ZipArchivePresenter.this.view.showTmpUnZipSuc(path, s);
                        } else if (!TextUtils.isEmpty(s) && s.equals("2")) {
                            // With a password already given, "2" ends in a toast; previewArchive
                            // instead asks for one.
                            ZipArchivePresenter.this.view.showToast("输入密码错误，不能预览");
                        } else {
                            ZipArchivePresenter.this.view.showToast("压缩包预览失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZipArchivePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void previewArchive(String path) {
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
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
                        ZipArchivePresenter.this.view.dismissLoadingDialog();
                        if (!TextUtils.isEmpty(s) && !s.equals("2")) {
                            ZipArchivePresenter.this.view.showTmpUnZipSuc(path, s);
                        } else if (!TextUtils.isEmpty(s) && s.equals("2")) {
                            ZipArchivePresenter.this.view.dismissLoadingDialog();
                            // Here "2" hands the original archive path to showNeedPsd rather than
                            // showing a toast.
                            ZipArchivePresenter.this.view.showNeedPsd(path);
                        } else {
                            ZipArchivePresenter.this.view.showToast("压缩包预览失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZipArchivePresenter.this.view.dismissLoadingDialog();
                    }
                }));
    }
}
