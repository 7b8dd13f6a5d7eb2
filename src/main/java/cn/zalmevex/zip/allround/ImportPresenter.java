package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.event.file.ImportFileEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the "外部导入" screen: lists the import folder, unpacks archives for preview,
 * copies, moves and deletes, and asks the screen to reload when a new import is announced.
 */
public class ImportPresenter extends FileTaskPresenter<ImportContract.ImportView> {

    /** Names of the tutorial rows shown under the imported files; the screen opens their help pages. */
    public static final String[] TUTORIALS = {"教程1：微信文件导入", "教程2：QQ文件导入", "教程3：百度网盘导入", "教程4：夸克网盘导入"};

    @Override
    public void attachView(ImportContract.ImportView view) {
        super.attachView(view);
        addSubscription(RxBus.getInstance().toObservable(ImportFileEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (mView != null) {
                        mView.refreshData();
                    }
                }, error -> {
                }));
    }

    /**
     * Lists folder (created if missing): newest first when newestFirst is set, else folders first
     * by name; then the tutorial rows. The result goes to showFileBeans.
     */
    public void loadFiles(File folder, boolean newestFirst) {
        runTask(() -> {
            if (!folder.exists()) {
                folder.mkdirs();
            }
            List<FileBean> list = listFolder(folder, newestFirst);
            for (String name : TUTORIALS) {
                FileBean bean = new FileBean();
                bean.setName(name);
                bean.setPath(new File(folder, name).getPath());
                bean.setFileType("help");
                bean.setItemType(2);
                bean.setShow(true);
                list.add(bean);
            }
            return list;
        }, list -> mView.showFileBeans(list));
    }

    /** Unpacks the archive for preview; unzipActivity (the unzip screen) is not needed by the preview. */
    public void openArchive(String path, String unzipActivity) {
        unpackForPreview(path, null, tmp -> mView.showTmpUnZipSuc(path, tmp, false), p -> mView.showNeedPsd(p));
    }

    public void unzipWithPassword(String path, String password) {
        unpackForPreview(path, password, tmp -> mView.showTmpUnZipSuc(path, tmp, true), p -> mView.showNeedPsd(p));
    }

    public void copyFiles(List<String> paths, String toPath) {
        copyPaths(paths, toPath, copies -> mView.showCopyFiles(copies));
    }

    public void moveFiles(List<String> paths, String toPath) {
        movePaths(paths, toPath, moved -> mView.showMoveFiles(moved));
    }

    public void deleteFiles(List<String> paths) {
        deletePaths(paths, () -> mView.showDelFile());
    }
}
