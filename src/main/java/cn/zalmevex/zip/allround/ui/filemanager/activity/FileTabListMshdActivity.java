/*
 * Shows one category of files as swipeable tabs, picked by the jump source in the launching
 * intent's extras. Each tab is an AllFileMshdFrament created with a numeric type code. initView
 * reads the extras and fills tabTitles and fragments in matching order, and initEventAndData binds
 * both lists to the pager and the tab strip. One selectedPaths list is shared with every fragment
 * and feeds the bottom op bar, popups and dialogs, which either start the zip and unzip screens or
 * pass delete, move and copy to FileManagerPresenter. The presenter's show* callbacks leave edit
 * mode and reload the current tab.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.FileDetailPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.NavSortPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.OpMorePopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.SearchPopup;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.TargetFolderPopup;
import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.zalmevex.zip.allround.FileSizeFormatter2;
import cn.zalmevex.zip.allround.FileDeleter;
import cn.zalmevex.zip.allround.FileExistChecker;
import cn.zalmevex.zip.allround.FileIconUtils;
import cn.zalmevex.zip.allround.FileManagerContract3;
import cn.zalmevex.zip.allround.FileManagerPresenter;
import cn.zalmevex.zip.allround.FileNameUtils;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FilePathJoiner;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.FileTypeUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.FragmentPagerHelper;
import cn.zalmevex.zip.allround.ImageLoader;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.InputDialog;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StatusBarUtil;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.ToastUtils;
import cn.zalmevex.zip.allround.ui.filemanager.fragment.AllFileMshdFrament;
import cn.zalmevex.zip.allround.ui.unzip.activity.ComfirUnzipMshdActivity;
import cn.zalmevex.zip.allround.ui.zip.ComfirZipMshdActivity;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 文件分类列表页面
 */
public class FileTabListMshdActivity extends BaseActivity<FileManagerPresenter> implements FileManagerContract3.FileManagerView {

    /**
     * Extras key for the int jump source. initTabs builds tabs for 1, 2, 3, 6, 8, 9 and 10; any
     * other value adds no tabs.
     */
    public static final String SOURCE_KEY = "key_source_of_jump";
    /**
     * Extras key for the add-to-archive flag. When it is true, the screen enters edit mode on its
     * own and shows the zip button instead of the op bar (except for source 6). Cancelling with a
     * selection then asks before leaving.
     */
    public static final String ADD_ZIP_KEY = "key_is_add_zip";

    @BindView(R.id.tv_navigation_bar_title)
    public TextView tvNavigationBarTitle;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    /**
     * Swiping is turned off while in edit mode and back on when edit mode ends, through
     * setNoScroll.
     */
    @BindView(R.id.view_pager)
    public CanNoScollViewPager viewPager;
    @BindView(R.id.tv_nav_cansel)
    public TextView tvNavCansel;
    /**
     * Shows "请选择项目" when nothing is selected, otherwise "已选N项" with the count of selectedPaths.
     */
    @BindView(R.id.tv_nav_selec_text)
    public TextView tvNavSelecText;
    /**
     * The label follows the current fragment's allSelected flag after each toggle: "全不选" when all
     * are selected, "全选" otherwise.
     */
    @BindView(R.id.tv_nav_allselec)
    public TextView tvNavAllselec;
    /**
     * Bottom operation bar shown in normal edit mode. Its scheme is set per category in initTabs
     * and is copied to the more-operations popup.
     */
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    /**
     * Hidden whenever the newly selected tab's fragment reports date mode.
     */
    @BindView(R.id.iv_nav_search)
    public ImageView ivNavSearch;


    //避免快速重复点击（时间间隔）
    public long lastClickTime = 0;

    // 编辑状态主导航
    @BindView(R.id.rl_nav)
    public RelativeLayout rlNav;
    /**
     * Replaces rlNav while edit mode is on; enterEditMode and the two reset methods swap their
     * visibility.
     */
    @BindView(R.id.rl_nav_edit)
    public RelativeLayout rlNavEdit;
    /**
     * Made visible in edit mode only when the jump source is 6.
     */
    @BindView(R.id.btn_unzip)
    public Button btnUnzip;
    /**
     * Made visible in edit mode when add-zip mode is on and the source is not 6.
     */
    @BindView(R.id.btn_zip)
    public Button btnZip;


    // 分类列表数据
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Title at index i labels the fragment at index i of fragments. TabPagerAdapter reads this
     * list and the pager reads fragments, so both must grow together.
     */
    public List<String> tabTitles = new ArrayList<>();

    //导航栏title
    public String navTitle;

    //来自前一个页面的跳转类型
    public int jumpSource = 0;
    // 是否是添加到压缩包模式
    public boolean addZipMode = false;

    // 选中的项
    public List<String> selectedPaths = new ArrayList<>();

