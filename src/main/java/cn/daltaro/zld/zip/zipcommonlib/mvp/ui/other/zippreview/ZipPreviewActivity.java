/*
 * Shows the entry list of an archive before it is extracted. The archive comes from a system share
 * or view intent, or from extras that also name the class of the extraction screen. parseIntent
 * resolves unzipPath, and initEventAndData then seeds the breadcrumb with the archive's base name,
 * wires both lists and asks the presenter for entries with an empty password. The presenter
 * answers through showPreviewList, showPreviewError or showPasswordInput, and a password confirmed
 * in the dialog triggers another listing of the same path. The unzip button hands the path to the
 * extraction class, and a comment bar, shown only when the praise checks pass, leads to feedback
 * or praise dialogs.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.zippreview;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.FileManagerPathAdapter;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.FeedBackActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.MyXeditText;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.AppVersionHelper;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.FileExistsChecker;
import cn.zalmevex.zip.allround.FileNameUtil;
import cn.zalmevex.zip.allround.InducePraiseDialog;
import cn.zalmevex.zip.allround.MvpPresenter;
import cn.zalmevex.zip.allround.PasswordDialog;
import cn.zalmevex.zip.allround.PathItem;
import cn.zalmevex.zip.allround.PathJoiner;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.TruePraiseDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.rarlab.rar.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * zip预览页
 */
public class ZipPreviewActivity extends BaseActivity<ZipPreviewPresenter> implements ZipPreviewContract.View2, View.OnClickListener{

    public FileManagerPathAdapter pathAdapter;
    public ZipPreviewAdapter fileAdapter;
    public List<ListItem> fileItems = new ArrayList<>();
    public List<PathItem> pathList = new ArrayList<>();
    public TextView titleText, cancelText, goCommentText;
    public RecyclerView pathRecyclerView, fileRecyclerView;
    /**
     * Archive path resolved by parseIntent; read by initEventAndData, the unzip button and the
     * password prompt.
     */
    public String unzipPath;
    /**
     * Only set by parseExtras, so share or view launches leave it unset when the unzip button
     * builds its component.
     */
    public String unzipClassName;
    public String currentName;
    public LinearLayout emptyContainer, commentContainer;
    public InducePraiseDialog praiseDialog;
    public TruePraiseDialog truePraiseDialog;
    /**
     * Defaults to true; when false, tapping an entry shows no hint.
     */
    public Boolean showToast = true;
    public static final String KEY_UNZIP_PATH = "key_unzip_path";
    public static final String KEY_IS_SHOWTOAST = "key_is_showtoast";
    public static final String KEY_UNZIP_CLASSNAME = "key_unzip_classname";
    public PasswordDialog passwordDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void reloadData() {
        // Refreshes the induce dialog only once the user has praised, and only if that dialog was
        // already created.
        if (AdSwitchUtil.hasPraised()) {
            if (praiseDialog != null) {
                praiseDialog.refresh();
            }
        }
    }

    @Override
    public void initBeforeData() {
        StatusBarUtils.setStatusBar(this, getWindow());
        initView();
        titleText.setText("文件预览");
        // Runs after initView, and the unzipPath it fills is what initEventAndData reads
        // afterwards.
        parseIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zip_preview;
    }

    @Override
    public void initEventAndData() {
        currentName = FileNameUtil.removeExtension(FileNameUtil.getFileName(unzipPath));

        PathItem pathItem = new PathItem();
        pathItem.setName(currentName);
        pathItem.setPath(unzipPath);
        // The root breadcrumb goes into pathList before initRecyclerViews hands that same list to
        // pathAdapter, so the bar starts with one item.
        pathList.add(pathItem);

        initRecyclerViews();
        showCommentIfNeeded();
    }

