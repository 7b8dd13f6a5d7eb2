/*
 * Compresses a list of pictures one at a time on a background thread and reports progress and the
 * outcome to the size screen. compressImages emits a percent after each picture and collects the
 * successful results. The main-thread observer forwards each percent, and at the end reports
 * either finished or failed with a copy of the results. getImageSize reads the upright size
 * through CompressPresenter and also pushes it to the view. Work is registered with
 * addSubscription, so it ends with the presenter's other subscriptions.
 */
package cn.zalmevex.zip.allround;

import cn.misatix.imagetotext.module_pic_compress.bean.CompressResult;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Size compress of pictures: the same real work as CompressPresenter (decode, turn upright,
 * scale by percent or to a width and height, encode), reported as the size screen expects.
 */
public class PhotoCompressPresenter extends BasePresenter<PhotoCompressContract.CompressView> {

    /** {width, height} of the upright picture, or null when it cannot be read. */
    public int[] getImageSize(String path) {
        int[] size = CompressPresenter.readSize(path);
        if (size != null && mView != null) {
            mView.onSizeLoaded(size[0], size[1]);
        }
        return size;
    }

    public void compressImages(final List<String> paths, final CompressConfig config) {
        // The io thread fills this list while the main thread reads it, hence the synchronized
        // wrapper; callbacks only ever get a copy.
        final List<CompressResult> results = Collections.synchronizedList(new ArrayList<>());
        addSubscription(Observable.<Integer>create(emitter -> {
            for (int i = 0; i < paths.size() && !emitter.isDisposed(); i++) {
                try {
                    results.add(CompressPresenter.compressFile(paths.get(i), config, CompressPresenter.SAVE_DIR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Percent after picture i, e.g. 4 paths give 25, 50, 75, 100; the loop stops early
                // once the observer is disposed.
                emitter.onNext((i + 1) * 100 / paths.size());
            }
            emitter.onComplete();
        }).compose(RxTransformers.ioToMain())
                .subscribeWith(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer percent) {
                        mView.onProgress(percent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(new ArrayList<>(results));
                    }

                    @Override
                    public void onComplete() {
                        List<CompressResult> done = new ArrayList<>(results);
                        // An empty list means not one picture compressed, which is reported as a
                        // failure rather than a finish.
                        if (done.isEmpty()) {
                            fail(done);
                        } else {
                            mView.onCompressFinished(done);
                        }
                    }
                }));
    }

    private void fail(List<CompressResult> results) {
        mView.showToast("压缩失败");
        mView.onCompressFailed(results);
    }
}
