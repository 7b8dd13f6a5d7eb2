package cn.zalmevex.zip.allround;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The text changes of a TextView as a stream: the current text on subscription, then one event
 * per change. The watcher is added and removed on the main thread, whatever scheduler the chain
 * asks for later.
 */
public class TextChangeObservable {

    public static Observable<TextChangeEvent> create(TextView view) {
        return Observable.<TextChangeEvent>create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new TextChangeEvent(view, s, start, before, count));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            view.addTextChangedListener(watcher);
            emitter.setCancellable(() -> view.post(() -> view.removeTextChangedListener(watcher)));
            emitter.onNext(new TextChangeEvent(view, view.getText(), 0, 0, 0));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
