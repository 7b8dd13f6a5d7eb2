/*
 * Lets the user browse an archive's contents that have already been extracted to a temporary
 * folder, then hand off to an unzip confirmation screen. The temporary folder's path comes either
 * from a shared or viewed file URI or from launch extras, and initEventAndData needs that path. So
 * handleIncomingIntent, called from initViewAndData, must run before it. Listing is delegated to
 * the presenter, which answers through showFiles or onFilesLoaded. A breadcrumb bar tracks the
 * folders opened, and currentPath decides which entries of the loaded list appear. A separate
 * banner may invite the user to leave a rating.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.unzip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.FileManagerAdapter;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.FileManagerPathAdapter;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.FeedBackActivity;
import cn.zalmevex.zip.allround.FilePreviewContract;
import cn.zalmevex.zip.allround.FilePreviewPresenter;
import cn.zalmevex.zip.allround.AppPaths;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.InducePraiseDialog;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.TruePraiseDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * zip文件的预览界面
 */
public class ZipFilePreviewAcivity extends BaseActivity<FilePreviewPresenter> implements View.OnClickListener, FilePreviewContract.View {
    /**
     * These keys are read by readIntentExtras and written again into the bundle for the confirm
     * screen, so both sides must use the same strings.
     */
    public static final String KEY_UNZIP_PATH = "key_unzip_path";
    public static final String KEY_TMP_UNZIP_PATH = "key_tmp_unzip_path";
    public static final String KEY_IS_NEED_PSD = "key_is_need_psd";
    public TextView titleText;
    public RecyclerView pathRecyclerView;
    public RecyclerView fileRecyclerView;
    public FileManagerAdapter fileAdapter;
    public LinearLayout emptyLayout;
    public LinearLayout goCommentLayout;
    public TextView cancelText;
    public TextView goCommentText;
    public String unzipPath;
    /**
     * This is the folder whose contents are browsed, taken from the extras or resolved from an
     * incoming URI. It is passed on to the confirm screen and to cleanTempPath on back.
     */
    public String tmpUnzipPath;
    /**
     * The adapter is built with this list. onFilesLoaded later points the field at the presenter's
     * full list, while the adapter receives a separate filtered list.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * These are the breadcrumbs. The root crumb is added in initEventAndData before the path
     * adapter is created over this same list.
     */
    public List<PathItem> pathList = new ArrayList<>();
    public FileManagerPathAdapter pathAdapter;
    /**
     * 是否需要处理文件路径
     */
    public boolean needResolvePath = true;
    public boolean needPassword = false;

    public InducePraiseDialog inducePraiseDialog;

    public TruePraiseDialog truePraiseDialog;

