package cn.misatix.data.recover.core.recover.viewmodel;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.zalmevex.zip.allround.FileExtensions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Scans folders for files of the wanted extensions. The walk runs on an io thread: it first counts
 * the files the folders hold, then looks at each; found files come back to the main thread in
 * batches, are appended to the found list (getFileList, one list kept for the whole life of the
 * model) and announced as CHANGE with the files looked at and the total. A scan starts with
 * START_SCAN and ends with END_SCAN, or with STOP when stopScan cuts it short.
 */
public class FileScanViewModel extends ViewModel {

    /** A batch is handed over once it holds this many files, or after BATCH_MILLIS. */
    private static final int BATCH_SIZE = 50;
    private static final long BATCH_MILLIS = 300L;

    private final Context context;
    private final MutableLiveData<ImageScan> scanResult = new MutableLiveData<>();
    private final List<FileSelectBean> fileList = new ArrayList<>();
    private List<String> scanPaths = new ArrayList<>();
    private List<String> fileTypes = new ArrayList<>();
    /** A kind ("image", "video", "audio", "document", "zip") narrows the scan; other values don't. */
    private String fileType;
    /** An extension or kind narrowing further; "clear_all" or empty means no narrowing. */
    private String childType;
    private Disposable scanTask;
    private boolean scanning;
    private boolean resultPending;
    private int scanCount;
    private int totalCount;