    // 当前显示的Tab索引
    public int currentTabIndex = 0;

    // 是否处于编辑模式
    public boolean isEditMode = false;
    /**
     * 读取跳转参数
     */
    private void initBundleData() {
        // The launching intent must carry extras, as built by createBundle. getInt and getBoolean
        // fall back to 0 and false when a key is absent.
        Bundle mBundle = getIntent().getExtras();
        jumpSource = mBundle.getInt(SOURCE_KEY);
        addZipMode = mBundle.getBoolean(ADD_ZIP_KEY);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_file_tab_list;
    }

    @Override
    public void initView() {

        // Styles the status bar before the tabs are built.
        StatusBarUtil.setStatusBarStyle(this, getWindow());
        // Must run before initTabs, which branches on jumpSource.
        initBundleData();
        initTabs();

    }

    @Override
    public void initPresenter() {
        // The presenter is used for delete, move and copy; its results come back through the show*
        // callbacks at the end of this class.
        mPresenter = new FileManagerPresenter();

    }

    /**
     * 视图：主体视图
     */
    @Override
    public void initEventAndData() {
        // The offscreen limit equals the tab count, so every page is kept rather than recreated.
        // Loops over all fragments (sorting, reset, refreshSelectedPaths) therefore reach live
        // fragments. For example, six tabs give a limit of 6.
        FragmentPagerHelper.bindFragments(viewPager, fragments, getSupportFragmentManager()); viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.5 scrolls the selected title toward the middle of the strip when the titles
        // overflow.
        commonNavigator.setScrollPivotX(0.5F);
        commonNavigator.setAdapter(new TabPagerAdapter(mActivity, viewPager, tabTitles));
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleParent = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles. The drawable below has no colour set, so only
        // its 8 dp intrinsic width matters, giving an 8 dp gap.
        titleParent.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //设置间隔
        ColorDrawable separateColor = new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                //设置间距
                return FileSizeFormatter2.dp2px(8.0f);
            }
        };
        titleParent.setDividerDrawable(separateColor);
        // Keeps the indicator's position in step with pager scrolls and page selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // 页面切换时同步编辑状态并刷新当前列表
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int i) {
                // Updated first because every getCurrentFragment call below reads this index.
                currentTabIndex = i;
                // Carries the activity's edit state to the newly shown tab, so a tab reached
                // during selection also shows checkboxes.
                getCurrentFragment().setSelectionMode(isEditMode);
                if (getCurrentFragment().isDateMode) {
                    ivNavSearch.setVisibility(View.GONE);
                } else {
                    ivNavSearch.setVisibility(View.VISIBLE);
                }
                getCurrentFragment().notifyDataChanged();
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        // 非编辑模式时允许滑动，编辑模式时禁止滑动
        viewPager.setNoScroll(false);

        initListeners();

    }

    /**
     * The cast holds because initTabs adds only AllFileMshdFrament instances. currentTabIndex must
     * be within the fragments list.
     */
    private AllFileMshdFrament getCurrentFragment() {
        return (AllFileMshdFrament) fragments.get(currentTabIndex);
    }

    private void initListeners() {

        // Each file action except More first needs a non-empty selectedPaths and otherwise only
        // shows a toast.
        fileManagerOpView.setFileManagerBottomOpViewClickListener(new FileManagerOpView.FileManagerOpListener() {
            @Override
            public void onCopy() {
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                // Copy and move share the folder-picker flow; the flag false means copy.
                showTargetFolderPopup(false);
            }

            @Override
            public void onMove() {
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolderPopup(true);
            }

            @Override
            public void onDelete() {
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast(getString(R.string.toast_hit_del));
                    return;
                }
                showDeleteDialog(selectedPaths);
            }

            @Override
            public void onMore() {
                showOpMorePopup();
            }

            @Override
            public void onShare() {
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast("请先选择需要分享的文件");
                    return;
                }
                List<File> files = new ArrayList<>();
                // Any directory in the selection cancels the whole share. For example, two files
                // plus one folder show the toast and share nothing.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    File file = new File(selectedPaths.get(i));
                    if(file.isDirectory()){
                        showToast(getString(R.string.toast_no_is_file));
                        return;
                    }
                    files.add(new File(selectedPaths.get(i)));
                }
                String s="list:"+files.toString();

                FileOpenUtils.shareFiles(mActivity, files);
            }

            @Override
            public void onUnzip() {
                // 解压：选择单个压缩包进行解压
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                // Exactly one path is allowed, so the loop below checks that single entry's
                // extension against the archive types.
                if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                    return;
                }
                for (int i = 0; i < selectedPaths.size(); i++) {
                    // 校验选中文件是否为压缩包
                    if(!FileTypeUtils.isArchive(FileNameUtils.getExtension(selectedPaths.get(i)))){
                        showToast(getString(R.string.toast_no_is_zip));
                        return;
                    }
                }

                Bundle bundle = new Bundle();
                // The selected paths are joined into one string under key_unzip_path for the
                // confirm-unzip screen.
                bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class, bundle);
            }

            @Override
            public void onZip() {
                // 压缩：选择多个文件进行压缩
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle bundle = new Bundle();
                // Any number of paths, folders included, is passed joined under key_zip_path.
                bundle.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirZipMshdActivity.class, bundle);
            }
        });

        if(addZipMode){
            // Posted with a 200 ms delay on btnZip, so edit mode is entered on a later pass of the
            // main thread rather than during setup.
            btnZip.postDelayed(()->enterEditMode(),200);
        }
        // The keyboard search action searches only when the trimmed text is non-empty. It returns
        // true either way, so the action is consumed even for blank input.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(etSearch.getTextTrimmed())) {
                    searchFiles(etSearch.getTextTrimmed());
                    hideSoftInput(etSearch);
                }
                return true;
            }
            return false;
        });
        etSearch.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every text change, so clearing the text restores the full list of the
                // current tab.
                searchFiles(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 将选中路径列表传给所有 fragment
        for (AllFileMshdFrament fragment: (List<AllFileMshdFrament>)(List) fragments) {
            fragment.setSelectedPaths(selectedPaths);
        }
    }

    private void scrollToOffset(int X) {
    }

    /**
     * For each known source, sets the title, the op bar scheme, and parallel tab titles and
     * fragment type codes. Scheme 2 is used only for source 1; the other sources use 3. The same
     * code can appear under several categories. For example, the 压缩包 tab of source 8 uses 11, the
     * same code as the 微信 tab of source 1.
     */
    private void initTabs() {//文件类型
        if (jumpSource == 1) {
            // 压缩包
            navTitle = "压缩包";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(2);
            tabTitles.add("全部");
            tabTitles.add("微信");
            tabTitles.add("QQ");
            tabTitles.add("百度网盘");
            fragments.add(AllFileMshdFrament.newInstance(1));
            fragments.add(AllFileMshdFrament.newInstance(11));
            fragments.add(AllFileMshdFrament.newInstance(12));
            fragments.add(AllFileMshdFrament.newInstance(13));
            scrollToOffset(330);
        } else if (jumpSource == 2) {
            // 音频
            navTitle = "音频";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("微信");
            tabTitles.add("QQ");
            tabTitles.add("百度网盘");
            tabTitles.add("系统录音");
            fragments.add(AllFileMshdFrament.newInstance(3));
            fragments.add(AllFileMshdFrament.newInstance(31));
            fragments.add(AllFileMshdFrament.newInstance(32));
            fragments.add(AllFileMshdFrament.newInstance(33));
            fragments.add(AllFileMshdFrament.newInstance(34));
            onAudioTabsInit();
        } else if (jumpSource == 3) {
            // 文档
            navTitle = "文档";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("Word");
            tabTitles.add("Excel");
            tabTitles.add("PPT");
            tabTitles.add("PDF");
            tabTitles.add("TXT");
            fragments.add(AllFileMshdFrament.newInstance(2));
            fragments.add(AllFileMshdFrament.newInstance(21));
            fragments.add(AllFileMshdFrament.newInstance(22));
            fragments.add(AllFileMshdFrament.newInstance(23));
            fragments.add(AllFileMshdFrament.newInstance(24));
            fragments.add(AllFileMshdFrament.newInstance(25));
            scrollToOffset(380);
        } else if (jumpSource == 6) {
            // 压缩包
            navTitle = "压缩包";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("微信");
            tabTitles.add("QQ");
            tabTitles.add("百度网盘");
            fragments.add(AllFileMshdFrament.newInstance(1));
            fragments.add(AllFileMshdFrament.newInstance(11));
            fragments.add(AllFileMshdFrament.newInstance(12));
            fragments.add(AllFileMshdFrament.newInstance(13));
            scrollToOffset(330);
        } else if (jumpSource == 8) {
            // 微信
            navTitle = "微信";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("压缩包");
            tabTitles.add("图片");
            tabTitles.add("视频");
            tabTitles.add("音频");
            tabTitles.add("文档");
            fragments.add(AllFileMshdFrament.newInstance(4));
            fragments.add(AllFileMshdFrament.newInstance(11));
            fragments.add(AllFileMshdFrament.newInstance(41));
            fragments.add(AllFileMshdFrament.newInstance(42));
            fragments.add(AllFileMshdFrament.newInstance(31));
            fragments.add(AllFileMshdFrament.newInstance(43));
        } else if (jumpSource == 9) {
            // QQ/TIM
            navTitle = "QQ/TIM";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("压缩包");
            tabTitles.add("图片");
            tabTitles.add("视频");
            tabTitles.add("音频");
            tabTitles.add("文档");
            fragments.add(AllFileMshdFrament.newInstance(5));
            fragments.add(AllFileMshdFrament.newInstance(12));
            fragments.add(AllFileMshdFrament.newInstance(51));
            fragments.add(AllFileMshdFrament.newInstance(52));
            fragments.add(AllFileMshdFrament.newInstance(32));
            fragments.add(AllFileMshdFrament.newInstance(53));
        } else if (jumpSource == 10) {
            // 百度网盘
            navTitle = "百度网盘";
            tvNavigationBarTitle.setText(navTitle);
            fileManagerOpView.setScheme(3);
            tabTitles.add("全部");
            tabTitles.add("压缩包");
            tabTitles.add("图片");
            tabTitles.add("视频");
            tabTitles.add("音频");
            tabTitles.add("文档");
            fragments.add(AllFileMshdFrament.newInstance(6));
            fragments.add(AllFileMshdFrament.newInstance(13));
            fragments.add(AllFileMshdFrament.newInstance(61));
            fragments.add(AllFileMshdFrament.newInstance(62));
            fragments.add(AllFileMshdFrament.newInstance(33));
            fragments.add(AllFileMshdFrament.newInstance(63));
        }
    }

    private void onAudioTabsInit() {

    }

    // 重置导航
    private void cancelEdit() {
        // In add-zip mode with something selected, leaving edit mode asks for confirmation, and
        // confirming closes the screen instead of resetting it.
        if(addZipMode && !ListUtils.isEmpty(selectedPaths)){
            showExitDialog();
            return;
        }
        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnUnzip.setVisibility(View.GONE);
        btnZip.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        tvNavSelecText.setVisibility(View.GONE);
        tvNavAllselec.setText("全选");
        viewPager.setNoScroll(false);
        // The selection is cleared here so later operations start empty. Every fragment is reset
        // below, not only the current one.
        selectedPaths.clear();
        etSearch.setText("");
        magicIndicator.setVisibility(View.VISIBLE);
        // 退出编辑模式
        isEditMode = false;
        for (Fragment frag : fragments) {
            if (frag instanceof AllFileMshdFrament) {
                ((AllFileMshdFrament) frag).resetSelectionMode();
                ((AllFileMshdFrament)frag).setSelectionMode(false);
            }
        }
        //关闭输入法
        hideSoftInput(etSearch);
    }
    // 确认退出弹窗
    private void showExitDialog() {
        // The dialog is created once, but its listener is set on each call. Confirm finishes the
        // activity; cancel only closes the dialog.
        if(exitDialog==null){
            exitDialog=new BaseHitDialog(this,"确认取消吗？","取消","确认");
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.show();
    }
    // 重置导航
    private void resetEditState() {
        // 退出编辑模式
        isEditMode = false;

        rlNav.setVisibility(View.VISIBLE);
        rlNavEdit.setVisibility(View.GONE);
        fileManagerOpView.setVisibility(View.GONE);
        btnUnzip.setVisibility(View.GONE);
        btnZip.setVisibility(View.GONE);
        tvNavSelecText.setText("");
        tvNavAllselec.setText("全选");
        viewPager.setNoScroll(false);
        getCurrentFragment().resetSelectionMode();
        getCurrentFragment().setSelectionMode(false);
        selectedPaths.clear();
    }
    @OnClick({R.id.tv_nav_cansel, R.id.tv_nav_allselec,R.id.btn_unzip, R.id.btn_zip,
            R.id.iv_nav_back, R.id.iv_nav_more, R.id.iv_nav_search, R.id.ll_search, R.id.tv_dismiss})
    public void onViewClicked(View view) {
        //避免重复点击
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.btn_unzip:
                // This button requires exactly one selected path; the count is the only check made
                // here before the confirm-unzip screen opens.
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要解压的文件");
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast("仅支持单个压缩包解压");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_unzip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirUnzipMshdActivity.class, bundle);
                break;
            case R.id.btn_zip:
                // 压缩：选择多个文件进行压缩
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要压缩的文件");
                    return;
                }
                Bundle zipBundle2 = new Bundle();
                zipBundle2.putString("key_zip_path", FilePathJoiner.join(selectedPaths));
                startActivity(ComfirZipMshdActivity.class, zipBundle2);
                break;
            case R.id.iv_nav_back:
                finish();
                break;
            case R.id.iv_nav_more:
                // While isNavLocked is true, both the more button and the search button return
                // without acting.
                if (isNavLocked) return;
                showNavMorePopup();
                break;
            case R.id.iv_nav_search:
                if (isNavLocked) return;
                // Opens the dimmed, clickable overlay so that a tap on it closes the search (the
                // ll_search case). The keyboard is shown 100 ms after focus is requested.
                llSearch.setBackgroundResource(R.color.color_88000000);
                llSearch.setVisibility(View.VISIBLE);
                llSearch.setClickable(true);
                etSearch.setFocusable(true);
                etSearch.requestFocus();
                etSearch.postDelayed(() -> showSoftInput(etSearch), 100);
                break;
            case R.id.ll_search:
            case R.id.tv_dismiss:
                // Both the overlay and the dismiss text close the search, clear the query and
                // restore the full list.
                llSearch.setVisibility(View.GONE);
                etSearch.setText("");
                searchFiles("");
                hideSoftInput(etSearch);
                break;
            case R.id.tv_nav_cansel:// 取消编辑
                cancelEdit();
                break;
            case R.id.tv_nav_allselec:// 全选/取消全选
                // Toggles first, then reads the fragment's resulting allSelected flag to choose
                // the label.
                getCurrentFragment().toggleSelectAll();
                if (getCurrentFragment().allSelected) {
                    tvNavAllselec.setText("全不选");
                } else {
                    tvNavAllselec.setText("全选");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        rlNav.setVisibility(View.GONE);
        rlNavEdit.setVisibility(View.VISIBLE);
        // Chooses one action area: the unzip button for source 6, otherwise the zip button in
        // add-zip mode, otherwise the op bar.
        if(jumpSource==6){
            btnUnzip.setVisibility(View.VISIBLE);
        }else{
            if(addZipMode){
                btnZip.setVisibility(View.VISIBLE);
            }else{
                fileManagerOpView.setVisibility(View.VISIBLE);
            }
        }
        tvNavSelecText.setVisibility(View.VISIBLE);
        tvNavSelecText.setText("请选择项目");
        isEditMode = true;
        viewPager.setNoScroll(true);
        // Only the current tab is switched here. Other tabs pick up the mode in onPageSelected
        // when shown.
        getCurrentFragment().setSelectionMode(true);
        llSearch.setVisibility(View.GONE);
        hideSoftInput(etSearch);
    }

    /**
     * 获取是否编辑状态
     */
    public boolean isInEditMode() {
        return isEditMode;
    }

    public void refreshSelectedPaths() {
        // Rebuilds the selection as the union of every fragment's adapter selection, skipping
        // duplicates. For example, tabs holding [x, y] and [y, z] give [x, y, z] and the label
        // "已选3项".
        selectedPaths.clear();
        for (Fragment frag : fragments) {
            List<String> fragSelected = ((AllFileMshdFrament) frag).getAdapterSelectedPaths();
            for (String path : fragSelected) {
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);
                }
            }
        }
        tvNavSelecText.setText("已选" + selectedPaths.size() + "项");
    }
    public BaseHitDialog exitDialog;

    /**
     * 点击更多
     */
    public OpMorePopup opMorePopup;
    /**
     * The popup is created once. Its single-selection flag, scheme and listener are refreshed on
     * every show, so the rename and detail checks see the current selectedPaths.
     */
    private void showOpMorePopup() {
        //更多
        if (opMorePopup == null) {
            opMorePopup = new OpMorePopup(mActivity);
            opMorePopup.setPopupGravity(Gravity.TOP | Gravity.RIGHT);
            opMorePopup.setBackgroundColor(0);
        }
        // The single-selection flag is true only when exactly one path is selected.
        if(selectedPaths!=null&&selectedPaths.size()==1){
            opMorePopup.setSingleSelected(true);
        }else{
            opMorePopup.setSingleSelected(false);
        }
        opMorePopup.setScheme(fileManagerOpView.getScheme());
        opMorePopup.setOpMoreListener(new OpMorePopup.OpMoreListener() {
            @Override
            public void onCopy() {
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast(getString(R.string.toast_copy_file));
                    return;
                }
                showTargetFolderPopup(false);
            }

            @Override
            public void onMove() {
                // 移动
                if(ListUtils.isEmpty(selectedPaths)){
                    showToast(getString(R.string.toast_move_file));
                    return;
                }
                showTargetFolderPopup(true);
            }

            @Override
            public void onRename() {
                // 重命名
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择需要重命名的文件");
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast("不支持多文件重命名");
                    return;
                }
                // The first argument is false; rename uses only the path.
                showRenameDialog(false,selectedPaths.get(0));
            }

            @Override
            public void onDetail() {
                // 详情
                if (ListUtils.isEmpty(selectedPaths)) {
                    showToast("请先选择要查看的文件");
                    return;
                }
                if (selectedPaths.size() > 1) {
                    showToast("不支持多个文件查看详情");
                    return;
                }
                showFileDetail(selectedPaths.get(0));
            }
        });
        opMorePopup.showPopupWindow(fileManagerOpView);
    }
    /**
     * 点击更多
     */
    public NavMorePopup navMorePopup;
    /**
     * Created once with new-folder hidden and select shown. Select enters edit mode and sort opens
     * the sort popup anchored to the nav bar.
     */
    private void showNavMorePopup() {
        //更多
        if (navMorePopup == null) {
            navMorePopup = new NavMorePopup(mActivity);
            navMorePopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            navMorePopup.setBackgroundColor(0);
            navMorePopup.setNewFolderVisible(false);
            navMorePopup.setSelectVisible(true);
        }
        navMorePopup.setMoreActionListener(new NavMorePopup.MoreActionListener() {
            @Override
            public void onNewFolder() {
            }
            @Override
            public void onSort() {
                showNavSortPopup();
            }
            @Override
            public void onSelect() {
                enterEditMode();
            }
        });
        navMorePopup.showPopupWindow(rlNav);
    }
    /**
     * 搜索
     */
    public SearchPopup searchPopup;
    /**
     * Routes the popup's query through the same searchFiles path as the inline search bar.
     */
    private void showSearchPopup() {
        if (searchPopup == null) {
            searchPopup = new SearchPopup(mActivity);
        }
        searchPopup.setOnSearchListener(s -> {
            searchFiles(s);
        });
        searchPopup.showPopupWindow();
    }

    // 搜索栏（集成在导航栏下方）
    @BindView(R.id.ll_search)
    public LinearLayout llSearch;
    @BindView(R.id.et_search)
    public XEditText etSearch;
    @BindView(R.id.tv_selec_num_text)
    public TextView tvSelecNumText;
    @BindView(R.id.tv_dismiss)
    public TextView tvDismiss;

    // 为 true 时导航栏的更多和搜索按钮不响应点击
    public boolean isNavLocked = true;
    /**
     * 搜索
     */
    private void searchFiles(String query) {
        // Filters only the current tab. A non-empty query makes the overlay transparent and not
        // clickable and hides the tab strip. An empty query restores the dimmed, clickable overlay
        // and the tabs.
        AllFileMshdFrament frag = getCurrentFragment();
        frag.filterByName(query);
        if (!TextUtils.isEmpty(query)) {
            llSearch.setBackgroundResource(R.color.transparent);
            llSearch.setClickable(false);
            magicIndicator.setVisibility(View.GONE);
        }else{
            llSearch.setBackgroundResource(R.color.color_88000000);
            llSearch.setClickable(true);
            magicIndicator.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 排序
     */
    public NavSortPopup navSortPopup;
    /**
     * Created once; the listener is replaced each time, and every sort choice re-sorts all tabs.
     */
    private void showNavSortPopup() {
        if (navSortPopup == null) {
            navSortPopup = new NavSortPopup(mActivity);
            navSortPopup.setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM);
            navSortPopup.setBackgroundColor(0);
        }
        navSortPopup.setSortActionListener(new NavSortPopup.SortActionListener() {
            @Override
            public void onSortByTime() {
                // The popup records 1 for type, 2 for name, 3 for date and 4 for size; the tabs
                // sort by AllFileMshdFrament.sortFiles' own codes (2 name, 3 size, 4 date).
                // Every tab is re-sorted.
                navSortPopup.setSortType(3);
                for (AllFileMshdFrament frag : (List<AllFileMshdFrament>)(List) fragments) {
                    frag.sortFiles(4);
                }
            }
            @Override
            public void onSortByName() {
                navSortPopup.setSortType(2);
                for (AllFileMshdFrament frag : (List<AllFileMshdFrament>)(List) fragments) {
                    frag.sortFiles(2);
                }
            }
            @Override
            public void onSortBySize() {
                navSortPopup.setSortType(4);
                for (AllFileMshdFrament frag : (List<AllFileMshdFrament>)(List) fragments) {
                    frag.sortFiles(3);
                }
            }
            @Override
            public void onSortByType() {
                navSortPopup.setSortType(1);
                for (AllFileMshdFrament frag : (List<AllFileMshdFrament>)(List) fragments) {
                    frag.sortFiles(1);
                }
            }
        });
        navSortPopup.showPopupWindow(rlNav);
    }
    /**
     * 构建跳转参数
     */
    public static Bundle createBundle(int jumpFile,boolean addZip) {
        // Builds the extras that initBundleData reads back; the caller puts them on the intent
        // that starts this activity.
        Bundle bundle = new Bundle();
        bundle.putInt(SOURCE_KEY, jumpFile);
        bundle.putBoolean(ADD_ZIP_KEY, addZip);
        return bundle;
    }
    public BaseHitDialog deleteDialog;
    /**
     * The content counts the given paths; for example, three paths show "确定删除3项文件吗？". Confirm
     * hands that same list to the presenter, whose showDelFile callback then leaves edit mode and
     * reloads.
     */
    private void showDeleteDialog(List<String> paths) {
        if (deleteDialog == null) {
            deleteDialog = new BaseHitDialog(mActivity, "确定删除文件吗？", null, null);
            deleteDialog.setDialogType(1);
        }
        deleteDialog.setContent("确定删除" + paths.size() + "项文件吗？");
        deleteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                mPresenter.deleteFiles(paths);
            }
        });
        deleteDialog.show();
    }

    public BaseHitDialog moveCopyDialog;
    private void showMoveCopyConfirmDialog(boolean isMove, String folderPath) {
        if (moveCopyDialog == null) {
            // The title text is fixed by the first call, so setContent below states copy or move
            // each time.
            moveCopyDialog = new BaseHitDialog(mActivity, "你确定" + (isMove ? "移动" : "复制") + "到此处吗？", null, null);
            moveCopyDialog.setDialogType(1);
        }
        moveCopyDialog.setContent("你确定" + (isMove ? "移动" : "复制") + "到此处吗？");
        moveCopyDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                moveCopyDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // The folder picker is closed before either the overwrite dialog or the presenter
                // call.
                targetFolderPopup.dismiss();
                moveCopyDialog.dismiss();
                // Builds each target as folder + separator + file name and stops at the first
                // clash to ask about overwriting. For example, moving /a/x.txt into /b while
                // /b/x.txt exists opens the overwrite dialog. If nothing clashes, the presenter
                // moves or copies the whole selection.
                for (String path: selectedPaths) {
                    String paths = path;
                    String targetPath = folderPath + File.separator + FileNameUtils.getFileName(paths);
                    if(FileExistChecker.exists(targetPath)){
                        showOverwriteDialog(isMove,folderPath);
                        return;
                    }
                }
                if(isMove){
                    mPresenter.moveFiles(selectedPaths, folderPath);
                }else{
                    mPresenter.copyFiles(selectedPaths, folderPath);
                }
            }
        });
        moveCopyDialog.show();
    }

    public TargetFolderPopup targetFolderPopup;
    /**
     * The popup is refreshed on each show so its folder list is reloaded, and the chosen folder
     * goes on to the copy-or-move confirmation.
     */
    private void showTargetFolderPopup(boolean isMove) {
        if (targetFolderPopup == null) {
            targetFolderPopup = new TargetFolderPopup(mActivity);
            targetFolderPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        targetFolderPopup.refresh();
        targetFolderPopup.setMoveMode(isMove);
        targetFolderPopup.setOnFolderSelectedListener(s -> showMoveCopyConfirmDialog(isMove, s));
        targetFolderPopup.showPopupWindow();
    }
    public BaseHitDialog overwriteDialog;
    private void showOverwriteDialog(boolean isMove, String folderPath) {
        if (overwriteDialog == null) {
            // Created once; the listener set below captures the current move flag and folder on
            // each call.
            overwriteDialog = new BaseHitDialog(this, "目标文件夹已存在该文件,是否覆盖", "取消", "确认");
        }
        overwriteDialog.setOnDialogClickListener(new BaseHitDialog.DialogClickListener() {
            @Override
            public void onCancel() {
                overwriteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                overwriteDialog.dismiss();
                // Deletes each clashing file in the target folder, unless it is the selected file
                // itself, before the move or copy runs.
                // The image loader's memory cache is cleared on this thread and its disk cache on
                // a new one, so an image cached for the replaced file is not shown again.
                for (String path : selectedPaths) {
                    String paths = path;
                    String targetPath = folderPath + File.separator + FileNameUtils.getFileName(paths);
                    if(FileExistChecker.exists(targetPath) && !new File(targetPath).equals(new File(paths))){
                        FileDeleter.delete(targetPath);
                        ImageLoader.get(mActivity).clearMemory();
                        new Thread(() -> {
                            ImageLoader.get(mActivity).clearDiskCache();
                        }).start();
                    }
                }
                // Runs on the whole selection, including any path whose clash was its own file and
                // was therefore not deleted.
                if(isMove){
                    mPresenter.moveFiles(selectedPaths, folderPath);
                }else{
                    mPresenter.copyFiles(selectedPaths, folderPath);
                }
            }
        });
        overwriteDialog.show();
    }
    // 重命名输入框
    public InputDialog newFolderDialog;
    private void showRenameDialog(boolean isSelectFolder,String path) {
        if (newFolderDialog == null) {
            // This one dialog is reused for renaming; its title is switched to the rename text on
            // each call.
            newFolderDialog = new InputDialog(mActivity, getString(R.string.dialog_title_newfolder), null, null);
        }
        XEditText etName = newFolderDialog.getEditText();
        newFolderDialog.setTitle(getString(R.string.dialog_title_rename));
        // The field is pre-filled with the name without its extension, because the extension is
        // re-added on confirm.
        etName.setText(FileNameUtils.getNameWithoutExtension(new File(path).getName()));
        etName.setFilters(FooterViewFactory.createNameFilters());
        newFolderDialog.setOnDialogClickListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel() {
                newFolderDialog.dismissDialog();
            }
            @Override
            public void onConfirm() {
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_edit_empty));
                    return;
                }
                // Siblings are read from the parent folder so the duplicate check below compares
                // against the folder's current contents.
                File file1 = new File(path).getParentFile();
                List<File> fileList = Arrays.asList(file1.listFiles());
                for (int i = 0; i < fileList.size(); i++) {
                    // A file clashes when a sibling is named name plus "." and the old extension.
                    // A directory, or a file without an extension, clashes when a sibling has the
                    // bare name. The item's own path is
                    // excluded, so keeping the same name is allowed. For example, renaming
                    // /d/a.txt to "b" is refused if /d/b.txt exists.
                    if (fileList.get(i).getName().equals(name+(new File(path).isDirectory()||TextUtils.isEmpty(FileNameUtils.getExtension(path))?"":"."+ FileNameUtils.getExtension(path)))
                            && !path.equals(fileList.get(i).getPath())) {
                        ToastUtils.show(getString(R.string.toast_filename_repetition));
                        return;
                    }
                }
                newFolderDialog.dismissDialog();
                // The new name is the typed base name plus "." and the original extension. For
                // example, "b" for /d/a.txt gives b.txt.
                // A folder, or a file without an extension, keeps the bare name typed.
                String newName = name+(new File(path).isDirectory()||TextUtils.isEmpty(FileNameUtils.getExtension(path))?"":"."+ FileNameUtils.getExtension(path));
                boolean isSuc=FileRenamer.rename(path, newName);
                if(isSuc){
                   // The new path is rebuilt from the parent folder and the final name, then sent
                   // to the media scanner.
                   String newFilePath = file1.getAbsolutePath() + File.separator +newName;

                    // 通知媒体库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(newFilePath)));
                    mActivity.sendBroadcast(intent);

                    // 更新 UI
                    showToast(getString(R.string.toast_rename_suc));
                    // Edit mode is reset first. Every tab reloads 200 ms later so all lists show
                    // the new name.
                    resetEditState();
                    tvDismiss.postDelayed(() -> {
                        for (AllFileMshdFrament frag : (List<AllFileMshdFrament>)(List) fragments) {
                            frag.initData();
                        }
                    }, 200);
                }else{
                    showToast(getString(R.string.toast_rename_fail));
                }
            }
        });
        newFolderDialog.showDialog();
    }

    /**
     * 详情
     */
    public FileDetailPopup fileDetailPopup;
    private void showFileDetail(String path) {
        if (fileDetailPopup == null) {
            fileDetailPopup = new FileDetailPopup(mActivity);
            fileDetailPopup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        // Passes the folder icon together with the file's type icon; the popup receives both for
        // the path.
        fileDetailPopup.setFileInfo(path, R.mipmap.common_folder, FileIconUtils.getFileIconResource(path));
        fileDetailPopup.showPopupWindow();
    }
    @Override
    public void showDelFile() {
        // Leaves edit mode, then reloads only the current tab.
        cancelEdit();
        AllFileMshdFrament frag = getCurrentFragment();
        frag.loadFiles();
    }

    @Override
    public void showMoveFiles(List<String> filePathList) {
        // Each path the presenter reports is sent to the media scanner. Edit mode is then left,
        // and the current tab reloads 100 ms later.
        for (String path: filePathList) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            intent.setData(contentUri);
            mActivity.sendBroadcast(intent);
        }
        cancelEdit();
        rlNav.postDelayed(()->{
            AllFileMshdFrament frag = getCurrentFragment();
            frag.loadFiles();
        },100);
    }

    @Override
    public void showCopyFiles(List<String> filePathList) {
        // Same steps as showMoveFiles: a media scan for each reported path, then leaving edit mode
        // and a delayed reload of the current tab.
        for (String path: filePathList) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(path));
            intent.setData(contentUri);
            mActivity.sendBroadcast(intent);
        }
        cancelEdit();
        rlNav.postDelayed(()->{
            AllFileMshdFrament frag = getCurrentFragment();
            frag.loadFiles();
        },100);
    }

    /**
     * 监听单选操作
     */
    public void onFileSelectChanged(FileBean fileBean){
        // Adds a newly checked path only if absent and removes an unchecked one only if present,
        // so the list never holds duplicates. The label shows "已选N项", or the prompt when the list
        // is empty.
        if(fileBean.isSelect()){//选中
            if(!selectedPaths.contains(fileBean.getPath())){
                selectedPaths.add(fileBean.getPath());
            }
        }else{//未选中
            if(selectedPaths.contains(fileBean.getPath())){
                selectedPaths.remove(fileBean.getPath());
            }
        }
        if(ListUtils.isEmpty(selectedPaths)){
            tvNavSelecText.setText("请选择项目");
        }else{
            tvNavSelecText.setText("已选"+selectedPaths.size()+"项");
        }
    }
}