    public final void showCommentIfNeeded() {
        PraiseCloseConfigBean bean = AdSwitchUtil.getPraiseConfig();
        // The bar appears only when a config exists, the user is not VIP, the app is not in audit
        // mode, ads and praise are not closed, app_praise_close equals 1 and canShowPraise allows
        // it.
        if (bean != null && !AdSwitchUtil.isVip() && !AdSwitchUtil.isAuditMode() && !AdSwitchUtil.isAdClosed() && !AdSwitchUtil.isPraiseClosed()) {
            if (bean.getApp_praise_close() == 1 && AdSwitchUtil.canShowPraise()) {
                commentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initView() {
        titleText = findViewById(R.id.tv_navigation_bar_title);
        pathRecyclerView = findViewById(R.id.recycler_view_path);
        fileRecyclerView = findViewById(R.id.recycler_view_file);
        emptyContainer = findViewById(R.id.ll_empty);
        commentContainer = findViewById(R.id.ll_go_comment);
        cancelText = findViewById(R.id.tv_cancel);
        goCommentText = findViewById(R.id.tv_go_comment);
        // Hidden by default; only showCommentIfNeeded makes it visible again.
        commentContainer.setVisibility(View.GONE);
        findViewById(R.id.iv_nav_back).setOnClickListener(this);
        findViewById(R.id.btn_unzip).setOnClickListener(this);
        //评论
        cancelText.setOnClickListener(this);
        goCommentText.setOnClickListener(this);

        TextView tvEmptyHint = findViewById(R.id.tv_empty_hit);
        tvEmptyHint.setText("请先解压后，预览详情");
    }

    public final void showPraiseDialog() {
        if (praiseDialog == null) {
            praiseDialog = new InducePraiseDialog(this);
        }
        // Config is reapplied on every show, so the reused dialog follows the current praise
        // settings.
        praiseDialog.setConfig(AdSwitchUtil.getPraiseConfig().getInduce_praise_config());
        praiseDialog.setListener(new InducePraiseDialog.PraiseDialogListener() {
            @Override
            public void onConfirm() {
                goPraise(true);
            }

            // Cancelling does nothing beyond the dialog's own handling; only confirm calls
            // goPraise.
            @Override
            public void onCancel() {
               
            }
        });
        praiseDialog.show();
    }

    public final void showTruePraiseDialog() {
        if (truePraiseDialog == null) {
            truePraiseDialog = new TruePraiseDialog(this);
        }
        truePraiseDialog.setConfig(AdSwitchUtil.getPraiseConfig().getTrue_praise_config());
        truePraiseDialog.show();
        
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new ZipPreviewPresenter();
        }
    }

    public final void initRecyclerViews() {
        pathRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        pathAdapter = new FileManagerPathAdapter(R.layout.item_filemanger_title_holder, pathList);
        pathRecyclerView.setAdapter(pathAdapter);

        fileAdapter = new ZipPreviewAdapter();
        // Footer height is 200dp converted to pixels.
        View footer = ServiceUrlProvider.createFooterView(this, (int) AppVersionHelper.dp2px(200.0F));
        fileAdapter.addFooterView(footer);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Right after this adapter is attached, the first listing is requested with an empty
        // password; a protected archive comes back through showPasswordInput.
        fileRecyclerView.setAdapter(fileAdapter);

        //加载预览文件列表数据
        mPresenter.loadFileList(unzipPath, "");

        // Entries cannot be opened before extraction, so a tap on any row only shows a hint, and
        // only while showToast is true.
        fileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                if (isShowToast(ZipPreviewActivity.this)) {
                    showToast("请先解压后,预览详情");
                }

            }
        });
    }

    @Override
    public void showPreviewList(List<ListItem> list) {
        // A null or empty result hides the file list and the breadcrumb bar and shows the empty
        // hint instead.
        if (CollectionUtils.isEmpty(list)) {
            emptyContainer.setVisibility(View.VISIBLE);
            fileRecyclerView.setVisibility(View.GONE);
            pathRecyclerView.setVisibility(View.GONE);
        } else {
            fileAdapter.setList(list);
            emptyContainer.setVisibility(View.GONE);
            fileRecyclerView.setVisibility(View.VISIBLE);
            pathRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPreviewError() {
       // Any listing error simply closes the screen.
       finish();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps on every button handled here.
        if (isFastClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.iv_nav_back) {
            finish();
        } else if (viewId == R.id.btn_unzip) {//跳转到解压页面
            Bundle bundle = new Bundle();
            List<String> selectedPath = new ArrayList<>();
            //跳转到解压类
            Intent intent = new Intent();
            // Target is the activity named by unzipClassName inside this app's package; it
            // receives the single path, joined by PathJoiner, under key_unzip_path, and an empty
            // key_tmp_unzip_path.
            ComponentName comp = new ComponentName(AppContext.getContext().getPackageName() , unzipClassName);
            selectedPath.add(unzipPath);
            String selectedPathString = PathJoiner.join(selectedPath);
            bundle.putString("key_unzip_path", selectedPathString);
            bundle.putString("key_tmp_unzip_path", "");
            intent.setComponent(comp);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (viewId == R.id.tv_cancel) {
            // Both comment buttons store the current time as app_praise_close_time and hide the
            // bar; cancel additionally opens feedback with buildArgs(true).
            SpHelper.put("app_praise_close_time", System.currentTimeMillis());
            startActivity(FeedBackActivity.class, FeedBackActivity.buildArgs(true));
            commentContainer.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_go_comment) {
            commentContainer.setVisibility(View.GONE);
            SpHelper.put("app_praise_close_time", System.currentTimeMillis());
            PraiseCloseConfigBean config = AdSwitchUtil.getPraiseConfig();
            int minTime = config.getRetention_user_time();
            int maxTime = config.getRetention_user_time_max();
            // When no start time was stored, the default 0 makes the elapsed time equal to the
            // current epoch milliseconds.
            long start_app_time = (Long) SpHelper.get("start_app_time", 0L);
            // Limits are in seconds. For example, with min 60, max 600 and the app started 120 s
            // ago, 120000 ms lies between 60000 and 600000, so an unpraised user gets the induce
            // dialog; every other case gets the true praise dialog.
            if (!AdSwitchUtil.hasPraised() && System.currentTimeMillis()-start_app_time>minTime*1000 && System.currentTimeMillis()-start_app_time<maxTime*1000) {
                showPraiseDialog();
            } else {
                showTruePraiseDialog();
            }
        }
    }

    /**
     * Static accessor that the anonymous password callbacks use to reach the dialog.
     */
    public static PasswordDialog getPasswordDialog(ZipPreviewActivity zipPreviewActivity) {
        return zipPreviewActivity.passwordDialog;
    }

    /**
     * Always prompts for the archive currently being previewed.
     */
    private void promptPassword() {
        final String path = unzipPath;
        showPasswordDialog(path);
    }

    public final void parseExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        unzipPath = bundle.getString(KEY_UNZIP_PATH);
        unzipClassName = bundle.getString(KEY_UNZIP_CLASSNAME);
        // The toast flag falls back to true when the extra is absent.
        showToast = bundle.getBoolean(KEY_IS_SHOWTOAST, true);
    }
    public final void parseIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        String scheme = intent.getScheme();
        new StringBuilder().append("type: ").append(type).append("  scheme：").append(scheme);
        // A share with a type reads the stream URI; media-store content URIs resolve through
        // getMediaPath, and all others through getPathFromUri.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            String realpath;
            if (uri.getScheme()
                    .equals(ContentResolver.SCHEME_CONTENT) && uri.getAuthority().equals(MediaStore.AUTHORITY)) {
                realpath = ServiceUrlProvider.getMediaPath(mContext, uri);
            } else {
                realpath = FileExistsChecker.getPathFromUri(mContext, uri);
            }

            new StringBuilder().append("系统分享，真实路径: ").append(realpath);
            unzipPath = realpath;
        } else if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            String dataString = intent.getDataString();
            new StringBuilder().append("ACTION_VIEW: ").append(dataString);
            String realpath;
            // A view whose data string contains the external media file prefix resolves through
            // getMediaPath; otherwise a null URI returns early and leaves unzipPath as it was.
            if (dataString.indexOf("content://media/external/file/") != -1) {
                realpath = ServiceUrlProvider.getMediaPath(this, uri);
            } else {
                if (uri == null) {
                    return;
                }
                realpath = FileExistsChecker.getPathFromUri(mContext, uri);
            }

            unzipPath = realpath;
        } else {
            parseExtras();
        }
    }

    /**
     * 需要输入密码
     */
    @Override
    public void showPasswordInput() {
        dismissLoadingDialog();
        // Hides the loading dialog, then posts the prompt with runOnUiThread, so callers on any
        // thread can trigger it.
        runOnUiThread(ZipPreviewActivity.this::promptPassword);
    }

    public final void showPasswordDialog(String path) {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(mContext);
        }
        passwordDialog.setTitle(FileNameUtil.getFileName(path));
        passwordDialog.setCancelText("取消");

        MyXeditText passwordInput = passwordDialog.getEditText();
        // The dialog is reused, so text from an earlier attempt is cleared before it is shown.
        passwordInput.setText("");

        passwordDialog.setCallback(new PasswordDialog.PasswordCallback() {
            @Override
            public void onCancel() {
                ZipPreviewActivity.getPasswordDialog(ZipPreviewActivity.this).dismiss();
            }

            @Override
            public void onConfirm(String password) {
                // Reads and trims the edit text itself; an empty value shows a toast and leaves
                // the dialog open.
                String pwd = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.toast_password_empty));
                    return;
                }
                // After dismissing, the same path is listed again with the entered password.
                getPasswordDialog(ZipPreviewActivity.this).dismiss();
                ((ZipPreviewPresenter)getPresenter(ZipPreviewActivity.this)).loadFileList(path, pwd);
            }
        });
        passwordDialog.show();
    }

    /**
     * Static accessor that the anonymous callback uses to reach the presenter.
     */
    public static MvpPresenter getPresenter(ZipPreviewActivity zipPreviewActivity) {
        return zipPreviewActivity.mPresenter;
    }

    /**
     * Static accessor that the item click listener uses to read the toast flag.
     */
    public static Boolean isShowToast(ZipPreviewActivity zipPreviewActivity) {
        return zipPreviewActivity.showToast;
    }
}