    public FileScanViewModel(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public LiveData<ImageScan> getScanResult() {
        return scanResult;
    }

    /** Stops a running scan without announcing it and empties the found list. */
    public void resetScan() {
        dispose();
        scanning = false;
        resultPending = false;
        scanCount = 0;
        fileList.clear();
    }

    public void setFilter(String fileType, String childType) {
        this.fileType = fileType;
        this.childType = childType;
    }

    /** Extensions to look for (any case, with or without a leading dot). */
    public void setFileTypes(List<String> fileTypes) {
        this.fileTypes = fileTypes == null ? new ArrayList<>() : new ArrayList<>(fileTypes);
    }

    /** Folders to walk; relative ones are taken under the external storage root. */
    public void setScanPaths(List<String> scanPaths) {
        this.scanPaths = scanPaths == null ? new ArrayList<>() : new ArrayList<>(scanPaths);
    }

    /** Starts a new scan (a running one is dropped). Call on the main thread. */
    public void startScan() {
        dispose();
        fileList.clear();
        scanCount = 0;
        totalCount = 0;
        scanning = true;
        resultPending = true;
        scanResult.setValue(new ImageScan(ImageScan.ImageScanState.START_SCAN, 0));
        final Set<String> extensions = effectiveExtensions();
        final List<File> roots = resolveRoots();
        scanTask = Observable.<Batch>create(emitter -> walk(roots, extensions, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBatch, error -> onScanEnded(), this::onScanEnded);
    }

    /** Stops a running scan and announces STOP; does nothing when no scan runs. */
    public void stopScan() {
        if (!scanning) {
            return;
        }
        dispose();
        scanning = false;
        scanResult.setValue(new ImageScan(ImageScan.ImageScanState.STOP, scanCount));
    }

    public boolean isScanning() {
        return scanning;
    }

    public void clearFiles() {
        fileList.clear();
    }

    /** Unticks every found file; announces CHECK when a flag changed. */
    public void resetSelection() {
        boolean changed = false;
        for (FileSelectBean bean : fileList) {
            if (bean != null && bean.isSelected()) {
                bean.setSelected(false);
                changed = true;
            }
        }
        if (changed) {
            scanResult.setValue(new ImageScan(ImageScan.ImageScanState.CHECK, scanCount));
        }
    }

    /** The found files, in the order found. The same list object for the model's whole life. */
    public List<FileSelectBean> getFileList() {
        return fileList;
    }

    /** True once per scan, at its end or stop: the result summary is due. */
    public boolean shouldShowResult() {
        if (resultPending && !scanning) {
            resultPending = false;
            return true;
        }
        return false;
    }

    @Override
    protected void onCleared() {
        dispose();
        scanning = false;
    }

    private void dispose() {
        if (scanTask != null && !scanTask.isDisposed()) {
            scanTask.dispose();
        }
        scanTask = null;
    }

    private void onBatch(Batch batch) {
        scanCount = batch.scanned;
        totalCount = batch.total;
        for (File file : batch.files) {
            FileSelectBean bean = new FileSelectBean();
            bean.setFile(file);
            bean.setSelected(false);
            fileList.add(bean);
        }
        scanResult.setValue(new ImageScan(ImageScan.ImageScanState.CHANGE, scanCount, totalCount));
    }

    private void onScanEnded() {
        if (!scanning) {
            return;
        }
        scanning = false;
        scanTask = null;
        scanResult.setValue(new ImageScan(ImageScan.ImageScanState.END_SCAN, scanCount, totalCount));
    }

    private List<File> resolveRoots() {
        List<File> roots = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        for (String path : scanPaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (!file.isAbsolute() && storage != null) {
                file = new File(storage, path);
            }
            roots.add(file);
        }
        if (roots.isEmpty() && storage != null) {
            roots.add(storage);
        }
        return roots;
    }

    /** The extensions of setFileTypes narrowed by the kind and child type of setFilter. */
    Set<String> effectiveExtensions() {
        Set<String> result = new LinkedHashSet<>();
        for (String type : fileTypes) {
            if (!TextUtils.isEmpty(type)) {
                result.add(normalize(type));
            }
        }
        result = narrow(result, kindExtensions(fileType));
        if (!TextUtils.isEmpty(childType) && !"clear_all".equals(childType)) {
            String[] child = kindExtensions(childType);
            result = narrow(result, child != null ? child : new String[]{normalize(childType)});
        }
        return result;
    }

    private static Set<String> narrow(Set<String> current, String[] kind) {
        if (kind == null) {
            return current;
        }
        Set<String> wanted = new LinkedHashSet<>();
        for (String ext : kind) {
            wanted.add(normalize(ext));
        }
        if (current.isEmpty()) {
            return wanted;
        }
        Set<String> both = new LinkedHashSet<>(current);
        both.retainAll(wanted);
        return both.isEmpty() ? wanted : both;
    }

    private static String normalize(String ext) {
        String e = ext.trim().toLowerCase(Locale.ROOT);
        return e.startsWith(".") ? e.substring(1) : e;
    }

    /** Extensions of a kind word, or null when the word names no kind. */
    static String[] kindExtensions(String kind) {
        if (kind == null) {
            return null;
        }
        switch (kind.toLowerCase(Locale.ROOT)) {
            case "image":
            case "pic":
            case "picture":
                return FileExtensions.PIC;
            case "video":
                return FileExtensions.VIDEO;
            case "audio":
                return FileExtensions.AUDIO;
            case "document":
            case "doc":
                return FileExtensions.DOC;
            case "zip":
            case "archive":
                return FileExtensions.ZIP;
            default:
                return null;
        }
    }

    /**
     * Counts the files under the roots, then walks them depth-first; both skip hidden entries and
     * folders already visited.
     */
    private static void walk(List<File> roots, Set<String> extensions, ObservableEmitter<Batch> emitter) {
        int[] total = {0};
        visit(roots, emitter, file -> total[0]++);
        Collector collector = new Collector(extensions, emitter, total[0]);
        visit(roots, emitter, collector);
        if (emitter.isDisposed()) {
            return;
        }
        collector.emit();
        emitter.onComplete();
    }

    /** Looks at each file of a walk and hands the matching ones on in batches. */
    private static final class Collector implements Consumer<File> {
        private final Set<String> extensions;
        private final ObservableEmitter<Batch> emitter;
        private final int total;
        private final Set<String> found = new HashSet<>();
        private List<File> batch = new ArrayList<>();
        private int scanned;
        private long lastEmit = SystemClock.uptimeMillis();

        Collector(Set<String> extensions, ObservableEmitter<Batch> emitter, int total) {
            this.extensions = extensions;
            this.emitter = emitter;
            this.total = total;
        }

        @Override
        public void accept(File file) {
            scanned++;
            if (extensions.contains(FileExtensions.extensionOf(file.getName()))
                    && found.add(file.getAbsolutePath())) {
                batch.add(file);
            }
            if (batch.size() >= BATCH_SIZE || (!batch.isEmpty() && SystemClock.uptimeMillis() - lastEmit >= BATCH_MILLIS)) {
                emit();
            }
        }

        /** Hands on the files found since the last batch, if any. */
        void emit() {
            if (!batch.isEmpty()) {
                emitter.onNext(new Batch(batch, scanned, total));
                batch = new ArrayList<>();
                lastEmit = SystemClock.uptimeMillis();
            }
        }
    }

    /** Hands each file under the roots to the visitor, in name order; stops when disposed. */
    private static void visit(List<File> roots, ObservableEmitter<Batch> emitter,
                              Consumer<File> visitor) {
        Deque<File> pending = new ArrayDeque<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            pending.push(roots.get(i));
        }
        Set<String> visited = new HashSet<>();
        while (!pending.isEmpty()) {
            if (emitter.isDisposed()) {
                return;
            }
            File current = pending.pop();
            if (current.isDirectory()) {
                if (!visited.add(canonical(current))) {
                    continue;
                }
                File[] children = current.listFiles();
                if (children == null) {
                    continue;
                }
                Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
                for (int i = children.length - 1; i >= 0; i--) {
                    if (!children[i].getName().startsWith(".")) {
                        pending.push(children[i]);
                    }
                }
                continue;
            }
            if (current.isFile()) {
                visitor.accept(current);
            }
        }
    }

    private static String canonical(File dir) {
        try {
            return dir.getCanonicalPath();
        } catch (IOException e) {
            return dir.getAbsolutePath();
        }
    }

    /** Files found since the last batch, the count of files looked at so far, and of all files. */
    static final class Batch {
        final List<File> files;
        final int scanned;
        final int total;

        Batch(List<File> files, int scanned, int total) {
            this.files = files;
            this.scanned = scanned;
            this.total = total;
        }
    }

    /** Makes FileScanViewModels for ViewModelProviders.of(activity, factory). */
    public static class ImageInfoFactory implements ViewModelProvider.Factory {
        private final Context context;

        public ImageInfoFactory(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(FileScanViewModel.class)) {
                return (T) new FileScanViewModel(context);
            }
            throw new IllegalArgumentException("Unknown ViewModel class " + modelClass.getName());
        }
    }
}
