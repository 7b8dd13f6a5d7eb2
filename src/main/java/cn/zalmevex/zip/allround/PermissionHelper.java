/*
 * A request first filters out the permissions already granted. If none remain, the answer is built
 * at once on the subscribing thread. Otherwise the request is posted to the main looper and goes
 * through a retained RequestFragment, found or added under FRAGMENT_TAG. The fragment keeps each
 * request's callback under a small request code and runs it when the answer arrives. resultsFor
 * then rereads every permission's state from the system instead of using grantResults. requestEach
 * and requestEachCombined differ only in how those results are emitted.
 */
package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests as Rx streams, bound to one activity. The system dialog is asked
 * for through a small headless fragment added to the activity, which receives the answer.
 * Permissions already granted are answered at once without a dialog.
 */
public class PermissionHelper {

    /**
     * A fixed tag, so all helpers on the same activity find and share one fragment.
     */
    private static final String FRAGMENT_TAG = "cn.zalmevex.zip.allround.PermissionHelper";

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        // Below Android 6.0 (API 23) permissions are granted at install, so every check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /** One result per permission, in the order given, then completes. */
    public Observable<PermissionResult> requestEach(String... permissions) {
        // Observable.create runs request only on subscription, so nothing is asked until someone
        // subscribes.
        return Observable.create(emitter -> request(permissions, results -> {
            for (PermissionResult result : results) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }, emitter));
    }

    public Observable<PermissionResult> requestPermissions(String... permissions) {
        return requestEach(permissions);
    }

    /**
     * A single result for all permissions: granted when all are, rationale when any refused one
     * may be asked again. Its name joins the permission names with ", ".
     */
    public Observable<PermissionResult> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> request(permissions, results -> {
            boolean granted = true;
            boolean rationale = false;
            StringBuilder names = new StringBuilder();
            for (PermissionResult result : results) {
                // Example: with A granted and B refused but still askable, the name is "A, B",
                // granted is false and rationale is true. If B had been refused with "don't ask
                // again", rationale would be false.
                granted &= result.granted;
                rationale |= !result.granted && result.shouldShowRationale;
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(result.name);
            }
            emitter.onNext(new PermissionResult(names.toString(), granted, rationale));
            emitter.onComplete();
        }, emitter));
    }

    interface Callback {
        void onResults(List<PermissionResult> results);
    }

    private void request(String[] permissions, Callback callback, ObservableEmitter<?> emitter) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        // Everything is already granted, so the answer comes on the subscribing thread and no
        // dialog or fragment is involved.
        if (missing.isEmpty()) {
            callback.onResults(resultsFor(permissions));
            return;
        }
        // Fragment transactions and the system request run on the main thread. A subscription
        // disposed before the post runs skips the request entirely.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (emitter.isDisposed()) {
                return;
            }
            // A finishing activity cannot show the dialog, so the current state is reported
            // instead.
            if (activity.isFinishing()) {
                callback.onResults(resultsFor(permissions));
                return;
            }
            // Only the missing permissions are asked for, but the results cover every permission
            // that was given.
            requestFragment().request(missing.toArray(new String[0]),
                    () -> callback.onResults(resultsFor(permissions)));
        });
    }

    private List<PermissionResult> resultsFor(String[] permissions) {
        List<PermissionResult> results = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            // Rationale counts only for a refused permission. shouldShowRequestPermissionRationale
            // is false both before the first request and after "don't ask again".
            boolean rationale = !granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(permission);
            results.add(new PermissionResult(permission, granted, rationale));
        }
        return results;
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // Kept through a rotation, so that an answer given after it still reaches its request.
            fragment.setRetainInstance(true);
            // commitAllowingStateLoss lets the add go through even after the state is saved.
            // executePendingTransactions attaches the fragment at once, so requestPermissions can
            // run on it straight away.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that asks the system and hands the answer back. */
    public static class RequestFragment extends Fragment {

        private final SparseArray<Runnable> pending = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, Runnable onAnswered) {
            // The code is masked to 8 bits: it runs 1 to 255, then 0 (256 & 0xff), then 1 again.
            int code = nextCode++ & 0xff;
            pending.put(code, onAnswered);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The entry is removed once read, so a repeated or unknown code runs nothing. The
            // contents of grantResults are not used.
            Runnable onAnswered = pending.get(requestCode);
            pending.remove(requestCode);
            if (onAnswered != null) {
                onAnswered.run();
            }
        }
    }
}
