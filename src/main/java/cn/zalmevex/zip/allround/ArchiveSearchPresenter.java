/*
 * Presenter for an archive search screen that runs two lookups through RxJava and hands each
 * result list to its view. searchArchives picks an entry lister by the path's suffix and passes
 * the entries to showArchiveEntries. loadSearchResults runs a keyword search inside the view's
 * loading dialog. Both pipelines go through the shared RxSchedulers transformer and are registered
 * with the base presenter's subscribe.
 */
package cn.zalmevex.zip.allround;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArchiveSearchPresenter extends Presenter<ArchiveSearchContract.View> implements ArchiveSearchContract.Presenter {

    @Override
    public void searchArchives(String path) {
        subscribe(Observable.just(path)
                .map(archivePath -> {
                    // The suffix test is case-sensitive: "a.zip" goes to ZipExtractor and "a.rar"
                    // goes to RarExtractor. "a.ZIP" or any other name yields an empty list, so the
                    // view still gets showArchiveEntries with no entries.
                    List<FileBean> fileBeanList = archivePath.endsWith(".zip") ? ZipExtractor.getInstance().listEntries(new File(path))
                            : archivePath.endsWith(".rar") ? RarExtractor.getInstance().listEntries(new File(path)) : new ArrayList<>();
                    return fileBeanList;
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> o) {
                        ArchiveSearchPresenter.this.view.showArchiveEntries(o);
                    }
                }));
    }

    @Override
    public void loadSearchResults(String keyword) {
        // Shown before subscribing. Both onNext and onError dismiss it, so either way the single
        // emission ends, the dialog closes.
        view.showLoadingDialog();
        subscribe(Observable.create(new ObservableOnSubscribe<List<FileBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileBean>> emitter) {
                List<FileBean> fileBeanList = FileDeleter.searchFiles(keyword);

                emitter.onNext(fileBeanList);

                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new RxObserver<List<FileBean>>(view) {
                    @Override
                    public void onNext(List<FileBean> o) {
                        // The dialog is closed before the results are shown, and an empty list is
                        // still passed to showSearchResults.
                        ArchiveSearchPresenter.this.view.dismissLoadingDialog();
                        ArchiveSearchPresenter.this.view.showSearchResults(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ArchiveSearchPresenter.this.view.dismissLoadingDialog();
                        ArchiveSearchPresenter.this.view.showToast("检索文件失败");
                    }
                }));
    }
}
