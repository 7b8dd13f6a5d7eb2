/*
 * Shows the device's images or videos in a three-column grid grouped under date rows, with a
 * sticky header that mirrors whichever row is pinned at the top. initData reads the launch extras,
 * and onPageReady builds the adapter and bottom toolbar before asking FileManagePresenter for a
 * category. The presenter answers through the FileListCallback methods at the bottom. In selection
 * mode the adapter's selected paths are copied into selectedPaths, which the copy, move, delete,
 * share, unzip, zip, rename and detail actions all read. Each finished operation clears the
 * selection and reloads the list.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyItemDecoration;
import cn.zalmevex.zip.allround.FileManageContract;
import cn.zalmevex.zip.allround.FileManagePresenter;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.ImageLoader;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StickyChangeListener;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.FileManagerImgOrVideoMshdAdapter;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.ImgOrVideoMshdAdapter;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: loads arrive in showFiles, and copy, move and delete results
 * arrive in their show methods, each of which resets selection and requests the list again.
 */
public class ImagaOrVideoFileMshdActivity extends BaseActivity<FileManagePresenter> implements FileManageContract.FileListCallback {

    /**
     * Extras key written by buildBundle and read by readIntentExtras. Only the values 5 and 6
     * change behaviour here; any other value sets no title and loads nothing.
     */
    public static final  String KEY_SOURCE_OF_JUMP           = "key_source_of_jump";
    /**
     * When true, setup enters selection mode at once, and the single zip button replaces the
     * bottom operation bar.
     */
    public static final  String KEY_IS_ADD_ZIP               = "key_is_add_zip";//判断是否是添加文件
    @BindView(R.id.iv_loading_icon)
    public ImageView            ivLoadingIcon;
    @BindView(R.id.ll_loading)
    public LinearLayout         llLoading;
    @BindView(R.id.recycler_view_file)
    public RecyclerView         recyclerViewFile;
    @BindView(R.id.iv_nav_back)
    public ImageView            ivNavBack;
    @BindView(R.id.rl_nav)
    public RelativeLayout       rlNav;
    @BindView(R.id.ll_empty)
    public LinearLayout         llEmpty;
    @BindView(R.id.tv_nav_selec_text)
    public TextView             tvNavSelecText;
    @BindView(R.id.tv_nav_allselec)
    public TextView             tvNavAllselec;
    @BindView(R.id.tv_nav_cansel)
    public TextView             tvNavCansel;
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout       rlNavEdit;
    @BindView(R.id.tv_navigation_bar_title)
    public TextView             tvNavigationBarTitle;
    @BindView(R.id.rl_main)
    public RelativeLayout       rlMain;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView    fileManagerOpView;
    @BindView(R.id.stickyHeadContainer)
    public StickyHeadContainer  stickyHeadContainer;
    @BindView(R.id.iv_file_selec)
    public ImageView            ivFileSelec;
    @BindView(R.id.iv_show)
    public ImageView            ivShow;
    @BindView(R.id.tv_allselec)
    public TextView             tvAllselec;
    @BindView(R.id.btn_zip)
    public Button               btnZip;
    /**
     * Assigned only in initFileManagerAdapter, which builds a three-column grid over fileList with
     * its own click, long-press and checkbox handlers.
     */
    public FileManagerImgOrVideoMshdAdapter fileManagerAdapter;
    /**
     * The adapter the grid shows. It is created in initImgOrVideoAdapter from onPageReady, and the
     * click, selection and showFiles paths dereference it, so they assume setup has run.
     */
    public ImgOrVideoMshdAdapter            imgOrVideoAdapter;
    /**
     * The popups and dialogs below are created on first use and then reused, but their listeners
     * are set again on every show so the callbacks read the current selection.
     */
    public OpMorePopup                      opMorePopup;
    public NavSortPopup                     navSortPopup;
    public NavMorePopup                     navMorePopup;
    public FileDetailPopup                  fileDetailPopup;
    public TargetFolderPopup                targetFolderPopup;
    public BaseHitDialog                    hitDialog;
    public InputDialog                      editNameDialog;
    /**
     * Kept so the previous watcher can be removed before a new one is added; otherwise each rename
     * on the reused dialog would stack another filter on the same edit text.
     */
    private TextWatcher                     renameWatcher;
    /**
     * Matches the value passed under KEY_SOURCE_OF_JUMP: 5 gives the image title and image
     * sharing, 6 the video title and opening videos with the system.
     */
    public int                              sourceOfJump                    = 0;//判断时间哪个入口进来的
    public boolean                          isAddZip                        = false;//判断是否时添加进压缩包内
    /**
     * Replaced wholesale by showFiles; buildZipPathFromSelection and the rename duplicate check
     * read the beans held here.
     */
    public List<FileBean>                   fileList                        = new ArrayList<>();
    /**
     * Collects the entries of item type 2 from each list delivered to showFiles.
     */
    public List<FileBean>                   fileItemsOfTypeTwo              = new ArrayList<>();
    /**
     * 选择中的文件路径
     */
    public List<String>                     selectedPaths                   = new ArrayList<>();
    /**
     * Adapter position of the row currently drawn in the sticky header, set by the header's data
     * callback; header clicks are forwarded to the real row at this position.
     */
    public int                              currentPosition                 = 0;
    /**
     * Timestamp of the last accepted click, used by onViewClicked to drop taps that come less than
     * 300 ms apart.
     */
    public long                             lastClickTime                   = 0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_file_list;
    }

    @Override
    public void onPageReady() {
        initBottomOpView();
        //初始化loading图
        llLoading.setVisibility(View.VISIBLE);
        //显示gif旋转图
        ImageLoader.with(mActivity).load("file:///android_asset/loading.gif").into(ivLoadingIcon);
        //加载文件列表
        requestFiles();
    }

    @Override
    public void initData() {
        //获取bundle
        readIntentExtras();
        //设置标题
        if (sourceOfJump == 5) {
            tvNavigationBarTitle.setText("图片");
            stickyHeadContainer.setVisibility(View.VISIBLE);
        } else if (sourceOfJump == 6) {
            tvNavigationBarTitle.setText("视频");
            stickyHeadContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createPresenter() {
        mPresenter = new FileManagePresenter();
    }

    /**
     * Central click handler for the bound views; each tap passes the 300 ms debounce before the
     * switch below runs.
     */
    @OnClick({2131231130, 2131231131, 2131231134, 2131231602, 2131231601, 2131231119, 2131231485, 2131230889, 2131231565})
    public void onViewClicked(View view) {
        // Example: a tap at 1000 ms is accepted, a tap at 1250 ms is dropped (250 < 300), and a
        // tap at 1300 ms is accepted. Only accepted taps move lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < 300){
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.tv_nav_allselec:
                // Toggles between select-all and clear-all on the adapter; the nav label and the
                // header checkbox are switched to match the new state.
                if (imgOrVideoAdapter.isAllSelected()) {
                    imgOrVideoAdapter.clearSelection();
                    tvNavAllselec.setText("全选");
                    ivFileSelec.setImageResource(R.mipmap.check_un);
                } else {
                    imgOrVideoAdapter.selectAll();
                    tvNavAllselec.setText("全不选");
                    ivFileSelec.setImageResource(R.mipmap.check_s);
                }
                // The count is read back from the adapter, which holds the selection state.
                updateSelectedCount();
                break;
            case R.id.tv_nav_cansel:
                cancelSelection();
                break;
            case R.id.stickyHeadContainer:
                // The sticky header is an overlay, not the row itself, so the tap is replayed on
                // the real row's date container after 200 ms. If that row has no laid-out view,
                // nothing is clicked, but the arrow is still set from the bean: rotated 90 when
                // its show flag is set, otherwise 0.
                view.postDelayed(() -> {
                    View viewByPosition = imgOrVideoAdapter.getViewByPosition(currentPosition, R.id.ll_container_date);
                    if(viewByPosition != null){
                        viewByPosition.performClick();
                    }
                    if(((FileBean) imgOrVideoAdapter.getData().get(currentPosition)).isShow()){
                        ivShow.setRotation(90);
                    }else {
                        ivShow.setRotation(0);
                    }
                }, 200);
                break;
            //选择当前项
            case R.id.iv_file_selec:
                // Same replay as the date container: the real row's checkbox is clicked, then the
                // header icon is set from the bean's select flag and the count is refreshed.
                view.postDelayed(() -> {
                    View selectedView = imgOrVideoAdapter.getViewByPosition(currentPosition, R.id.iv_file_selec);
                    if (selectedView != null) {
                        selectedView.performClick();
                    }
                    if (((FileBean) imgOrVideoAdapter.getData().get(currentPosition)).isSelect()) {
                        ivFileSelec.setImageResource(R.mipmap.check_s);
                    } else {
                        ivFileSelec.setImageResource(R.mipmap.check_un);
                    }
                    updateSelectedCount();
                }, 200);
                break;
            //全选当前日期分组
            case R.id.tv_allselec:
                // Replays the tap on the group row's select-all label, which selects every item
                // under that date. The header label then reads cancel-all when the group bean is
                // selected and select-all otherwise.
                view.postDelayed(() -> {
                    View selectedView = imgOrVideoAdapter.getViewByPosition(currentPosition, R.id.tv_allselec);
                    //选择当前日期下所有子项
                    if (selectedView != null) {
                        selectedView.performClick();
                    }
                    if (((FileBean) imgOrVideoAdapter.getData().get(currentPosition)).isSelect()) {
                        tvAllselec.setText("取消全选");
                    } else {
                        tvAllselec.setText("全选");
                    }
                    updateSelectedCount();
                }, 200);
                break;
            case R.id.iv_nav_more:
                showNavMorePopup();
                break;
            case R.id.btn_zip:
                // The zip path comes from the selected beans in fileList, but the guard also
                // requires selectedPaths to be non-empty; either check failing shows the
                // choose-files toast.
                String zipPath = buildZipPathFromSelection();
                if (ListUtils.isEmpty(selectedPaths) || TextUtils.isEmpty(zipPath)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", zipPath);
                startActivity(ComfirZipMshdActivity.class,bundle);
                break;
            default:
                break;
        }
    }
    /**
     * 更新待选文件列表
     */
    public void updateSelectedCount() {
        // Replaces the list reference with the adapter's selected paths, so later adds and removes
        // in toggleSelection act on that returned list.
        selectedPaths = imgOrVideoAdapter.getSelectedPaths();
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }
    private void requestFiles() {
        // Source 5 asks the presenter for category 10 and source 6 for category 9; results arrive
        // in showFiles.
        if (sourceOfJump == 5) {
            mPresenter.loadCategory(10);
        } else if (sourceOfJump == 6) {
            mPresenter.loadCategory(9);
        }
    }
    /**
     * 初始化文件列表适配器
     */
    private void initFileManagerAdapter() {
        // Wires a type-2 tap to open the file, a long press to enter selection mode, and the row
        // checkbox to toggleSelection.
        fileManagerAdapter = new FileManagerImgOrVideoMshdAdapter(fileList);
        fileManagerAdapter.addFooterView(FooterViewFactory.createFooterView((Context) mActivity));
        recyclerViewFile.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerViewFile.setAdapter(fileManagerAdapter);
        //文件item的点击事件
        // 文件/文件夹打开
        fileManagerAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            int itemViewType = adapter.getItemViewType(position);
            if (itemViewType == 2) {
                FileOpenUtils.openFile(mActivity, new File(fileBean.getPath()));
            }
        });
        //文件item的长按事件
        //图片选择
        fileManagerAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!fileManagerAdapter.isSelectMode()) {
                enterSelectionMode();
            }
            // Returns false here, while the image/video adapter's long-press handler returns true.
            return false;
        });
        fileManagerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FileBean fileBean = fileManagerAdapter.getItem(position);
            int id = view.getId();
            if (id == R.id.iv_file_selec) {//图标选择的点击事件
                toggleSelection(fileBean,position);
            }
        });
    }

    /**
     * 初始化图片 视频列表适配器
     */
    private void initImgOrVideoAdapter() {
        TextView tvDate = stickyHeadContainer.findViewById(R.id.tv_date);
        // Called with the adapter position of the row pinned under the header. Type-3 rows drive
        // the select-all label; every other type drives the checkbox icon and the expand arrow,
        // each taken from the bean's flags.
        stickyHeadContainer.setDataCallback(pos -> {
            //当前position的数据
            currentPosition = pos;
            FileBean data = (FileBean) imgOrVideoAdapter.getData().get(pos);
            tvDate.setText(data.getName());
            if(data.getItemType()==3){
                if(data.isSelect()){
                    tvAllselec.setText("取消全选");
                }else {
                    tvAllselec.setText("全选");
                }
            }else {
                if(data.isSelect()){
                    ivFileSelec.setImageResource(R.mipmap.check_s);
                }else {
                    ivFileSelec.setImageResource(R.mipmap.check_un);
                }
                if(data.isShow()){
                    ivShow.setRotation(90);
                }else {
                    ivShow.setRotation(0);
                }
            }
        });
        // The decoration gets the same span count, 3, as the grid layout, so header rows line up
        // with the grid.
        recyclerViewFile.setLayoutManager(new GridLayoutManager(mActivity, 3));
        StickyItemDecoration itemDecoration = new StickyItemDecoration(stickyHeadContainer, 3);
        // Shows the overlay scrolled to the pinned row when a sticky row takes the top, and resets
        // and hides it, without removing its space, when none does.
        itemDecoration.setOnStickyChangeListener(new StickyChangeListener() {
            @Override
            public void onStickyShow(int position) {
                stickyHeadContainer.scrollChild(position);
                stickyHeadContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickyHide() {
                stickyHeadContainer.reset();
                stickyHeadContainer.setVisibility(View.INVISIBLE);
            }
        });
        recyclerViewFile.addItemDecoration(itemDecoration);
        // Starts on the same fileList object; showFiles later hands it each new list through
        // setList.
        imgOrVideoAdapter = new ImgOrVideoMshdAdapter(fileList);
        imgOrVideoAdapter.addFooterView(FooterViewFactory.createFooterView((Context) mActivity));
        recyclerViewFile.setAdapter(imgOrVideoAdapter);
        // Lets selection changes made inside the adapter, such as group select-all, refresh
        // selectedPaths and the count label.
        imgOrVideoAdapter.setListener(() -> {
            updateSelectedCount();
        });
        //文件item的长按事件
        //图片选择
        imgOrVideoAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (!imgOrVideoAdapter.isSelectMode()) {
                enterSelectionMode();
            }
            return true;
        });
        // 文件/文件夹打开
        imgOrVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileBean fileBean = (FileBean) adapter.getItem(position);
            int itemViewType = adapter.getItemViewType(position);
            // Only type-2 rows react to a tap. Under source 5 the tap goes to onFileTapped, which
            // does nothing; under source 6 the file is opened through the system.
            if (itemViewType == 2) {
                if (sourceOfJump == 5) {
                    //图片分类下预览图片
                    onFileTapped(fileBean);
                } else if (sourceOfJump == 6) {
                    // 调用系统的intent打开文件
                    FileOpenUtils.openFile(mActivity, new File(fileBean.getPath()));
                }
            }
        });
    }

    /**
     * 初始化底部文件操作
     */
    private void initBottomOpView() {
        //初始化图片 视频列表
        initImgOrVideoAdapter();
        fileManagerOpView.setScheme(4);
        // 设置监听
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {

            @Override
            public void onCopy() {
                // Each toolbar action first checks selectedPaths and shows its own toast when
                // nothing is selected.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolder(false);
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolder(true);
            }

            @Override
            public void onDelete() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_hit_del));
                    return;
                }
                //删除文件dialog
                showDeleteDialog(selectedPaths);
            }

            @Override
            public void onMore() {//更多
                showOpMorePopup();
            }
            /**
             * 文件分享
             */
            @Override
            public void onShare() {
                //请选择文件
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要分享的文件");
                    return;
                }
                // Any selected directory aborts the whole share before anything is sent. Images
                // use the image share; every other source uses the generic file share.
                ArrayList<File> shareFiles = new ArrayList<>();
                //分享文件
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (new File(selectedPaths.get(i)).isDirectory()) {
                        showToast("不能分享文件夹");
                        return;
                    }
                    shareFiles.add(new File(selectedPaths.get(i)));
                }
                if (sourceOfJump == 5) {
                    FileOpenUtils.shareImages(mActivity, shareFiles);
                } else {
                    FileOpenUtils.shareFiles(mActivity, shareFiles);
                }
            }
            /**
             * 文件解压
             */
            @Override
            public void onUnzip() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // Exactly one path must be selected; FilePathJoiner.join then receives a
                // one-element list, and the result is passed as key_unzip_path.
                if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class,bundle);
            }

            @Override
            public void onZip() {
                //进行压缩
                String zipPath = buildZipPathFromSelection();
                if (ListUtils.isEmpty(selectedPaths) || TextUtils.isEmpty(zipPath)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_zip_path", zipPath);
                startActivity(ComfirZipMshdActivity.class,bundle);
            }
        });
        //添加到压缩包时直接进入选择模式
        if (isAddZip) {
            enterSelectionMode();
        }
    }
    /**
     * 更多
     */
    private void showOpMorePopup() {
        // Created once with top-right gravity and a transparent background; later calls reuse it.
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(mActivity);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        // The single-selection flag is true only for exactly one path; null, empty or multiple
        // selections set it false.
        if (selectedPaths != null && selectedPaths.size() == 1) {
            opMorePopup.setSingleSelected(true);
        } else {
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolder(false);
            }

            @Override
            public void onMove() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolder(true);
            }

            @Override
            public void onDetail() {
                // Detail and rename act only on the first selected path, even when more are
                // selected.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                    return;
                }
                showFileDetail(selectedPaths.get(0));
            }

            @Override
            public void onRename() {
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                    return;
                }
                showRenameDialog(false, selectedPaths.get(0));
            }
        });
        opMorePopup.showPopup(fileManagerOpView);
    }
    /**
     * 更多popup
     */
    private void showNavMorePopup() {
        // Built once with the new-folder entry hidden, so onNewFolder is left empty.
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setNewFolderVisible(false);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onSort() {
                showNavSortPopup();
            }

            // Switches the same views as enterSelectionMode, but always shows the bottom bar,
            // ignores isAddZip and btnZip, and reveals the select-all label for source 5 or the
            // header checkbox otherwise.
            @Override
            public void onSelect() {
                //进入选择模式
                rlNav.setVisibility(View.GONE);
                rlNavEdit.setVisibility(View.VISIBLE);
                imgOrVideoAdapter.setSelectMode(true);
                fileManagerOpView.setVisibility(View.VISIBLE);
                tvNavSelecText.setText("选择项目");
                //显示全选按钮
                if (sourceOfJump == 5) {
                    tvAllselec.setVisibility(View.VISIBLE);
                } else {
                    ivFileSelec.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNewFolder() {
            }
        });
        navMorePopup.showPopup(rlNav);
    }

    /**
     * 导航栏更多 排序
     */
    private void showNavSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mActivity);
            navSortPopup.setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
            navSortPopup.setBackgroundColor(0);
        }
        // Each choice only records a sort type on the popup; this class neither reloads nor
        // reorders the list in response.
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByType() {
                navSortPopup.setSortType(3);
            }

            @Override
            public void onSortByName() {
                navSortPopup.setSortType(2);
            }

            @Override
            public void onSortByTime() {
                navSortPopup.setSortType(1);
            }

            @Override
            public void onSortBySize() {
                navSortPopup.setSortType(4);
            }
        });
        navSortPopup.showPopup(rlNav);
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog(List<String> toString) {
        // The dialog is reused and its text rewritten on each call from the list size; three paths
        // give "确定删除3项文件吗？".
        if (hitDialog == null) {
            hitDialog = new BaseHitDialog(mActivity, "确定删除文件吗？", null, null);
            hitDialog.setDialogType(1);
        }
        hitDialog.setContent("确定删除" + toString.size() + "项文件吗？");
        hitDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                hitDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                hitDialog.dismiss();
                // Passes the same list the dialog counted; the presenter reports back through
                // showDelFile.
                mPresenter.deleteFiles(toString);
            }
        });
        hitDialog.show();
    }

    /**
     * 重命名对话框
     */
    private void showRenameDialog(boolean isCreate, final String toString) {
        if (editNameDialog == null) {
            // Created once with the new-folder title, which the next line replaces with the rename
            // title on every show.
            editNameDialog = new InputDialog(mActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        final XEditText editText = editNameDialog.getEditText();
        editNameDialog.setTitle(getString(R.string.dialog_title_rename));
        File file = new File(toString);
        if (renameWatcher != null) {
            editText.removeTextChangedListener(renameWatcher);
        }
        // The old watcher is removed before this prefill and the new one added after it, so the
        // prefilled name is not filtered; "photo.jpg" is shown as "photo".
        editText.setText(FileNameUtils.getNameWithoutExtension(file.getName()));
        renameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removes commas and dots from the text, so the typed name never carries an
                // extension of its own. onConfirm appends the original extension afterwards.
                if (charSequence.toString().contains(",") || charSequence.toString().contains(".")) {
                    // For example, "my.pic,1" becomes "mypic1" with the cursor at the end. The
                    // setText call fires the watcher again, but the new text has no comma or dot,
                    // so it stops there.
                    String filtered = charSequence.toString().replace(",", "").replace(".", "");
                    editText.setText(filtered);
                    editText.setSelection(filtered.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        editText.addTextChangedListener(renameWatcher);
        editNameDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                editNameDialog.dismissDialog();
            }

            @Override
            public void onConfirm() {
                // The trimmed name must be non-empty and must not equal the extension-less name of
                // any other entry in fileList. Renaming a.jpg to "b" is refused when b.png exists,
                // but matching the file's own path is allowed.
                String editStr = editText.getText().toString().trim();
                if (TextUtils.isEmpty(editStr)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                for (int i = 0; i < fileList.size(); i++) {
                    if (FileNameUtils.getNameWithoutExtension(fileList.get(i).getName()).equals(editStr)) {
                        if (!toString.equals(fileList.get(i).getPath())) {
                            ToastUtils.show(getString(R.string.toast_filename_repetition));
                            return;
                        }

                    }
                }
                editNameDialog.dismissDialog();
                // The original extension is added back, so "/dir/a.jpg" renamed to "b" becomes
                // "b.jpg". Selection mode is then left and the list reloaded.
                FileRenamer.rename(toString, editStr + "." + FileNameUtils.getExtension(toString));
                showToast(getString(R.string.toast_rename_suc));
                exitSelectionMode();
                requestFiles();
            }
        });
        editNameDialog.showDialog();
    }

    /**
     * 文件详情
     *
     * @param path
     */
    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(mActivity);
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Passes both the folder icon and the type icon derived from the path; the popup decides
        // which to show.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopup();
    }

    /**
     * 复制 移动
     *
     * @param boo
     */
    private void showTargetFolder(boolean boo) {
        // A true argument moves and false copies. selectedPaths is read when a folder is picked,
        // not when the popup opens, and results arrive in showMoveFiles or showCopyFiles.
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(mActivity);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // 设置是文件复制还是移动
        targetFolderPopup.setMoveMode(boo);
        // 设置文件操作的监听
        targetFolderPopup.setOnFolderSelectedListener(new TargetFolderPopup.OnFolderSelectedListener() {
            @Override
            public void onFolderSelected(String toFolderPath) {
                if (boo) {
                    mPresenter.moveFiles(selectedPaths, toFolderPath);
                } else {
                    mPresenter.copyFiles(selectedPaths, toFolderPath);
                }
            }
        });
        targetFolderPopup.showPopup();
    }

    /**
     * 图片分类下点击图片，暂不处理
     *
     * @param fileBean
     */
    private void onFileTapped(FileBean fileBean) {
    }

    /**
     * 切换单个文件的选中状态
     */
    private void toggleSelection(FileBean fileBean, int position) {
        // Flips the bean's flag, writes it back at that position, then removes or adds its path.
        // Example: with two selected, selecting one more adds its path and the label reads "已选3项".
        boolean select = fileBean.isSelect();
        fileBean.setSelect(!select);
        imgOrVideoAdapter.setItem(position, fileBean);
        if (select) {
            selectedPaths.remove(fileBean.getPath());
        } else {
            selectedPaths.add(fileBean.getPath());
        }
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }

    private void readIntentExtras() {
        // Expects extras like those buildBundle creates; missing keys give the Bundle defaults 0
        // and false, which load nothing and skip add-to-zip mode.
        Bundle extras = getIntent().getExtras();
        sourceOfJump = extras.getInt(KEY_SOURCE_OF_JUMP);
        isAddZip = extras.getBoolean(KEY_IS_ADD_ZIP);
    }

    /**
     * 构建启动本页面所需的参数
     */
    public static Bundle buildBundle(int sourceOfJump, boolean isAddZip) {
        // Produces the extras readIntentExtras expects, using the same two keys.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SOURCE_OF_JUMP, sourceOfJump);
        bundle.putBoolean(KEY_IS_ADD_ZIP, isAddZip);
        return bundle;
    }

    /**
     * 进入多选状态，展示多选操作按钮。
     */
    private void enterSelectionMode() {
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        imgOrVideoAdapter.setSelectMode(true);
        // When adding to an archive, only the zip button is offered; otherwise the full operation
        // bar is shown and the zip button hidden.
        if(isAddZip){
            fileManagerOpView.setVisibility(View.GONE);
            btnZip.setVisibility(View.VISIBLE);
        }else {
            fileManagerOpView.setVisibility(View.VISIBLE);
            btnZip.setVisibility(View.GONE);
        }
        tvNavSelecText.setText("选择项目");
    }
    /**
     * 取消多选状态，隐藏多选操作按钮。
     */
    private void cancelSelection() {
        // Fully leaves selection mode: it hides the header checkbox and select-all label, clears
        // the adapter selection without notifying its listener, and empties selectedPaths
        // directly.
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        ivFileSelec.setVisibility(View.GONE);
        tvAllselec.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        imgOrVideoAdapter.setSelectMode(false);
        tvNavAllselec.setText("全选");
        imgOrVideoAdapter.clearSelectionSilently();
        selectedPaths.clear();
        tvNavSelecText.setText("选择项目");
        btnZip.setVisibility(View.GONE);
    }
    /**
     * 退出多选状态（不分清楚是文档还其他又细分的 图片视频）。
     */
    private void  exitSelectionMode(){
        // Used after a rename. It resets the nav bars, buttons and selectedPaths through the
        // adapter's clearSelectMode, but leaves the header checkbox and select-all label
        // visibility unchanged.
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnZip.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        imgOrVideoAdapter.clearSelectMode();
        selectedPaths.clear();
        tvNavSelecText.setText("选择项目");
    }

    /**
     * 从选中的文件列表拼接压缩包路径
     * @return 文件路径拼接值
     */
    private String buildZipPathFromSelection(){
        // Reads the select flags on fileList beans rather than selectedPaths, and keeps only
        // type-2 entries. A selected date group plus two selected files yields just the two file
        // paths. With none, the joined result is what the callers' empty check sees.
        List<String> filePaths = new ArrayList<>();
        for (int i = 0; i< fileList.size();i++){
            //过滤类别条目
            if(fileList.get(i).getItemType() == 2 && fileList.get(i).isSelect()){
                filePaths.add(fileList.get(i).getPath());
            }
        }
        return FilePathJoiner.join(filePaths);
    }
    @Override
    public void showNeedPsd(String path) {
    }
    @Override
    public void showTmpUnZipSuc(String pszip, String outFolderPath) {
    }
    /**
     * 图片视频加载 文档加载结果
     *
     * @param data
     */
    @Override
    public void showFiles(List<FileBean> data) {
        // Swapping the reference lets later zip and rename checks see the new data; the spinner is
        // hidden and the empty view shown only for an empty list.
        fileList = data;
        llLoading.setVisibility(View.GONE);
        imgOrVideoAdapter.setList(data);
        for (FileBean fileBean : data) {
            if(fileBean.getItemType() == 2 ){
                fileItemsOfTypeTwo.add(fileBean);
            }
        }
        //处理数据源为空时的显示效果
        if (ListUtils.isEmpty(data)) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }
    @Override
    public void showCopyFiles(List<String> copySucPaths) {
        //拷贝完成后，通知系统文件系统更新。
        for (String path : copySucPaths) {
            // Each copied file is announced to the media scanner so galleries pick it up; the
            // reload is posted 100 ms later, after the selection is cleared.
            File file = new File(path);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        cancelSelection();
        //更新文件列表
        rlNav.postDelayed(() -> requestFiles(), 100);
    }

    /**
     * 文件移动成功后，数据更新
     *
     * @param movedPaths
     */
    @Override
    public void showMoveFiles(List<String> movedPaths) {
        //移动完成后，通知系统文件系统更新。
        for (String path : movedPaths) {
            // Moved files are scanned at their new paths the same way before the selection is
            // reset and the list reloaded.
            File file = new File(path);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        cancelSelection();
        rlNav.postDelayed(() -> requestFiles(), 100);
    }

    /**
     * 文件删除成功后，数据更新
     */
    @Override
    public void showDelFile() {
        // Deletion clears selection and reloads immediately, with no media scanner broadcast.
        cancelSelection();
        //更新文件列表
        requestFiles();
    }

}
