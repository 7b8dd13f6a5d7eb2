/*
 * Shows the entries of an archive as a browsable folder tree. handleIntent takes the source path
 * from a share or view intent, or from the extras. onPageReady seeds the breadcrumb with the root
 * entry, builds the lists and asks the presenter to load entries. onFilesLoaded keeps the flat
 * entry list and filters it down to the current folder. Row and breadcrumb taps share currentPath,
 * fileList and pathList. onPageReady must run before any file callback, because it creates
 * fileAdapter.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.zalmevex.zip.allround.ArchiveSearchContract;
import cn.zalmevex.zip.allround.ArchiveSearchPresenter;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StatusBarUtil;
import cn.zalmevex.zip.allround.StoragePaths;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerPathMshdAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZipFilePreviewMshdAcivity extends BaseActivity<ArchiveSearchPresenter> implements ArchiveSearchContract.UnzipView {

    public static final String KEY_UNZIP_PATH = "key_unzip_path";
    public static final String KEY_TMP_UNZIP_PATH = "key_tmp_unzip_path";
    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.recycler_view_path)
    public RecyclerView recyclerViewPath;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;


    public FileManagerPathMshdAdapter pathAdapter;
    public FileManagerMshdAdapter fileAdapter;

    /**
     * Flat list of every loaded entry at every depth. It is replaced by onFilesLoaded, and the
     * click listeners read this field, so later taps filter the newest list.
     */
    public List<FileBean> fileList = new ArrayList<>();
    public List<PathItem> pathList = new ArrayList<>();
    public String unzipPath;
    public String currentDirName = null;
    public String tmpUnzipPath;
    public boolean isRootDir = true;
    /**
     * Folder whose direct children are listed. It always ends with "/", because setFilesUnderPath
     * cuts that prefix off each entry path.
     */
    public String currentPath = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zipfile_preview;
    }

    @Override
    public void initData() {
        StatusBarUtil.setLightMode(this, this.getWindow());
        tvNavigationBarTitle.setText("文件预览");
        handleIntent();
    }

    /**
     * Fallback when the intent is neither a share nor a view. isRootDir turns false only when a
     * non-empty temporary path was passed.
     */
    private void loadExtras() {
        Bundle bundle = this.getIntent().getExtras();
        unzipPath = bundle.getString(KEY_UNZIP_PATH);
        tmpUnzipPath = bundle.getString(KEY_TMP_UNZIP_PATH);
        if (!TextUtils.isEmpty(tmpUnzipPath)) {
            isRootDir = false;
        }
    }

    private void initRecyclerViews() {
        recyclerViewPath.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pathAdapter = new FileManagerPathMshdAdapter(R.layout.item_filemanger_title_holder, pathList);
        recyclerViewPath.setAdapter(pathAdapter);
        fileAdapter = new FileManagerMshdAdapter(fileList);
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewFile.setAdapter(fileAdapter);
        // Only directory rows react: the list is filtered to that folder and a breadcrumb is
        // appended. setFilesUnderPath expects directory paths to end with "/", so no separator is
        // added here.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean item = fileAdapter.getItem(position);
            if ("directory".equals(item.getFileType())) {
                currentPath = item.getPath();
                setFilesUnderPath(fileList, currentPath);
                addPathItem(item.getName(), item.getPath());
            }
        });
        pathAdapter.setOnItemClickListener((adapter, view, position) -> {
            String path = pathAdapter.getItem(position).getPath();
            // Breadcrumb paths may lack the trailing slash that the filter's prefix cut needs,
            // e.g. "/a/b" becomes "/a/b/".
            currentPath = path.endsWith("/") ? path : path + "/";
            setFilesUnderPath(fileList, currentPath);
            // Drops every crumb after the tapped one. For example, with four crumbs, tapping
            // position 1 removes two and leaves positions 0 and 1.
            while (pathAdapter.getItemCount() > position + 1) {
                pathAdapter.removeLast();
            }
        });
    }

    /**
     * 处理三方解压文件的Intent
     */
    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String path = null;
        String showStr = "type: " + type + "  scheme：" + intent.getScheme();
        // For a share, the stream URI is resolved to a file path, and that path serves as both the
        // unzip source and the temporary root.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri.getScheme().equals("content") && uri.getAuthority().equals("media")) {
                path = FileExistChecker.getPathFromUri(mContext, uri);
            } else {
                path = FileExistChecker.getPathFromUri(mContext, uri);
            }
            String pathStr = "系统分享，真实路径: " + path;
            this.tmpUnzipPath = path;
            unzipPath = path;
            isRootDir = false;
        } else if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            String uriString = intent.getDataString();
            String rawPath = "ACTION_VIEW: " + uriString;
            // For a view, media file URIs and other URIs both go through getPathFromUri. If there
            // is no URI, the method returns and leaves the paths unset.
            if (uriString != null && uriString.indexOf("content://media/external/file/") != -1) {
                path = FileExistChecker.getPathFromUri(this, uri);
            } else if (uri != null) {
                path = FileExistChecker.getPathFromUri(mContext, uri);
            } else {
                return;
            }
            this.tmpUnzipPath = path;
            unzipPath = path;
            isRootDir = false;
        } else {
            this.loadExtras();
        }
    }

    @Override
    public void showFiles(List<FileBean> fileBeans) {
        // Puts the given list into the adapter as is, without the current-folder filter.
        fileAdapter.setList(fileBeans);
    }

    @Override
    public void onFilesLoaded(List<FileBean> fileBeans) {
        fileList = fileBeans;
        setFilesUnderPath(fileList, currentPath);
    }

    public void savePath(String path) {
        mPresenter.loadSearchResults(path);
    }

    @Override
    public void onPageReady() {
        // The root crumb is named after the last segment of tmpUnzipPath. It is added before
        // initRecyclerViews so the path adapter is built over it. A slash is then appended, e.g.
        // "/x/tmp" becomes "/x/tmp/".
        this.currentDirName = FileNameUtils.getFileName(FileNameUtils.getFileByPath(this.tmpUnzipPath));
        PathItem item = new PathItem();
        item.setName(currentDirName);
        item.setPath(tmpUnzipPath);
        pathList.add(item);
        initRecyclerViews();
        currentPath = tmpUnzipPath + "/";
        this.savePath(this.tmpUnzipPath);
    }

    @Override
    public void createPresenter() {
        mPresenter = new ArchiveSearchPresenter();
    }

    @OnClick({R.id.iv_nav_back, R.id.btn_unzip})
    public void onViewClicked(View view) {
        // Rapid repeat taps are ignored.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_nav_back:
                // Back removes the files at tmpUnzipPath before closing the screen.
                FileRenamer.deleteFiles(this.tmpUnzipPath);
                this.finish();
                break;
            case R.id.btn_unzip:
                Bundle mBundle = new Bundle();
                // The single source path is joined through FilePathJoiner into the string form
                // passed under KEY_UNZIP_PATH.
                List files = new ArrayList<>();
                files.add(unzipPath);
                String zip_path = FilePathJoiner.join(files);
                mBundle.putString(KEY_UNZIP_PATH, zip_path);
                // Paths under the unzip root also carry a flag that the confirm screen can read.
                if (unzipPath.startsWith(StoragePaths.UNZIP_ROOT)) {
                    mBundle.putBoolean("key_from_unzipfragment", true);
                }
                mBundle.putString(KEY_TMP_UNZIP_PATH, this.tmpUnzipPath);
                startActivity(ComfirUnzipMshdActivity.class, mBundle);
                break;
            default:
                break;
        }
    }

    private void addPathItem(String filename, String path) {
        PathItem item = new PathItem();
        item.setName(filename);
        item.setPath(path);
        pathAdapter.addItem(item);
        recyclerViewPath.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    // Shows only the direct children of parentNode
    private void setFilesUnderPath(List<FileBean> fileList, String parentNode) {
        List filters = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            FileBean f = fileList.get(i);
            String path = f.getPath();

            if (path.contains(parentNode) && !path.equals(parentNode)) {
                String relativePath = "";
                // A directory's trailing "/" is removed first, so that separator does not count as
                // a deeper level.
                if (f.getFileType().equals("directory")) {
                    String subPath = path.substring(parentNode.length(), path.length());
                    relativePath = subPath.substring(0, subPath.length() - 1);
                } else {
                    relativePath = path.substring(parentNode.length(), path.length());
                }
                if (!relativePath.contains("/")) {
                    filters.add(f);
                }
            }
        }
        // An empty filter result clears the list. llEmpty is not toggled here.
        fileAdapter.setList(filters);
    }
}