    public String rootPath = null;
    /**
     * This is the folder whose direct children are shown. It is set on folder and crumb clicks
     * before loading, so the filter in onFilesLoaded sees the new value.
     */
    public String currentPath = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zipfile_preview;
    }

    @Override
    public void inject() {
        presenter = new FilePreviewPresenter();
    }

    @Override
    public void initEventAndData() {

        // The root crumb stores the decoded, normalized path, but its name stays the raw
        // tmpUnzipPath.
        rootPath = FileNameUtil.normalizePath(FileNameUtil.decodePath(tmpUnzipPath));
        PathItem gm = new PathItem();
        gm.setPath(rootPath);
        gm.setName(tmpUnzipPath);
        pathList.add(gm);
        initRecyclerViews();
        loadFiles(tmpUnzipPath);
    }

    @Override
    public void initViewAndData() {
        // 将状态栏颜色设置
        StatusBarUtils.initStatusBar(this, getWindow());

        initView();
        titleText.setText(R.string.file_preview);
        handleIncomingIntent();
    }

    public final void initView() {
        titleText = findViewById(R.id.tv_navigation_bar_title);
        pathRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_path);
        fileRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_file);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        goCommentLayout = (LinearLayout) findViewById(R.id.ll_go_comment);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        goCommentText = (TextView) findViewById(R.id.tv_go_comment);
        // The rating banner starts hidden, and only showPraiseLayoutIfNeeded can reveal it.
        goCommentLayout.setVisibility(View.GONE);

        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.btn_unzip).setOnClickListener(this);
        cancelText.setOnClickListener(this);
        goCommentText.setOnClickListener(this);

        showPraiseLayoutIfNeeded();
    }

    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        unzipPath = extras.getString(KEY_UNZIP_PATH);
        tmpUnzipPath = extras.getString(KEY_TMP_UNZIP_PATH);
        needPassword = extras.getBoolean(KEY_IS_NEED_PSD);
        // A non-empty temporary path from the caller means there is nothing left to resolve.
        if (!TextUtils.isEmpty(tmpUnzipPath)) {
            needResolvePath = false;
        }
    }

    public final void addPathItem(String parentPath, String path) {
        PathItem gm = new PathItem();
        gm.setPath(parentPath);
        gm.setName(path);
        pathAdapter.addPath(gm);
        // This scrolls toward the end of the bar so that the newest crumb comes into view.
        pathRecyclerView.smoothScrollToPosition(pathAdapter.getItemCount());
    }

    public final void initRecyclerViews() {
        pathRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pathAdapter = new FileManagerPathAdapter(R.layout.item_filemanger_title_holder, pathList);
        pathRecyclerView.setAdapter(pathAdapter);
        pathAdapter.setOnItemClickListener((adapter, view, position) -> onPathItemClick(adapter, view, position));

        fileAdapter = new FileManagerAdapter(fileList);
        fileAdapter.setFooterView(ServiceUrlProvider.createFooterView(this));
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        fileRecyclerView.setAdapter(fileAdapter);
        fileAdapter.setOnItemClickListener((adapter, view, position) -> onDirectoryItemClick(adapter, view, position));
    }

    public final void showPraiseLayoutIfNeeded() {

        PraiseCloseConfigBean mPraiseConfig = AdSwitchUtil.getPraiseConfig();
        // The banner stays hidden when there is no config, or when any one of these user or ad
        // checks holds.
        if (mPraiseConfig == null ||
                AdSwitchUtil.isNewUser()
                || AdSwitchUtil.isVipUser()
                || AdSwitchUtil.isAdDisabled()
                || AdSwitchUtil.isPremium()
        ) {
            return;
        }
        // The banner is shown only when app_praise_close equals 1 and showing praise is enabled.
        if (mPraiseConfig.getApp_praise_close() == 1 && AdSwitchUtil.isShowPraiseEnabled()) {
            goCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void handleIncomingIntent() {
        Intent intent = getIntent();

        String action = intent.getAction();

        String type = intent.getType();

        String scheme = intent.getScheme();
        // A shared file arrives as EXTRA_STREAM. Content URIs from the "media" authority go
        // through getMediaPath, and all other URIs go through getFilePath.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            String realPath = null;
            if (uri.getScheme().equals("content") && uri.getAuthority().equals("media")) {
                realPath = ServiceUrlProvider.getMediaPath(context, uri);
            } else {
                realPath = FileExistsChecker.getFilePath(context, uri);
            }
            // 在此处处理来自其他应用程序的文件路径
            tmpUnzipPath = realPath;
            needResolvePath = false;

        } else if (Intent.ACTION_VIEW.equals(action)) {

            Uri uri = intent.getData();
            String uriStr = intent.getDataString();
            String realPath;

            // A viewed URI whose string contains the external-media file prefix is resolved by
            // getMediaPath, and any other URI by getFilePath. A null URI on the second branch
            // returns early and leaves tmpUnzipPath unchanged.
            if (uriStr.indexOf("content://media/external/file/") == -1) {
                if (uri == null) {
                    return;
                }
                //解析 真实路径
                realPath = FileExistsChecker.getFilePath(context, uri);
            } else {
                realPath = ServiceUrlProvider.getMediaPath(this, uri);
            }
            tmpUnzipPath = realPath;
            needResolvePath = false;
        } else {
            // 处理其他情况
            readIntentExtras();
        }
    }

    private void onDirectoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileBean item = (FileBean) adapter.getItem(position);
        // Only rows of view type 2 whose file type is "directory" open a folder; any other row
        // click does nothing.
        if (adapter.getItemViewType(position) == 2 && "directory".equals(item.getFileType())) {
            currentPath = item.getPath();
            loadFiles(item.getPath());
            // The crumb holds the opened folder's path (onPathItemClick loads it) and its name.
            addPathItem(item.getPath(), item.getName());
        }
    }

    private void onPathItemClick(BaseQuickAdapter adapter, View view, int position) {
        PathItem item = (PathItem) adapter.getItem(position);
        int itemCount = adapter.getItemCount();
        // Clicking the last crumb, which is the folder already shown, does nothing.
        if (position == itemCount - 1) {
            return;
        }
        currentPath = item.getPath();
        loadFiles(item.getPath());
        // Example: with crumbs root, a, b, c, clicking a at position 1 adds a crumb, making the
        // count 5. Then loopCount is 5 - 1 - 1 = 3, and removing three from the end leaves root,
        // a.
        String parentPath = FileRenamer.getParentPath(item.getPath());
        addPathItem(parentPath, item.getPath());
        // counted after the new item was added, so it is removed as well
        int loopCount = adapter.getItemCount() - position - 1;
        for (int i = 0; i < loopCount; i++) {
            pathAdapter.removeLastPath();
        }
    }

    @Override
    public void onClick(View v) {

        if (isClickBlocked()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_nav_back) {
            // On back, tmpUnzipPath is handed to cleanTempPath before the screen closes.
            FileRenamer.cleanTempPath(tmpUnzipPath);
            finish();
        } else if (id == R.id.btn_unzip) {
            Bundle mBundle = new Bundle();
            List<String> mUnzipPaths = new ArrayList<>();
            mUnzipPaths.add(unzipPath);
            // The single unzip path is wrapped in a one-element list so it goes through the same
            // PathJoiner format as a multi-path join.
            mBundle.putString(KEY_UNZIP_PATH, PathJoiner.join(mUnzipPaths));
            // The key_from_unzipfragment flag is set only when unzipPath starts with
            // AppPaths.ROOT_PREFIX.
            if (unzipPath.startsWith(AppPaths.ROOT_PREFIX)) {
                mBundle.putBoolean("key_from_unzipfragment", true);
            }
            mBundle.putString(KEY_TMP_UNZIP_PATH, tmpUnzipPath);
            mBundle.putBoolean(KEY_IS_NEED_PSD, needPassword);
            startActivity(cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity.class, mBundle);
        } else if (id == R.id.tv_cancel) {
            // 取消好评
            goCommentLayout.setVisibility(View.GONE);
            // Both banner buttons record the close time under app_praise_close_time.
            SpHelper.putLong("app_praise_close_time", System.currentTimeMillis());
            Bundle bundle = FeedBackActivity.buildArgs(true);
            startActivity(FeedBackActivity.class, bundle);
        } else if (id == R.id.tv_go_comment) {
            // 前往好评
            goCommentLayout.setVisibility(View.GONE);
            SpHelper.putLong("app_praise_close_time", System.currentTimeMillis());
            // 弹窗
            PraiseCloseConfigBean mPraiseConfig = AdSwitchUtil.getPraiseConfig();
            int mInduce_Praise_Start_Time = mPraiseConfig.getRetention_user_time();
            int mInduce_Praise_End_Time = mPraiseConfig.getRetention_user_time_max();
            long mLong = (Long) SpHelper.getLong("start_app_time", 0L);

            // The retention bounds are seconds and the elapsed time is milliseconds, and both
            // bounds are exclusive. Example: with bounds 60 and 600, the induce dialog opens only
            // when not the pro version and 60,000 < elapsed < 600,000 ms since start_app_time;
            // otherwise the true-praise dialog opens.
            if (!AdSwitchUtil.isProVersion() && (System.currentTimeMillis() - mLong > mInduce_Praise_Start_Time * 1000 && System.currentTimeMillis() - mLong < mInduce_Praise_End_Time * 1000)) {
                //好评流程
                showInducePraiseDialog();

            } else {
                showTruePraiseDialog();
            }
        }
    }

    public final void showTruePraiseDialog() {
        // The dialog is created once and reused, but its config is reapplied from the current
        // praise config on every show.
        if (truePraiseDialog == null) {
            truePraiseDialog = new TruePraiseDialog(this);
        }
        truePraiseDialog.setConfig(AdSwitchUtil.getPraiseConfig().getTrue_praise_config());
        truePraiseDialog.show();
    }

    public final void showInducePraiseDialog() {
        if (inducePraiseDialog == null) {
            inducePraiseDialog = new InducePraiseDialog(this);
        }
        inducePraiseDialog.setConfig(AdSwitchUtil.getPraiseConfig().getInduce_praise_config());
        // The listener is replaced on each show: confirm reports onPraiseResult(true), and cancel
        // does nothing.
        inducePraiseDialog.setListener(new InducePraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {

                onPraiseResult(true);
            }

            @Override
            public void onCancel() {

            }
        });
        inducePraiseDialog.show();
    }

    public void loadFiles(String path) {
        presenter.loadFiles(path);
    }

    @Override
    public void showFiles(List<FileBean> files) {
        // Unlike onFilesLoaded, this shows the list as given, without filtering by folder.
        fileAdapter.setList(files);
    }

    @Override
    public void onFilesLoaded(List<FileBean> files) {
        fileList = files;
        // fileList keeps the full listing, while only the current folder's direct children reach
        // the adapter.
        filterFilesInDirectory(files, currentPath);
    }

    public final void filterFilesInDirectory(List<FileBean> files, String targetDirectory) {
        List<FileBean> filteredFiles = new ArrayList<>();
        String label;
        for (int i = 0; i < files.size(); i++) {
            FileBean mBean = files.get(i);
            String path = mBean.getPath();
            // The label cuts the path at targetDirectory's length, which assumes the path begins
            // with it. Example: for target "/t/", "/t/c.txt" gives "c.txt" and is kept, "/t/a/"
            // gives "a/", and "/t/a/b.txt" gives "a/b.txt", which is dropped.
            if (path.contains(targetDirectory) && !path.equals(targetDirectory)) {
                label = mBean.getFileType().equals("directory") ? path.substring(targetDirectory.length(), path.length()) : path.substring(targetDirectory.length(), path.length());

                if (mBean.getFileType().equals("directory")) {
                    // A directory's last character is dropped, so "a/" becomes "a" and still
                    // counts as a direct child.
                    label = label.substring(0, label.length() - 1);
                }
                if (!label.contains("/")) {
                    filteredFiles.add(mBean);
                }
            }
        }
        fileAdapter.setList(filteredFiles);
    }

    @Override
    public void onActivityPause() {
        // When paused, the induce dialog is dismissed only in the pro version.
        if (AdSwitchUtil.isProVersion()) {
            if (inducePraiseDialog != null) {
                inducePraiseDialog.dismiss();
            }
        }
    }
}
