/*
 * Lists the entries of an archive for the preview screen. loadFileList shows a loading dialog,
 * runs listArchiveItems inside an Observable under the schedulers from RxTransformers, and routes
 * the emitted list or error back to View2, with a toast for each outcome. listArchiveItems opens,
 * through 7-Zip-JBinding, every file beside the chosen one whose name contains the derived archive
 * name. It merges their entries into one list with no repeated paths and re-decodes names that
 * look like UTF-8 read as Latin-1. After attachView, login and user-info events on the RxBus make
 * the view reload.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview;

import android.text.TextUtils;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.LoginEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.auth.UpdataUserInfoEvent;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.CollectionUtils;
import io.reactivex.Emitter;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.MainThreadScheduler;
import io.reactivex.Observable;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.ToastUtil2;

import com.rarlab.rar.ListItem;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipException;

import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

public class ZipPreviewPresenter extends BasePresenter<ZipPreviewContract.View2>
        implements ZipPreviewContract.Presenter {

    /**
     * Events are subscribed only once a view is attached, since both handlers call
     * view.reloadData().
     */
    @Override
    public void attachView(ZipPreviewContract.View2 view) {
        super.attachView(view);

        registerEvents();
    }


    /**
     * Each subscription is handed to addSubscription and delivered on the main thread, so
     * reloadData runs on the UI thread whichever thread posted the event.
     */
    public final void registerEvents() {
        addSubscription(RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onLoginEvent));
        addSubscription(RxBus.getInstance().toObservable(UpdataUserInfoEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onUserInfoUpdated));

    }

    /**
     * Both events lead to the same reload, and neither handler reads the event's contents.
     */
    private void onLoginEvent(LoginEvent event) throws Exception {
        view.reloadData();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        view.reloadData();
    }


    /**
     * @param filePath 文件路径
     * @param pwd      解压密码 ，为空表示无密码
     */
    public void loadFileList(final String filePath, final String pwd) {
        view.showLoadingDialog();
        // listArchiveItems calls onNext at most once with the merged list, or reports an error;
        // the observer below closes the dialog opened above in both cases.
        addSubscription(
                Observable.<List<ListItem>>create(emitter -> listArchiveItems(filePath, pwd, emitter))
                        .compose(RxTransformers.applySchedulers())
                        .subscribeWith(new RxObserver<List<ListItem>>(view) {
                            @Override
                            public void onNext(List<ListItem> fileItems) {
                                view.dismissLoadingDialog();
                                view.showPreviewList(fileItems);
                                // The toast is tied to the chosen filePath, not to whichever
                                // sibling archives were actually read.
                                ToastUtil2.showForFile(view.getViewContext(), new File(filePath), "压缩包预览：预览成功");
                            }

                            @Override
                            public void onError(Throwable t) {
                                // A failure reaches the user twice: showPreviewError switches the
                                // screen, and the toasts carry the localized failure text and the
                                // raw exception message.
                                super.onError(t);
                                t.printStackTrace();
                                t.getMessage();
                                view.dismissLoadingDialog();
                                view.showPreviewError();
                                view.showToast(view.getViewContext().getString(R.string.unzip_preview_fail));

                                ToastUtil2.showForFile(view.getViewContext(), new File(filePath), "压缩包预览：预览失败 失败原因：" + t.getMessage());
                            }
                        })
        );

    }


    /**
     * Runs on the thread chosen by applySchedulers and reaches the view directly for
     * showPasswordInput and getViewContext.
     */
    private void listArchiveItems(String path, String pwd, Emitter emitter) throws Exception {
        List<ListItem> fileList = new ArrayList<ListItem>();
        // Paths already listed, shared across all matched siblings, so the first archive that
        // holds a given path wins.
        List<String> list1 = new ArrayList<>();
        File zipFile = new File(path);
        String path1 = FileNameUtil.formatName(zipFile.getName());
        new StringBuilder().append("path:").append(path1);
        new StringBuilder().append("StandardCharsets.ISO_8859_1.canEncode():").append(StandardCharsets.UTF_8.newEncoder().canEncode(path1));
        // Names that GBK cannot encode but Latin-1 can are treated as UTF-8 bytes misread as
        // Latin-1 and read again: "Ã©" gives bytes C3 A9, which decode to "é".
        if (isNonGbkName(path1) && StandardCharsets.ISO_8859_1.newEncoder().canEncode(path1)) {
            // The Latin-1 check above ensures these bytes are exact, since getBytes would turn any
            // character outside Latin-1 into '?'.
            byte[] encodedBytes = path1.getBytes(StandardCharsets.ISO_8859_1);
            String decodedString = new String(encodedBytes, StandardCharsets.UTF_8);
            path1 = decodedString;
        }
        new StringBuilder().append("path1:").append(path1);

        // zipname is derived from the re-decoded name, so the sibling match below uses the
        // corrected text.
        String zipname = FileNameUtil.getZipName(path1);
        new StringBuilder().append("zipname:").append(zipname);

        File parent = zipFile.getParentFile();
        Exception failure = null;
        new StringBuilder().append("parent.exists():").append(parent.exists());
        // Every directory entry whose name contains zipname is opened, so with zipname "a" both
        // "a.zip" and "data.7z" are read; a matching subdirectory fails in RandomAccessFile and is
        // recorded as the failure.
        if (parent.exists() && parent.isDirectory()) {
            new StringBuilder().append("parent.listFiles().length:").append(parent.listFiles().length);
            for (File file1 : parent.listFiles()) {
                if (file1.exists() && file1.getName().contains(zipname)) {

                    RandomAccessFile randomAccessFile = null;
                    IInArchive inArchive = null;
                    try {
                        file1.getPath();
                        // The file is opened read-only, since entries are only listed.
                        randomAccessFile = new RandomAccessFile(file1, "r");
                        // TextUtils.isEmpty treats null and "" alike, and both mean no password.
                        if (TextUtils.isEmpty(pwd)) {

                            try {
                                inArchive = SevenZip.openInArchive(null, // autodetect archive type
                                        new RandomAccessFileInStream(randomAccessFile));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil2.show(AppContext.getContext(), e.getMessage());
                                e.getMessage();
                                // The password case is recognized only by this message text.
                                // onComplete ends the stream, so the create emitter drops the list
                                // emitted after the loop, and break skips the remaining siblings
                                // while finally still closes the file.
                                if (e.getMessage().contains("No password was provided for opening protected archive")) {
                                    view.showPasswordInput();
                                    emitter.onComplete();
                                    break;
                                }
                                // Any other open failure moves on to the next sibling.
                                continue;
                            }
                        } else {
                            // With a password, an open failure is not caught here but by the outer
                            // catch, which records it and moves on to the next sibling.
                            inArchive = SevenZip.openInArchive(null, // autodetect archive type
                                    new RandomAccessFileInStream(randomAccessFile), pwd);
                        }

                        ISimpleInArchiveItem[] archiveItems = inArchive.getSimpleInterface()
                                .getArchiveItems();
                        new StringBuilder().append("archiveItems.length:").append(archiveItems.length);
                        for (ISimpleInArchiveItem item : archiveItems) {
                            item.getPath();
                            // Repeated paths are checked against the raw names, before any
                            // re-decoding.
                            if (list1.contains(item.getPath())) continue;
                            list1.add(item.getPath());
                            ListItem fileItem = new ListItem();
                            String itemPath = item.getPath();
                            // Entry names get the same UTF-8 repair as the archive name.
                            if (isNonGbkName(itemPath) && StandardCharsets.ISO_8859_1.newEncoder().canEncode(itemPath)) {
                                byte[] encodedBytess = itemPath.getBytes(StandardCharsets.ISO_8859_1);
                                String decodedString = new String(encodedBytess, StandardCharsets.UTF_8);
                                itemPath = decodedString;
                            }
                            fileItem.name = itemPath;
                            fileItem.dir = item.isFolder();
                            fileItem.encrypted = item.isEncrypted();
                            fileItem.size = item.getSize();
                            // The write time is optional per entry; when present it is stored as
                            // milliseconds since the epoch, otherwise mtime keeps its initial
                            // value.
                            if (item.getLastWriteTime() != null) {
                                fileItem.mtime = item.getLastWriteTime().getTime();
                            }
                            fileList.add(fileItem);
                        }

                        inArchive.close();
                        randomAccessFile.close();


                        // An archive that opens but holds no entries is reported as a ZipException
                        // carrying the localized failure text.
                        if (CollectionUtils.isEmpty(Arrays.asList(archiveItems))) {
                            emitter.onError(new ZipException(view.getViewContext().getString(R.string.unzip_preview_fail)));
                            emitter.onComplete();
                        }

                    } catch (Exception e) {
                        // Per-file failures are logged and kept, and the remaining siblings are
                        // still tried.
                        e.printStackTrace();
                        // Only the last failure is kept, each one overwriting the one before.
                        failure = e;

                    } finally {
                        closeQuietly(inArchive, randomAccessFile);
                    }
                }
            }
        }
        new StringBuilder().append("zipFile.exists():").append(zipFile.getPath()).append("---").append(zipFile.exists());


        // fileList spans all matched siblings and is emitted empty when none matched. When none
        // opened (a wrong password, for one), the failure is reported instead.
        if (fileList.isEmpty() && failure != null) {
            emitter.onError(failure);
            return;
        }
        emitter.onNext(fileList);
        emitter.onComplete();

    }


    /**
     * Each close is guarded on its own, so a failure closing the archive still lets the file
     * close, and null arguments, left when opening stopped part way, are skipped.
     */
    private static void closeQuietly(IInArchive inArchive, RandomAccessFile randomAccessFile) {
        try {
            if (inArchive != null) inArchive.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (randomAccessFile != null) randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断字符串是否无法被GBK编码
     */
    public static boolean isNonGbkName(String fileFullName) {
        // A fresh encoder is built on each call; canEncode checks the whole string, so a single
        // character outside GBK makes the result true, while an ASCII name such as "report.zip"
        // gives false.
        Charset gbkCharset = Charset.forName("GBK");
        // 创建对应GBK编码的CharsetEncoder对象
        CharsetEncoder gbkEncoder = gbkCharset.newEncoder();
        // 判断字符串是否可以被GBK编码
        return !gbkEncoder.canEncode(fileFullName);
    }


}
