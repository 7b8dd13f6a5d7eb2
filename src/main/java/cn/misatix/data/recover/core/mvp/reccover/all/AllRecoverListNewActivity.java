/*
 * Scans storage for recoverable files and shows them, first as one growing list while the scan
 * runs and then as six tabs of file groups. init sets up a FileScanViewModel whose ImageScan
 * states reach ScanStateObserver. It calls onStorageReady directly when FileShareUtil reports full
 * storage access, and otherwise asks the presenter to request permission; onStorageReady resets
 * the view state and starts the scan over pathList. When the scan ends or is stopped, initTabs
 * builds one AllFileNewFrament per group, and from then on filters, sorting, search and selection
 * act on the fragment at currentPage. selectedPaths holds the shared selection that the edit bar,
 * rename and showDelFile read, and the isEditMode flag decides which toolbars show.
 */
package cn.misatix.data.recover.core.mvp.reccover.all;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.FileSelectBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help.HelpDetailActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.AudioPlayDialog;
import cn.zalmevex.zip.allround.ToolbarAnimUtils;
import cn.zalmevex.zip.allround.ScanProgressDialog;
import cn.zalmevex.zip.allround.FragmentPagerHelper;
import cn.zalmevex.zip.allround.StringUtils;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import cn.zalmevex.zip.allround.MvpPresenter;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.FileSearchPanel;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.FileOperationPanel;
import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.FileShareUtil;
import cn.zalmevex.zip.allround.FileRecoverPresenter;
import cn.zalmevex.zip.allround.RecoverCallbacks;
import cn.zalmevex.zip.allround.ArrayUtils;
import cn.zalmevex.zip.allround.FileExtensions;
import cn.zalmevex.zip.allround.TabPagerAdapter;
import cn.zalmevex.zip.allround.TipPopup;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FileSelectAdapter;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteOnlyOneSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteSortSelectDatepicker;
import cn.misatix.data.recover.core.mvp.ui.datepicker.FilteNewTimeSelectDatepicker;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xw.repo.XEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import razerdp.basepopup.BasePopupWindow;

/**
 * 全部文件
 */
public class AllRecoverListNewActivity extends BaseActivity<FileRecoverPresenter> implements RecoverCallbacks.ResultCallback, View.OnClickListener {
    public LinearLayout importLayout;
    public RelativeLayout toolbarTwo;
    public TextView filterText;
    public ImageView sizeFilterIcon;
    public ImageView sourceFilterIcon;
    public LinearLayout newFilterLayout;
    public ImageView timeFilterIcon;
    public ImageView sortFilterIcon;
    public ImageView typeFilterIcon;
    /**
     * Looping scan animation that plays while files are being found; initScanAnimation starts it
     * and stopScanAnimation swaps it for scanFinishAnimView.
     */
    public LottieAnimationView scanAnimView;
    public TextView progressText;
    public LinearLayout topBottomLayout;
    public RelativeLayout toolbarLayout;
    public RecyclerView recyclerView;
    public TextView titleText;
    public TextView titleTextTwo;
    public TextView rightText;
    public TextView rightTextTwo;
    public TextView rescanText;
    public TextView picNumText1;
    public ImageView navBackIcon;
    public TextView progressText2;
    public TextView picNumText;
    public LinearLayout emptyContainer;
    public RelativeLayout editLayout;
    public ImageView scrollbar;
    public ProgressBar progressBar;
    public TextView sizeFilterText;
    public TextView typeFilterText;
    public ImageView searchIcon;
    public ImageView shareIcon;
    public ImageView deleteIcon;
    public CoordinatorLayout coordinatorLayout;
    public TextView selectNumText3;
    public TextView allSelectText2;
    public RelativeLayout mainLayout;
    public LinearLayout fileHeadLayout;
    public MagicIndicator magicIndicator;
    public CanNoScollViewPager viewPager;
    public LinearLayout hitLongClickLayout;
    /**
     * Result dialog shown at the end of a scan; it is created once on first use and reused, and
     * resetScanState dismisses it when a new scan begins.
     */
    public ScanProgressDialog scanProgressDialog;
    public TipPopup tipPopup;
    public Dialog loadingDialog;
    public BaseHitDialog exitDialog;
    public BaseHitDialog tipHitDialog;
    public FilteOnlyOneSelectDatepicker sourceSelectPopup;
    public AudioPlayDialog filePreviewDialog;
    public FilteOnlyOneSelectDatepicker sizeSelectPopup;
    public FilteSortSelectDatepicker sortPopup;
    public FilteOnlyOneSelectDatepicker typeSelectPopup;
    public FilteNewTimeSelectDatepicker timePopup;
    /**
     * Together with childFileType, read from the intent extras and passed to the view model's
     * setFilter in init, before the scan starts.
     */
    public String fileType;
    public boolean showFromHome;
    public boolean isDarkTheme;
    /**
     * Raw screen Y of the last scroll bar touch; it is reset on every move event, so each delta is
     * measured from the previous event, not from where the drag began.
     */
    public float dragStartY;
    public TextView selectNumText2;
    /**
     * Adapter of the single list that fills during the scan; the tab fragments show their own
     * lists once initTabs has run.
     */
    public FileSelectAdapter fileAdapter;
    public FileScanViewModel scanViewModel;
    public ViewModelProvider viewModelProvider;
    public FileManagerOpView fileOpView;
    /**
     * Index into tabFragments of the page on screen, kept in step by the page change listener;
     * getCurrentFragment uses it, so it must stay below tabFragments.size().
     */
    public int currentPage;
    public String childFileType;
    public FileSearchPanel fileSearchPanel;
    public RelativeLayout searchLayout;
    public XEditText searchEdit;
    /**
     * Success dialog of an export or recover; showSaveDialog replaces it with a new instance on
     * each call.
     */
    public ScanProgressDialog saveDialog;
    /**
     * Number of scanned files, set from the view model list when the scan ends or stops and
     * lowered by the selection size in showDelFile.
     */
    public int fileCount;
    public BaseHitDialog androidStorageDialog;
    public TextView sourceFilterText;
    public int sourceType;
    public int lastSelectPosition;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    public LottieAnimationView scanFinishAnimView;
    public TextView scanStatusText;
    public LinearLayout rescanLayout;
    public FrameLayout dataFrameLayout;
    public TextView timeFilterText;
    public AppBarLayout appBarLayout;
    public BaseHitDialog confirmDialog;
    /**
     * Titles and fragments are parallel lists cleared and refilled by initTabs with six entries
     * each; they stay empty until a scan has ended or been stopped.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    /**
     * 1 when the activity starts with no extras; readIntentExtras replaces it with the key_type
     * extra, which falls back to 0 when that key is absent.
     */
    public int recoverType = 1;
    /**
     * Verb placed into the success message of onSaveSuccess; readIntentExtras replaces it with a
     * different word when recoverType is 0.
     */
    public String exportText = "\u5bfc\u51fa";
    /**
     * Folders to scan, taken from the key_for_paths extra; when it is null or empty,
     * onStorageReady puts the external storage root in its place.
     */
    public List<String> pathList = new ArrayList<>();
    public String pageTitle = null;
    /**
     * Whether the app bar counts as collapsed; the offset listener flips it only when crossing the
     * threshold, so topBottomLayout visibility changes once per crossing and not on every scroll
     * pixel.
     */
    public boolean isToolbarCollapsed = false;
    /**
     * Total reported by the last CHANGE state; it is the denominator of the progress percentage
     * and is skipped while it is 0.
     */
    public int totalScanCount = 0;
    public boolean isScanCompleted = false;
    /**
     * Select-all flag of the tab on screen; the page change listener reloads it from the
     * fragment's isAllSelect, and the select-all buttons toggle it.
     */
    public boolean isAllSelectChecked = false;
    /**
     * Observes the view model's scan result with observeForever, so onDestroy must remove it
     * explicitly.
     */
    public Observer<ImageScan> scanObserver = new ScanStateObserver();
    /**
     * Points at the view model's file list after each CHANGE state; initView gives it to the
     * adapter as the first data set.
     */
    public List<FileSelectBean> selectBeans = new ArrayList<>();
    /**
     * Edit mode flag; some paths toggle it without touching the views, and refreshEditMode or
     * setEditMode apply it to the toolbars, panel and fragments.
     */
    public boolean isEditMode = false;
    /**
     * Absolute paths of the chosen files; onFileSelectChanged keeps it free of duplicates, and it
     * is handed to the file operation panel in initView, so it must be cleared in place rather
     * than replaced.
     */
    public List<String> selectedPaths = new ArrayList<>();
    public List<FilterOption> sourceOptions = new ArrayList<>();
    public List<FilterOption> sizeOptions = new ArrayList<>();
    public List<FilterOption> dateOptions = new ArrayList<>();
    public List<FilterOption> typeOptions = new ArrayList<>();
    public List<FilterOption> sortOptions = new ArrayList<>();
    /**
     * Elapsed time and start time of the scan; resetScanState sets the start to the current clock
     * and the elapsed value back to 0.
     */
    public long scanElapsed = 0L;
    public long scanStartTime = System.currentTimeMillis();
    /**
     * Last time filter range applied: a start of 0 and an end of -1 mean no limit, which is also
     * the value resetScanState puts back.
     */
    public long filterStartValue = 0L;
    public long filterEndValue = -1L;
    public int filterIndex = 0;
    /**
     * Cleared by onStorageReady on either branch, so it stays true only until the first scan is
     * started.
     */
    public boolean isFirstLoad = true;
    /**
     * Sort mode last chosen in the sort popup: -1 is the first option and 0 to 3 follow the other
     * four options in order.
     */
    public int sortType = -1;
    public boolean isFirstShow = true;
    /**
     * Label of the type filter choice; resetScanState restores this starting value.
     */
    public String selectedTypeName = "\u5168\u90e8";
    /**
     * Result dialog title is this prefix followed by the adapter's item count and a unit word;
     * scanResultHint is the dialog body.
     */
    public String scanResultPrefix = "\u626b\u63cf\u5b8c\u6210\uff0c\u5171\u626b\u63cf\u5230";
    public String scanResultHint = "\u5982\u679c\u60a8\u7684\u6587\u4ef6\u8f83\u591a\uff0c\u53ef\u70b9\u51fb\u53f3\u4e0a\u89d2\u3010\u7b5b\u9009\u3011\u6309\u94ae\u67e5\u627e\u3002";

    /**
     * Static accessors and setters used by the anonymous listeners and ScanStateObserver; each
     * setter returns the value it stored.
     */
    public static int getCurrentPage(AllRecoverListNewActivity activity) {
        return activity.currentPage;
    }

    public static FileSelectAdapter getFileAdapter(AllRecoverListNewActivity activity) {
        return activity.fileAdapter;
    }

    public static void forwardSearchKey(AllRecoverListNewActivity activity, String key) {
        activity.applySearchKey(key);
    }

    public static boolean getToolbarCollapsed(AllRecoverListNewActivity activity) {
        return activity.isToolbarCollapsed;
    }

    public static boolean setToolbarCollapsed(AllRecoverListNewActivity activity, boolean collapsed) {
        activity.isToolbarCollapsed = collapsed;
        return collapsed;
    }

    public static TextView getSelectNumText3(AllRecoverListNewActivity activity) {
        return activity.selectNumText3;
    }

    public static boolean setAllSelectChecked(AllRecoverListNewActivity activity, boolean checked) {
        activity.isAllSelectChecked = checked;
        return checked;
    }

    public static ImageView getSearchIcon(AllRecoverListNewActivity activity) {
        return activity.searchIcon;
    }

    public static boolean getAllSelectChecked(AllRecoverListNewActivity activity) {
        return activity.isAllSelectChecked;
    }

    public static TextView getAllSelectText2(AllRecoverListNewActivity activity) {
        return activity.allSelectText2;
    }

    public static MvpPresenter getPresenterForExport(AllRecoverListNewActivity activity) {
        return activity.presenter;
    }

    public static int getSortType(AllRecoverListNewActivity activity) {
        return activity.sortType;
    }

    public static int setSortType(AllRecoverListNewActivity activity, int sortMode) {
        activity.sortType = sortMode;
        return sortMode;
    }

    public static BaseHitDialog getExitDialog(AllRecoverListNewActivity activity) {
        return activity.exitDialog;
    }

    public static LinearLayout getTopBottomLayout(AllRecoverListNewActivity activity) {
        return activity.topBottomLayout;
    }

    public static LinearLayout getNewFilterLayout(AllRecoverListNewActivity activity) {
        return activity.newFilterLayout;
    }

    public static RelativeLayout getToolbarTwo(AllRecoverListNewActivity activity) {
        return activity.toolbarTwo;
    }

    public static CollapsingToolbarLayout getCollapsingToolbar(AllRecoverListNewActivity activity) {
        return activity.collapsingToolbarLayout;
    }

    public static TextView getScanStatusText(AllRecoverListNewActivity activity) {
        return activity.scanStatusText;
    }

    public static List setSelectBeans(AllRecoverListNewActivity activity, List fileBeanList) {
        activity.selectBeans = fileBeanList;
        return fileBeanList;
    }

    public static void triggerScanResultDialog(AllRecoverListNewActivity activity) {
        activity.showScanResultDialog();
    }

    public static LinearLayout getEmptyContainer(AllRecoverListNewActivity activity) {
        return activity.emptyContainer;
    }

    public static TextView getPicNumText(AllRecoverListNewActivity activity) {
        return activity.picNumText;
    }

    public static TextView getPicNumText1(AllRecoverListNewActivity activity) {
        return activity.picNumText1;
    }

    public static MvpPresenter getPresenterForDelete(AllRecoverListNewActivity activity) {
        return activity.presenter;
    }

    public static int getTotalScanCount(AllRecoverListNewActivity activity) {
        return activity.totalScanCount;
    }

    public static TextView getProgressText(AllRecoverListNewActivity activity) {
        return activity.progressText;
    }

    public static TextView getProgressText2(AllRecoverListNewActivity activity) {
        return activity.progressText2;
    }

    public static void triggerInitTabs(AllRecoverListNewActivity activity) {
        activity.initTabs();
    }

    public static TextView getRightTextTwo(AllRecoverListNewActivity activity) {
        return activity.rightTextTwo;
    }

    public static String getPageTitle(AllRecoverListNewActivity activity) {
        return activity.pageTitle;
    }

    public static boolean setScanCompleted(AllRecoverListNewActivity activity, boolean completed) {
        activity.isScanCompleted = completed;
        return completed;
    }

    public static TextView getTitleTextTwo(AllRecoverListNewActivity activity) {
        return activity.titleTextTwo;
    }

    public static void triggerStopScanAnimation(AllRecoverListNewActivity activity) {
        activity.stopScanAnimation();
    }

    public static MvpPresenter getPresenterForMove(AllRecoverListNewActivity activity) {
        return activity.presenter;
    }

    public static LinearLayout getFileHeadLayout(AllRecoverListNewActivity activity) {
        return activity.fileHeadLayout;
    }

    public static LinearLayout getHitLongClickLayout(AllRecoverListNewActivity activity) {
        return activity.hitLongClickLayout;
    }

    public static FileScanViewModel getScanViewModel(AllRecoverListNewActivity activity) {
        return activity.scanViewModel;
    }

    public static MvpPresenter getPresenterForCopy(AllRecoverListNewActivity activity) {
        return activity.presenter;
    }

    public static AllFileNewFrament getFragment(AllRecoverListNewActivity activity) {
        return activity.getCurrentFragment();
    }

    public static List getTabFragments(AllRecoverListNewActivity activity) {
        return activity.tabFragments;
    }

    public static MvpPresenter getPresenterForRecover(AllRecoverListNewActivity activity) {
        return activity.presenter;
    }

    /**
     * Posted by resetScanState with a 200 ms delay, so the label changes after the rest of the
     * reset has run.
     */
    private void setStopScanText() {
        rightText.setText("\u505c\u6b62\u626b\u63cf");
    }

    /**
     * Only toggles isEditMode without calling refreshEditMode, so the views keep their state;
     * returning false reports the long click as not consumed.
     */
    private boolean handleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        isEditMode ^= true;
        return false;
    }

    /**
     * Posted from initView so the collapsing toolbar's height is read after the view has been laid
     * out, when getHeight returns a measured value.
     */
    private void adjustToolbarHeight() {
        ToolbarAnimUtils.setHeight(collapsingToolbarLayout.getHeight());
    }

    // Dragging the custom scroll bar scrolls the list and keeps the bar inside the list bounds.
    private boolean onScrollbarTouch(View view, MotionEvent event) {
        // The list is disabled for the drag so its own touch handling does not move it at the same
        // time; it is enabled again on UP or CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getRawY();
                recyclerView.setEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recyclerView.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The list is scrolled by the raw finger movement, and only then is the bar's own
                // position clamped, so the two can drift apart near the ends.
                final float delta = event.getRawY() - dragStartY;
                scrollListByDelta(delta);
                dragStartY = event.getRawY();
                float newTop = scrollbar.getY() + delta;
                // Keeps the bar inside the list: with a list 1000 px high and a bar 80 px high, a
                // new top of 950 is set to 920, and a new top of -5 is set to 0.
                if (newTop + scrollbar.getMeasuredHeight() >= recyclerView.getHeight()) {
                    scrollbar.setY(recyclerView.getHeight() - scrollbar.getMeasuredHeight());
                } else if (newTop <= 0) {
                    scrollbar.setY(0);
                } else {
                    scrollbar.setY(scrollbar.getY() + delta);
                }
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, which the framework needs
        // before it sends the following MOVE and UP events to this listener.
        return true;
    }

    /**
     * Builds the extras that readIntentExtras reads back under the same keys; the dark theme,
     * show-from and source type keys are not set here, so they fall back to false, true and 2.
     */
    public static Bundle buildArguments(List<String> listPath, String title, int type, String fileType, String childFileType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_for_paths", (Serializable) (listPath));
        bundle.putString("key_title", title);
        bundle.putInt("key_type", type);
        bundle.putString("key_file_type", fileType);
        bundle.putString("key_child_type", childFileType);
        return bundle;
    }

    /**
     * Dims the window to 0.7 alpha with FLAG_DIM_BEHIND when isAlpha is true and restores full
     * alpha and clears the flag otherwise; a null activity is ignored.
     */
    public static void setWindowAlpha(AppCompatActivity context, boolean isAlpha) {
        if (context != null) {
            if (isAlpha) {
                //此处设置透明度
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 0.7f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            } else {
                //此处设置透明度
                WindowManager.LayoutParams lp2 = context.getWindow().getAttributes();
                lp2.alpha = 1f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp2);
            }
        }
    }

    public static TextView getRightText(AllRecoverListNewActivity activity) {
        return activity.rightText;
    }

    public static RecyclerView getRecyclerView(AllRecoverListNewActivity activity) {
        return activity.recyclerView;
    }

    public static int setCurrentPage(AllRecoverListNewActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    private void showSearchKeyboard() {
        showSoftInput(searchEdit);
    }

    public static ProgressBar getProgressBar(AllRecoverListNewActivity activity) {
        return activity.progressBar;
    }

    public static TextView getFilterText(AllRecoverListNewActivity activity) {
        return activity.filterText;
    }

    @Override
    public void onStorageReady() {
        // Both branches clear isFirstLoad; an empty or null pathList is replaced by a new list
        // holding only the external storage root, so the scan always has a folder.
        if (CollectionUtils.isEmpty(pathList)) {
            isFirstLoad = false;
            pathList = new ArrayList<>();
            pathList.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            isFirstLoad = false;
        }
        // The presenter gets the same path list before the scan starts; the reset then clears the
        // old results and filters, and startScan hands the paths to the view model.
        presenter.setPathList(pathList);
        resetScanState();
        startScan();
    }

    @Override
    public void onSaveSuccess(int count) {
        // Message is built from exportText and the count, for example a count of 3 gives the
        // success text with 3 in the middle.
        String str = "\u6210\u529f" + exportText + count + "\u4e2a\u6587\u4ef6";
        // Both select-all labels are set back to the unselected text only when they currently show
        // the other text, then the flag, the fragment's selection and selectedPaths are cleared to
        // match.
        if (rightText.getText().toString().equals("\u5168\u4e0d\u9009")) {
            rightText.setText("\u5168\u9009");
        }
        if (rightTextTwo.getText().toString().equals("\u5168\u4e0d\u9009")) {
            rightTextTwo.setText("\u5168\u9009");
        }
        isAllSelectChecked = false;
        showProgress(0);
        getCurrentFragment().setSelectAll(false);
        selectedPaths.clear();
        showSaveDialog(this, str);
    }

    @Override
    public void onFilesDeleted(List<String> paths) {
        // Removing while iterating by index: after a removal i is stepped back so the element that
        // slid into slot i is checked too, for example with [a, b, c] and paths [a, b], both a and
        // b go and c stays.
        for (int i = 0; i < scanViewModel.getFileList().size(); i++) {
            FileSelectBean scannedItem = scanViewModel.getFileList().get(i);
            // Entries with a null file are skipped, and a null paths list removes nothing.
            if (scannedItem != null && scannedItem.getFile() != null && paths != null
                    && paths.contains(scannedItem.getFile().getPath())) {
                scanViewModel.getFileList().remove(scannedItem);
                i--;
            }
        }
    }

    @Override
    public void onSetupUi() {
        StatusBarUtils.setupStatusBar(this);
        readIntentExtras();
        setStatusBarDarkFont(isDarkTheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_all_list;
    }

    public final void init() {
        // The view model comes from a provider scoped to this activity, built with the application
        // context, so it is not tied to this activity's Context.
        viewModelProvider = ViewModelProviders.of(this,
                new FileScanViewModel.ImageInfoFactory(AppContext.getAppContext()));
        scanViewModel = viewModelProvider.get(FileScanViewModel.class);

        // observeForever is not bound to the lifecycle; onDestroy removes scanObserver to stop
        // updates after the activity is gone.
        scanViewModel.getScanResult().observeForever(scanObserver);
        // The view model is reset and given the type filter before any scan so an earlier state
        // does not leak into this one.
        scanViewModel.resetScan();
        scanViewModel.setFilter(fileType, childFileType);
        List<String> fileFmts = new ArrayList<>();
        // The scan looks for the union of the five extension groups, the same groups that initTabs
        // later uses for its tabs.
        fileFmts.addAll(ArrayUtils.asList(FileExtensions.ZIP));
        fileFmts.addAll(ArrayUtils.asList(FileExtensions.PIC));
        fileFmts.addAll(ArrayUtils.asList(FileExtensions.VIDEO));
        fileFmts.addAll(ArrayUtils.asList(FileExtensions.AUDIO));
        fileFmts.addAll(ArrayUtils.asList(FileExtensions.DOC));
        scanViewModel.setFileTypes(fileFmts);

        // Without full storage access the scan is not started here; the presenter is asked for
        // permission instead.
        if (FileShareUtil.hasFullStorageAccess()) {
            onStorageReady();
        } else {
            presenter.requestStoragePermission();
        }
    }

    @Override
    public void initEventAndData() {
        // initView must run before init, because init can start the scan at once and
        // resetScanState and the observer use the views that initView finds.
        initView();
        init();
    }

    /**
     * Finds the views, registers click, touch and scroll listeners, sets up the scan list with its
     * adapter and the file operation panel, then starts the scan animation.
     */
    public final void initView() {
        (collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarLayout))
                .post(this::adjustToolbarHeight);
        // The collapsing toolbar is found in the statement above and its height update is posted
        // at once, before the other views are looked up.
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        navBackIcon = (ImageView) findViewById(R.id.iv_navback);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleTextTwo = (TextView) findViewById(R.id.tv_title_two);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightTextTwo = (TextView) findViewById(R.id.tv_right_two);
        topBottomLayout = (LinearLayout) findViewById(R.id.ll_top_bottom);
        scrollbar = (ImageView) findViewById(R.id.scrollbar);
        scanAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView);
        scanFinishAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimationView2);
        emptyContainer = (LinearLayout) findViewById(R.id.ll_container_empty);
        scanStatusText = (TextView) findViewById(R.id.tv_scan_status);
        progressText = (TextView) findViewById(R.id.tv_progress);
        picNumText = (TextView) findViewById(R.id.tv_picNum);
        rescanText = (TextView) findViewById(R.id.tv_rescan);
        picNumText1 = (TextView) findViewById(R.id.tv_picNum1);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        progressText2 = (TextView) findViewById(R.id.tv_progress2);
        selectNumText2 = (TextView) findViewById(R.id.tv_selec_num2);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        searchIcon.setOnClickListener(this);
        sourceFilterText = (TextView) findViewById(R.id.tv_sourse_filter);
        sizeFilterText = (TextView) findViewById(R.id.tv_size_filter);
        timeFilterText = (TextView) findViewById(R.id.tv_time_filter);
        typeFilterText = (TextView) findViewById(R.id.tv_type_filter);
        newFilterLayout = (LinearLayout) findViewById(R.id.ll_new_filter);
        toolbarTwo = (RelativeLayout) findViewById(R.id.rl_toolbar_two);
        dataFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_data);
        sourceFilterIcon = (ImageView) findViewById(R.id.iv_source_filter);
        rescanLayout = (LinearLayout) findViewById(R.id.ll_rescan);
        timeFilterIcon = (ImageView) findViewById(R.id.iv_time_filter);
        sizeFilterIcon = (ImageView) findViewById(R.id.iv_size_filter);
        typeFilterIcon = (ImageView) findViewById(R.id.iv_type_filter);
        (sortFilterIcon = (ImageView) findViewById(R.id.iv_sort_filter)).setOnClickListener(this);
        shareIcon = (ImageView) findViewById(R.id.iv_bottom_share);
        deleteIcon = (ImageView) findViewById(R.id.iv_bottom_delete);
        filterText = (TextView) findViewById(R.id.tv_filter);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        magicIndicator = (MagicIndicator) findViewById(cn.misatix.file.manager.R.id.magic_indicator);
        viewPager = (CanNoScollViewPager) findViewById(R.id.view_pager);
        hitLongClickLayout = (LinearLayout) findViewById(R.id.ll_hit_longclick1);
        fileHeadLayout = (LinearLayout) findViewById(R.id.ll_file_head1);
        importLayout = (LinearLayout) findViewById(R.id.ll_import);
        titleText.setOnClickListener(this);
        titleTextTwo.setOnClickListener(this);
        rescanLayout.setOnClickListener(this);
        sortFilterIcon.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        findViewById(R.id.ll_source_filter).setOnClickListener(this);
        findViewById(R.id.ll_time_filter).setOnClickListener(this);
        findViewById(R.id.ll_size_filter).setOnClickListener(this);
        findViewById(R.id.ll_type_filter).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_unit)).setText("\u4e2a");
        ((TextView) findViewById(R.id.tv_unit1)).setText("\u4e2a");
        // The bar's maximum is 100 so that the percentage computed in ScanStateObserver can be set
        // on it directly.
        progressBar.setMax(100);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // pageTitle comes from readIntentExtras; when it is null or empty both titles keep their
        // layout text.
        if (!TextUtils.isEmpty(pageTitle)) {
            titleText.setText(pageTitle);
        }

        if (!TextUtils.isEmpty(pageTitle)) {
            titleTextTwo.setText(pageTitle);
        }
        fileAdapter = new FileSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fileAdapter);
        // The adapter starts on selectBeans; during the scan ScanStateObserver replaces its data
        // with the view model's list.
        fileAdapter.setNewData(selectBeans);
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> this.handleItemLongClick(adapter, view, position));
        // Only the more button of an item acts: it toggles the edit flag, marks the item as
        // current in the adapter and makes this file the only entry of selectedPaths, which the
        // panel's rename then uses.
        fileAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                FileSelectBean item = AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this).getItem(position);
                // A position with no item ends the handler without changing anything.
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.iv_item_more) {
                    AllRecoverListNewActivity activity = AllRecoverListNewActivity.this;
                    activity.isEditMode ^= true;
                    AllRecoverListNewActivity.getFileAdapter(activity).setCurrentIndex(position);
                    AllRecoverListNewActivity.this.selectedPaths.clear();
                    AllRecoverListNewActivity.this.selectedPaths.add(item.getFile().getAbsolutePath());
                }
            }
        });
        findViewById(R.id.iv_navback_two).setOnClickListener(this);
        navBackIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightTextTwo.setOnClickListener(this);
        rescanText.setOnClickListener(this);
        // Switches topBottomLayout on when the app bar is scrolled to within 10 px of its full
        // range and off when it comes back out of that band.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Despite its name, this is the absolute offset in pixels, not a fraction of the
                // range.
                float percent = Math.abs(verticalOffset * 1.0f);
                if (!AllRecoverListNewActivity.getToolbarCollapsed(AllRecoverListNewActivity.this)) {
                    // With a total scroll range of 300 the bar counts as collapsed above 290 px of
                    // offset and as expanded again below 290; at exactly 290 the state does not
                    // change.
                    if (percent > appBarLayout.getTotalScrollRange() - 10) {
                        AllRecoverListNewActivity.setToolbarCollapsed(AllRecoverListNewActivity.this, true);
                        AllRecoverListNewActivity.getTopBottomLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    }
                } else if (percent < appBarLayout.getTotalScrollRange() - 10) {
                    AllRecoverListNewActivity.setToolbarCollapsed(AllRecoverListNewActivity.this, false);
                    AllRecoverListNewActivity.getTopBottomLayout(AllRecoverListNewActivity.this).setVisibility(View.INVISIBLE);
                }
            }
        });
        findViewById(R.id.tv_filter).setOnClickListener(this);
        // The scroll bar image acts as a drag handle through onScrollbarTouch.
        scrollbar.setOnTouchListener((view, motionEvent) -> this.onScrollbarTouch(view, motionEvent));
        fileOpView = (FileManagerOpView) findViewById(R.id.fileManagerOpView);

        // The operation panel gets selectedPaths and a listener that sends move, copy and delete
        // to the presenter and handles rename and recover here.
        FileOperationPanel.createInstance()
                .setup(this, fileOpView, selectedPaths, new FileOperationPanel.FileOpListener() {
                    @Override
                    public void onMove(List mData, String absolutePath) {
                        ((FileRecoverPresenter) AllRecoverListNewActivity.getPresenterForMove(AllRecoverListNewActivity.this))
                                .moveToFolder(mData, absolutePath);
                    }

                    @Override
                    public void onCopy(List mData, String absolutePath) {
                        ((FileRecoverPresenter) AllRecoverListNewActivity.getPresenterForCopy(AllRecoverListNewActivity.this))
                                .copyToFolder(mData, absolutePath);
                    }

                    @Override
                    public void onDelete(List mData) {
                        ((FileRecoverPresenter) AllRecoverListNewActivity.getPresenterForDelete(AllRecoverListNewActivity.this))
                                .deleteItems(mData);
                    }

                    // Renames only the first selected path in the scan list and keeps its
                    // extension; an empty selection does nothing.
                    @Override
                    public void onRename(String newName) {
                        if (AllRecoverListNewActivity.this.selectedPaths.size() < 1) {
                            return;
                        }
                        File originalFile = new File(AllRecoverListNewActivity.this.selectedPaths.get(0));
                        // For example, /storage/a/report.pdf renamed to final becomes
                        // /storage/a/final.pdf in the same folder.
                        File renamedFile = new File(originalFile.getParent() + File.separator
                                + newName + "." + StringUtils.getFileExtension(originalFile.getPath()));

                        // Every scan entry whose path equals the first selected path gets the new
                        // File; a null entry ends the method before the fragment reloads.
                        for (FileSelectBean scannedItem : AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).getFileList()) {
                            if (scannedItem == null) {
                                return;
                            }
                            if (scannedItem.getFile().getPath().equals(AllRecoverListNewActivity.this.selectedPaths.get(0))) {
                                scannedItem.setFile(renamedFile);
                            }
                        }
                        // The current tab reloads its data so the new name shows.
                        AllRecoverListNewActivity.getFragment(AllRecoverListNewActivity.this).initData();
                    }

                    @Override
                    public void onRecover(List mData) {
                        List<FileSelectBean> selectedList = new ArrayList<>();
                        for (Object data : mData) {
                            if (data instanceof String) {
                                String filePath = (String) data;
                                FileSelectBean fileSelectBean = new FileSelectBean();
                                fileSelectBean.setFile(new File(filePath));
                                fileSelectBean.setSelected(true);
                                selectedList.add(fileSelectBean);
                            }
                        }
                        ((FileRecoverPresenter) AllRecoverListNewActivity.getPresenterForRecover(AllRecoverListNewActivity.this))
                                .recoverItems(selectedList, 1);
                    }

                });
        fileOpView.setScheme(1);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);

        selectNumText3 = (TextView) findViewById(R.id.tv_selec_num_3);
        allSelectText2 = (TextView) findViewById(R.id.tv_allselec);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        findViewById(R.id.tv_allselec).setOnClickListener(this);
        findViewById(R.id.tv_cancel_edit).setOnClickListener(this);
        searchEdit = (XEditText) findViewById(R.id.searchstock_edit);
        searchLayout = (RelativeLayout) findViewById(R.id.rel_search_file);
        findViewById(R.id.tv_search_right).setOnClickListener(this);

        // Each text change is sent to the current tab as a search key; only onTextChanged acts.
        searchEdit.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before initTabs has run there is no fragment to search, so typing does nothing.
                if (CollectionUtils.isEmpty(AllRecoverListNewActivity.getTabFragments(AllRecoverListNewActivity.this))) {
                    return;
                }
                AllRecoverListNewActivity.forwardSearchKey(AllRecoverListNewActivity.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The scan animation starts as soon as the views exist, before init decides whether to
        // scan.
        initScanAnimation();
    }

    @Override
    public void inject() {
        // The presenter is created only once, so a repeated call keeps the existing instance.
        if (null == presenter) {
            presenter = new FileRecoverPresenter();
        }
    }

    public final void readIntentExtras() {
        // With no extras every field keeps its initial value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The path list may be null here when the key is missing; onStorageReady handles that
            // case.
            pathList = (List<String>) bundle.getSerializable("key_for_paths");
            pageTitle = bundle.getString("key_title");
            // When the key is absent recoverType becomes 0, not the field's initial 1.
            recoverType = bundle.getInt("key_type", 0);
            isDarkTheme = bundle.getBoolean("key_for_dark", false);
            showFromHome = bundle.getBoolean("key_show_from", true);
            sourceType = bundle.getInt("key_source_type", 2);
            fileType = bundle.getString("key_file_type");
            // getString with a default also returns the default when the key holds null, which
            // buildArguments can store.
            childFileType = bundle.getString("key_child_type", "clear_all");
            // When recoverType is 0, exportText is replaced, which changes the success message of
            // onSaveSuccess.
            if (recoverType == 0) {
                exportText = "\u6062\u590d";
            }
        }
    }

    /**
     * 刷新按钮的状态
     */
    public void refreshSelection() {
        // The select-all flag goes to the current tab first, then selectedPaths is rebuilt from it
        // after a short delay.
        getCurrentFragment().setSelectAll(isAllSelectChecked);
        queueSelectionRefresh();
    }

    /**
     * Places the scroll bar in proportion to the list offset; for example with range 10000, extent
     * 1000 and a bar 100 px high, an offset of 4500 gives 900 / 9000 * 4500 = 450 px from the top.
     */
    public final void updateScrollbarPosition() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int availableHeight = extent - scrollbar.getHeight();
        float progress = availableHeight * 1.0f / (range - extent);
        scrollbar.setY(progress * offset);
    }

    /**
     * Returns the view model's full scan list, whether or not items are selected.
     */
    public List<FileSelectBean> getSelectedFiles() {
        return scanViewModel.getFileList();
    }

    /**
     * Valid only after initTabs has filled tabFragments; before that any call fails on the empty
     * list.
     */
    public final AllFileNewFrament getCurrentFragment() {
        return (AllFileNewFrament) tabFragments.get(currentPage);
    }

    /**
     * Builds the six tabs once a scan ends or stops: it hides the scan frame, shows the main
     * layout and clears the old tabs first, so calling it again replaces them.
     */
    public final void initTabs() {
        dataFrameLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        tabTitles.clear();
        tabFragments.clear();
        tabTitles.add(getString(cn.misatix.file.manager.R.string.all));
        tabTitles.add(getString(cn.misatix.file.manager.R.string.home_zip));
        tabTitles.add(getString(cn.misatix.file.manager.R.string.home_pic));
        tabTitles.add(getString(cn.misatix.file.manager.R.string.home_video));
        tabTitles.add(getString(cn.misatix.file.manager.R.string.home_audio));
        tabTitles.add(getString(cn.misatix.file.manager.R.string.home_doc));
        // The first tab gets the union of all five extension groups in the same order as init;
        // each other tab gets one group, and the second argument of newInstance is passed as it
        // stands.
        List<String> allFormats = new ArrayList<>();
        String[] zipFormats = FileExtensions.ZIP;
        allFormats.addAll(ArrayUtils.asList(zipFormats));
        String[] picFormats = FileExtensions.PIC;
        allFormats.addAll(ArrayUtils.asList(picFormats));
        String[] videoFormats = FileExtensions.VIDEO;
        allFormats.addAll(ArrayUtils.asList(videoFormats));
        String[] audioFormats = FileExtensions.AUDIO;
        allFormats.addAll(ArrayUtils.asList(audioFormats));
        String[] docFormats = FileExtensions.DOC;
        allFormats.addAll(ArrayUtils.asList(docFormats));
        tabFragments.add(AllFileNewFrament.newInstance(allFormats, 4));
        tabFragments.add(AllFileNewFrament.newInstance(Arrays.asList(zipFormats), 11));
        tabFragments.add(AllFileNewFrament.newInstance(Arrays.asList(picFormats), 41));
        tabFragments.add(AllFileNewFrament.newInstance(Arrays.asList(videoFormats), 42));
        tabFragments.add(AllFileNewFrament.newInstance(Arrays.asList(audioFormats), 31));
        tabFragments.add(AllFileNewFrament.newInstance(Arrays.asList(docFormats), 43));
        // Titles and fragments are added in the same order, so tab index i of the indicator shows
        // fragment i.
        FragmentPagerHelper.bindFragments(viewPager, tabFragments, getSupportFragmentManager());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5F);
        commonNavigator.setAdapter(new TabPagerAdapter(this, viewPager, tabTitles));
        magicIndicator.setNavigator(commonNavigator);
        // With six tabs, a limit of 6 keeps every page inside the retained range, so each fragment
        // stays created while the user switches tabs.
        viewPager.setOffscreenPageLimit(6);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // On each page change the current index, the search icon and the select-all label follow
        // the newly shown fragment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AllRecoverListNewActivity.setCurrentPage(AllRecoverListNewActivity.this, position);
                new StringBuilder().append("curPage:")
                        .append(AllRecoverListNewActivity.getCurrentPage(AllRecoverListNewActivity.this));
                // The search icon is hidden for a tab with no data, since there is nothing to
                // search.
                if (AllRecoverListNewActivity.getFragment(AllRecoverListNewActivity.this).isEmptyData) {
                    AllRecoverListNewActivity.getSearchIcon(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    AllRecoverListNewActivity.getSearchIcon(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                }
                AllRecoverListNewActivity activity = AllRecoverListNewActivity.this;
                // The select-all flag is reloaded from the new fragment, so each tab keeps its own
                // select-all state.
                AllRecoverListNewActivity.setAllSelectChecked(activity, AllRecoverListNewActivity.getFragment(activity).isAllSelect);
                if (AllRecoverListNewActivity.getAllSelectChecked(AllRecoverListNewActivity.this)) {
                    AllRecoverListNewActivity.getAllSelectText2(AllRecoverListNewActivity.this).setText("\u5168\u4e0d\u9009");
                } else {
                    AllRecoverListNewActivity.getAllSelectText2(AllRecoverListNewActivity.this).setText("\u5168\u9009");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Swiping between pages is turned on only once the tabs exist.
        viewPager.setNoScroll(false);
    }

    // Converts the scroll bar movement into a list scroll; large jumps go by item position instead.
    public final void scrollListByDelta(float dY) {
        // Nothing is scrolled while the list is computing its layout, since scrolling in the
        // middle of a layout pass is not allowed.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        // Maps bar pixels to list pixels: with range 10000, extent 1000 and a bar 100 px high each
        // bar pixel is 9000 / 900 = 10 list pixels, so dY = 5 gives 50.
        int scrollDistance = (int) ((range - extent) * 1.0F / (extent - scrollbar.getHeight()) * dY);
        try {
            int itemOffset = scrollDistance / fileAdapter.getItemHeight();
            // Short moves scroll by pixels; from 40 items on, the list jumps by position instead,
            // for example 5000 px with items 100 px high is 50 items, so it goes to first visible
            // position + 50.
            if (Math.abs(itemOffset) < 40) {
                recyclerView.scrollBy(0, scrollDistance);
            } else {
                int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                recyclerView.scrollToPosition(firstVisiblePosition + itemOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog and replaces the scanning animation with a single run of the
     * finish animation.
     */
    public final void showScanFinishAnimation() {
        dismissLoadingDialog();
        scanAnimView.setVisibility(View.GONE);
        scanFinishAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setImageAssetsFolder("images");
        scanFinishAnimView.setAnimation("scan_finsh_anim.json");
        scanFinishAnimView.playAnimation();
    }

    /**
     * Shows and loops the scanning animation, caching its composition, and stops the finish
     * animation if it is still running from an earlier scan.
     */
    public final void initScanAnimation() {
        scanAnimView.setVisibility(View.VISIBLE);
        scanFinishAnimView.setVisibility(View.GONE);
        scanAnimView.setImageAssetsFolder("images");
        scanAnimView.setAnimation("scan_anim.json");
        scanAnimView.setCacheComposition(true);
        scanAnimView.loop(true);
        scanAnimView.playAnimation();
        if (scanFinishAnimView != null && scanFinishAnimView.isAnimating()) {
            scanFinishAnimView.cancelAnimation();
        }
    }

    /**
     * Sends the selection of one file to every tab, so a file picked in one tab shows as picked in
     * the others.
     */
    public void syncFileSelect(FileBean data) {
        for (Fragment fragment : tabFragments) {
            ((AllFileNewFrament) fragment).updateSelectState(data.getPath(), data.isSelect());
        }
    }

    /**
     * Runs 200 ms later, after the select-all change has reached the fragment, and then replaces
     * selectedPaths with that fragment's selection and updates the counter.
     */
    public void queueSelectionRefresh() {
        allSelectText2.postDelayed(new Runnable() {
            @Override
            public void run() {
                AllRecoverListNewActivity.this.selectedPaths.clear();
                AllFileNewFrament fragment = (AllFileNewFrament) AllRecoverListNewActivity.getTabFragments(AllRecoverListNewActivity.this)
                        .get(AllRecoverListNewActivity.getCurrentPage(AllRecoverListNewActivity.this));
                AllRecoverListNewActivity.this.selectedPaths.addAll(fragment.getSelectedPaths());
                new StringBuilder().append("tmpSelecList.size():")
                        .append(AllRecoverListNewActivity.this.selectedPaths.size());
                AllRecoverListNewActivity.getSelectNumText3(AllRecoverListNewActivity.this)
                        .setText(AllRecoverListNewActivity.this.getString(cn.misatix.file.manager.R.string.select_length,
                                "" + AllRecoverListNewActivity.this.selectedPaths.size()));
            }
        }, 200L);
    }

    /**
     * The animation restarts before the view model gets the paths and begins scanning.
     */
    public void startScan() {
        initScanAnimation();
        scanViewModel.setScanPaths(pathList);
        scanViewModel.startScan();
    }

    /**
     * Applies the given edit state to the toolbars, the operation panel and every tab; the scan
     * list is hidden in both states, since after initTabs the fragments show the files.
     */
    public void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
        rightTextTwo.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        for (Fragment fragment : tabFragments) {
            ((AllFileNewFrament) fragment).setEditMode(isEdit);
        }
        fileOpView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(View.GONE);
        toolbarTwo.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        toolbarLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        // The main layout is placed below the edit bar in edit mode and below the second toolbar
        // otherwise, so the two bars never overlap the list.
        layoutParams.addRule(RelativeLayout.BELOW, (isEdit ? editLayout : toolbarTwo).getId());
        mainLayout.setLayoutParams(layoutParams);
        // Leaving edit mode clears the current tab's selection, the counter text, the select-all
        // flag and label, and selectedPaths.
        if (!isEdit) {
            getCurrentFragment().clearSelection();
            selectNumText3.setText(getString(cn.misatix.file.manager.R.string.please_select_file));
            isAllSelectChecked = false;
            allSelectText2.setText("\u5168\u9009");
            selectedPaths.clear();
        }
        hitLongClickLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    /**
     * Like setEditMode but reads the current isEditMode, clears the adapter's current index and
     * toggles importLayout; on leaving edit mode it does not reset the select-all label, so
     * callers that need that set it themselves.
     */
    public void refreshEditMode() {
        rightTextTwo.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        fileAdapter.setCurrentIndex(-1);
        for (Fragment fragment : tabFragments) {
            ((AllFileNewFrament) fragment).setEditMode(isEditMode);
        }
        fileOpView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        importLayout.setVisibility(!isEditMode ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(View.GONE);
        toolbarTwo.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        toolbarLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        editLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, (isEditMode ? editLayout : toolbarTwo).getId());
        mainLayout.setLayoutParams(layoutParams);
        if (!isEditMode) {
            getCurrentFragment().clearSelection();
            selectNumText3.setText(getString(cn.misatix.file.manager.R.string.please_select_file));
            isAllSelectChecked = false;
            selectedPaths.clear();
        }
        hitLongClickLayout.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps selectedPaths in step with one file's check state and updates the counter.
     */
    public void onFileSelectChanged(FileBean data) {
        new StringBuilder().append("data.isSelect():").append(data.isSelect());
        new StringBuilder().append("tmpSelecList.contains(data.getPath()):").append(selectedPaths.contains(data.getPath()));
        // A path is added only if missing and removed only if present, so repeated events for the
        // same file leave one entry or none.
        if (data.isSelect()) {
            if (!selectedPaths.contains(data.getPath())) {
                selectedPaths.add(data.getPath());
            }
        } else if (selectedPaths.contains(data.getPath())) {
            selectedPaths.remove(data.getPath());
        }
        new StringBuilder().append("tmpSelecList.size():").append(selectedPaths.size());
        // An empty selection shows the prompt text; otherwise the counter shows the number of
        // paths.
        if (CollectionUtils.isEmpty(selectedPaths)) {
            selectNumText3.setText(getString(cn.misatix.file.manager.R.string.please_select_file));
        } else {
            selectNumText3.setText(getString(cn.misatix.file.manager.R.string.select_length, "" + selectedPaths.size()));
        }
    }

    /**
     * The dialog is created once, but its listener is replaced on every call, so confirming
     * exports the files of the latest call, with mode 1.
     */
    public final void showAndroid11ExportDialog(List<FileSelectBean> files) {
        if (androidStorageDialog == null) {
            androidStorageDialog = new BaseHitDialog(this,
                    "Android 11\u7cfb\u7edf\u52a0\u4e86\u5206\u533a\u50a8\u5b58 \u53ea\u80fd\u5bfc\u51fa\u5230\u7279\u5b9a\u76ee\u5f55",
                    null, null);
        }
        androidStorageDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                AllRecoverListNewActivity.this.androidStorageDialog.dismiss();
                ((FileRecoverPresenter) AllRecoverListNewActivity.getPresenterForExport(AllRecoverListNewActivity.this))
                        .exportFiles(files, 1);
            }

            @Override
            public void onCancel() {
                AllRecoverListNewActivity.this.androidStorageDialog.dismiss();
            }
        });
        androidStorageDialog.show();
    }

    /**
     * One preview dialog is created on first use and reused; each call plays the given file by
     * name and absolute path.
     */
    public void openFile(File file) {
        if (filePreviewDialog == null) {
            filePreviewDialog = new AudioPlayDialog(this);
        }
        filePreviewDialog.play(file.getName(), file.getAbsolutePath(), "");
    }

    /**
     * Restores the window alpha and closes any open filter or sort popup before asking whether to
     * leave; confirming finishes the activity.
     */
    public final void showExitDialog() {
        setWindowAlpha(this, false);
        if (sourceSelectPopup != null && sourceSelectPopup.isShowing()) {
            sourceSelectPopup.dismiss();
        }
        if (timePopup != null && timePopup.isShowing()) {
            timePopup.dismiss();
        }
        if (sizeSelectPopup != null && sizeSelectPopup.isShowing()) {
            sizeSelectPopup.dismiss();
        }
        if (typeSelectPopup != null && typeSelectPopup.isShowing()) {
            typeSelectPopup.dismiss();
        }
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        // The confirm dialog is created once; the listener is set again on each call.
        if (exitDialog == null) {
            exitDialog = new BaseHitDialog(mActivity,
                    "\u9000\u51fa\u540e\u518d\u6b21\u8fdb\u5165\u9700\u91cd\u65b0\u626b\u63cf\uff0c\u786e\u8ba4\u9000\u51fa\u5417\uff1f",
                    "\u53d6\u6d88", "\u786e\u8ba4");
        }
        exitDialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                AllRecoverListNewActivity.getExitDialog(AllRecoverListNewActivity.this).dismiss();
                AllRecoverListNewActivity.this.finish();
            }

            @Override
            public void onCancel() {
                AllRecoverListNewActivity.getExitDialog(AllRecoverListNewActivity.this).dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * A new dialog is made on every call; its confirm action runs onSaveDialogConfirm.
     */
    public final void showSaveDialog(Context context, String mainHint) {
        (saveDialog = new ScanProgressDialog(context)).setOnConfirmListener(() -> onSaveDialogConfirm());
        saveDialog.setTitle(mainHint);
        saveDialog.setContent("\u6587\u4ef6\u4fdd\u5b58\u6210\u529f\uff0c\u60a8\u53ef\u5728\u3010\u624b\u673a\u5b58\u50a8/Documents/\u6587\u4ef6\u4e2d\u5fc3\u3011\u76ee\u5f55\u4e2d\u67e5\u770b\u3002");
        saveDialog.show();
    }

    /**
     * The count is the adapter's current item number, so it reflects the scan list, not a tab.
     */
    public final void showScanResultDialog() {
        if (scanProgressDialog == null) {
            (scanProgressDialog = new ScanProgressDialog(this)).setCancelable(true);
        }
        int size = fileAdapter.getData().size();
        if (!TextUtils.isEmpty(pageTitle)) {
            titleTextTwo.setText(pageTitle + "(" + size + ")");
        }
        scanProgressDialog.setTitle(scanResultPrefix + size + "\u4e2a\u6587\u4ef6");
        scanProgressDialog.setContent(scanResultHint);
        scanProgressDialog.setShowCancelButton(false);
        scanProgressDialog.show();
    }

    /**
     * Cancels the looping animation only if it is running and then always plays the finish
     * animation.
     */
    public final void stopScanAnimation() {
        if (scanAnimView != null && scanAnimView.isAnimating()) {
            scanAnimView.cancelAnimation();
        }
        showScanFinishAnimation();
    }

    /**
     * The key goes to the current tab; a non-empty key hides the tab indicator and makes the
     * overlay transparent and not clickable, and an empty key restores the dimmed, clickable
     * overlay and the indicator.
     */
    public final void applySearchKey(String key) {
        getCurrentFragment().search(key);
        if (!TextUtils.isEmpty(key)) {
            searchLayout.setBackgroundResource(cn.misatix.file.manager.R.color.transparent);
            searchLayout.setClickable(false);
            magicIndicator.setVisibility(View.GONE);
        } else {
            searchLayout.setBackgroundResource(cn.misatix.file.manager.R.color.color_88000000);
            searchLayout.setClickable(true);
            magicIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts everything back to the state of a fresh scan: progress, filters, sort, popups, labels,
     * toolbar and list visibility, and the view model's files and selection.
     */
    public final void resetScanState() {
        progressText.setText("0");
        progressText2.setText("\u5df2\u626b\u63cf\u52300%");
        progressBar.setProgress(0);
        filterIndex = 0;
        scanElapsed = 0L;
        scanStartTime = System.currentTimeMillis();
        // A time range of 0 to -1 and a sort of -1 are the no-filter and first-sort values.
        filterStartValue = 0L;
        filterEndValue = -1L;
        sortType = -1;
        selectedTypeName = "\u5168\u90e8";
        // The popups are dropped so that the next time one opens it is rebuilt with its first
        // option selected.
        sourceSelectPopup = null;
        sizeSelectPopup = null;
        typeSelectPopup = null;
        timePopup = null;
        sortPopup = null;
        isScanCompleted = false;
        // The stop label is applied 200 ms later through setStopScanText.
        rightText.postDelayed(this::setStopScanText, 200L);
        scanStatusText.setText("\u6b63\u5728\u626b\u63cf\u4e2d");
        // Old results are cleared before the new scan so the list starts empty.
        scanViewModel.clearFiles();
        recyclerView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        newFilterLayout.setVisibility(View.GONE);
        toolbarTwo.setVisibility(View.GONE);
        collapsingToolbarLayout.setVisibility(View.VISIBLE);
        ToolbarAnimUtils.showScanningHeader(collapsingToolbarLayout);
        selectNumText2.setVisibility(View.GONE);
        showProgress(0);
        scanViewModel.resetSelection();
        // The adapter may not exist yet if this runs before initView.
        if (fileAdapter != null) {
            fileAdapter.setDataCount(0);
        }
        if (scanProgressDialog != null) {
            scanProgressDialog.dismiss();
        }
    }

    /**
     * Built once per scan with five options whose ids map to sortType -1 to 3; the chosen mode
     * goes straight to the current tab's sortFiles.
     */
    public final void showSortPopup() {
        // The first option starts selected, matching the sortType of -1 that resetScanState sets.
        if (sortPopup == null) {
            sortOptions.clear();
            sortOptions.add(new FilterOption("\u667a\u80fd\u6392\u5e8f", true, 2023001));
            sortOptions.add(new FilterOption("\u4ece\u5927\u5230\u5c0f", false, 2023002));
            sortOptions.add(new FilterOption("\u4ece\u5c0f\u5230\u5927", false, 2023003));
            sortOptions.add(new FilterOption("\u4ece\u65b0\u5230\u65e7", false, 2023004));
            sortOptions.add(new FilterOption("\u4ece\u65e7\u5230\u65b0", false, 2023005));
            sortPopup = new FilteSortSelectDatepicker(this, sortOptions, new FilteSortSelectDatepicker.OnSelectListener() {
                @Override
                public void onSelected(FilterOption bean, int index) {
                    // Option ids map to the fragment's sort types (-1 = smart sort).
                    switch (bean.getId()) {
                        case 2023001:
                            AllRecoverListNewActivity.setSortType(AllRecoverListNewActivity.this, -1);
                            break;
                        case 2023002:
                            AllRecoverListNewActivity.setSortType(AllRecoverListNewActivity.this, 0);
                            break;
                        case 2023003:
                            AllRecoverListNewActivity.setSortType(AllRecoverListNewActivity.this, 1);
                            break;
                        case 2023004:
                            AllRecoverListNewActivity.setSortType(AllRecoverListNewActivity.this, 2);
                            break;
                        case 2023005:
                            AllRecoverListNewActivity.setSortType(AllRecoverListNewActivity.this, 3);
                            break;
                        default:
                            break;
                    }
                    AllRecoverListNewActivity.getFragment(AllRecoverListNewActivity.this)
                            .sortFiles(AllRecoverListNewActivity.getSortType(AllRecoverListNewActivity.this));
                }

                @Override
                public void dismiss() {
                }
            });
            sortPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
        // 80 is the value of Gravity.BOTTOM, so the popup opens below its anchor.
        sortPopup.setPopupGravity(80);
        // A second tap on the sort icon closes the popup instead of opening it again.
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            sortPopup.o000OOo(true);
            sortPopup.o000OoO(true);
            sortPopup.setBackgroundColor(0);
            sortPopup.showPopupWindow(sortFilterIcon);
        }
    }

    /**
     * Dispatches every registered view; a repeated tap that isFastClick reports is dropped before
     * the id is looked at.
     */
    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }
        int clickId = v.getId();
        new StringBuilder().append("clickId:").append(clickId);
        // The back icons and titles of both toolbars all lead to the exit dialog.
        if (v.getId() == R.id.iv_navback || v.getId() == R.id.tv_title || v.getId() == R.id.iv_navback_two
                || v.getId() == R.id.tv_title_two) {
            showExitDialog();
        } else if (v.getId() == R.id.tv_right) {
            // Stops the scan and its animation; the empty check only decides whether to show the
            // no-data toast.
            stopScanAnimation();
            scanViewModel.stopScan();
            if (CollectionUtils.isEmpty(fileAdapter.getData())) {
                showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
        } else if (v.getId() == R.id.tv_right_two) {
            if (CollectionUtils.isEmpty(fileAdapter.getData())) {
                showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
            // Only the label and flag change here; no fragment selection is touched.
            isAllSelectChecked ^= true;
            if (isAllSelectChecked) {
                rightTextTwo.setText("\u5168\u4e0d\u9009");
            } else {
                rightTextTwo.setText("\u5168\u9009");
            }
        } else if (v.getId() == R.id.ll_recover || v.getId() == R.id.ll_recover2) {
            // The three actions share handleFiles on the adapter's data with modes 1, 2 and 3.
            presenter.handleFiles(fileAdapter.getData(), 1);
        } else if (v.getId() == R.id.ll_delete) {
            presenter.handleFiles(fileAdapter.getData(), 2);
        } else if (v.getId() == R.id.ll_share) {
            presenter.handleFiles(fileAdapter.getData(), 3);
        } else if (v.getId() == R.id.iv_sort_filter) {
            // Sorting needs scan results, so an empty view model list only shows a toast.
            if (CollectionUtils.isEmpty(scanViewModel.getFileList())) {
                showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
            showSortPopup();
        } else if (v.getId() == R.id.tv_allselec) {
            if (CollectionUtils.isEmpty(fileAdapter.getData())) {
                showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
            // The flag is flipped before refreshSelection so the fragment gets the new value, then
            // the label is set from it.
            isAllSelectChecked ^= true;
            refreshSelection();
            if (!isAllSelectChecked) {
                allSelectText2.setText(getString(cn.misatix.file.manager.R.string.all_select));
            } else {
                allSelectText2.setText(getString(cn.misatix.file.manager.R.string.all_not_select));
            }
        } else if (v.getId() == R.id.tv_cancel_edit) {
            // Cancelling edit mode clears the select-all state of every tab, not only the one on
            // screen.
            allSelectText2.setText("\u5168\u9009");
            isEditMode = false;
            refreshEditMode();
            isAllSelectChecked = false;
            for (Fragment fragment : tabFragments) {
                ((AllFileNewFrament) fragment).setSelectAll(isAllSelectChecked);
            }
        } else if (v.getId() == R.id.iv_search) {
            // Logs a search click event with the page title, then shows the dimmed search overlay.
            UmengEventHelper.onEvent(this, "Um_Event_SearchClick", "Um_Key_Frequency", this.pageTitle);
            searchLayout.setBackgroundResource(cn.misatix.file.manager.R.color.color_88000000);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setClickable(true);
            searchEdit.setFocusable(true);
            searchEdit.requestFocus();
            // The keyboard is shown 100 ms later, after the field has been given focus.
            searchEdit.postDelayed(this::showSearchKeyboard, 100L);
        } else if (v.getId() == R.id.tv_search_right) {
            // Closing search clears the text, which also resets the tab through the text listener,
            // then clears the tab's search, leaves edit mode and hides the keyboard.
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
            getCurrentFragment().clearSearch();
            isEditMode = false;
            refreshEditMode();
            getCurrentFragment().setEditMode(false);
            getCurrentFragment().setSelectAll(false);
            hideSoftInput(searchEdit);
        } else if (v.getId() == R.id.ll_import) {
            UmengEventHelper.onEvent(this, "Um_Event_NoFindFile", "Um_Key_PageFrom", this.pageTitle);
            // Opens the help page that matches the page title; a null title is treated as empty.
            String title = pageTitle == null ? "" : pageTitle;
            switch (title) {
                case "QQ/TIM":
                    startActivity(HelpDetailActivity.class,
                            HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_5,
                                    R.mipmap.help_detail_5, "\u6559\u7a0b2\uff1aQQ\u6587\u4ef6\u5bfc\u5165",
                                    "QQ\u6587\u4ef6\u5bfc\u5165")));
                    break;
                case "\u5938\u514b":
                    startActivity(HelpDetailActivity.class,
                            HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_7,
                                    R.mipmap.help_detail_7,
                                    "\u6559\u7a0b4\uff1a\u5938\u514b\u7f51\u76d8\u5bfc\u5165",
                                    "\u5938\u514b\u7f51\u76d8\u5bfc\u5165")));
                    break;
                case "\u5fae\u4fe1":
                    startActivity(HelpDetailActivity.class,
                            HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_4,
                                    R.mipmap.help_detail_4,
                                    "\u6559\u7a0b1\uff1a\u5fae\u4fe1\u6587\u4ef6\u5bfc\u5165",
                                    "\u5fae\u4fe1\u6587\u4ef6\u5bfc\u5165")));
                    break;
                case "\u767e\u5ea6\u7f51\u76d8":
                    startActivity(HelpDetailActivity.class,
                            HelpDetailActivity.createArguments(new HelpDataBean(R.mipmap.item_help_6,
                                    R.mipmap.help_detail_6,
                                    "\u6559\u7a0b3\uff1a\u767e\u5ea6\u7f51\u76d8\u5bfc\u5165",
                                    "\u767e\u5ea6\u7f51\u76d8\u5bfc\u5165")));
                    break;
                // Any other title opens nothing.
                default:
                    break;
            }
        } else if (v.getId() == R.id.tv_filter) {
            // The filter row (time, size, type) opens and closes under the toolbar.
            newFilterLayout.setVisibility(newFilterLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == R.id.ll_time_filter) {
            showTimeFilterPopup();
        } else if (v.getId() == R.id.ll_size_filter) {
            showSizeFilterPopup();
        } else if (v.getId() == R.id.ll_type_filter) {
            showTypeFilterPopup();
        } else if (v.getId() == R.id.ll_rescan || v.getId() == R.id.tv_rescan) {
            // The size and type picks are dropped with the scan, so their labels go back too.
            sizeFilterText.setText("大小");
            typeFilterText.setText("类型");
            resetScanState();
            startScan();
        }
    }

    /** Time filter of the current tab: a preset range (codes 2022001-4 from now back) or a picked one. */
    public final void showTimeFilterPopup() {
        // The popup is built once per scan; resetScanState drops it so the next one starts fresh.
        if (timePopup == null) {
            timePopup = new FilteNewTimeSelectDatepicker(this, new FilteNewTimeSelectDatepicker.TimeSelectListener() {
                @Override
                public void onTimeSelected(long startTime, long endTime) {
                    applyTimeFilter(startTime, endTime);
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void refresh(int filterType) {
                    // Preset codes index this table: 2022001 means no limit, and 2022002 gives now
                    // minus 7 * 86400000 ms, a 7-day window; only codes 2022001 to 2022004 fall
                    // inside the table.
                    long[] daysBack = {0L, 7L, 30L, 365L};
                    long days = daysBack[filterType - 2022001];
                    applyTimeFilter(days == 0 ? 0L : System.currentTimeMillis() - days * 24 * 60 * 60 * 1000, -1L);
                }
            });
        }
        timePopup.showPopupWindow(newFilterLayout);
    }

    /**
     * Stores the range and applies it to the current tab only.
     */
    public final void applyTimeFilter(long start, long end) {
        filterStartValue = start;
        filterEndValue = end;
        getCurrentFragment().filterTime(start, end);
    }

    /** Size filter of the current tab, by the bands of AllFileNewFrament.SIZE_BANDS. */
    public final void showSizeFilterPopup() {
        // Built once per scan with one option per size band, the first selected, ids counting up
        // from 2021061; the option's position goes to filterSize.
        if (sizeSelectPopup == null) {
            sizeOptions.clear();
            for (int i = 0; i < AllFileNewFrament.SIZE_BANDS.length; i++) {
                sizeOptions.add(new FilterOption(AllFileNewFrament.SIZE_BANDS[i], i == 0, 2021061 + i));
            }
            sizeSelectPopup = new FilteOnlyOneSelectDatepicker(this, sizeOptions, new FilteOnlyOneSelectDatepicker.SelectListener() {
                @Override
                public void onItemSelected(FilterOption bean, int position) {
                    sizeFilterText.setText(bean.getName());
                    getCurrentFragment().filterSize(position);
                }

                @Override
                public void dismiss() {
                }
            });
        }
        sizeSelectPopup.showPopupWindow(newFilterLayout);
    }

    /** Type filter of the current tab: "全部" or one of its extensions (built for the tab shown). */
    public final void showTypeFilterPopup() {
        // Rebuilt on every open, since the options depend on the tab on screen.
        typeOptions.clear();
        typeOptions.addAll(getCurrentFragment().typeOptions());
        typeSelectPopup = new FilteOnlyOneSelectDatepicker(this, typeOptions, new FilteOnlyOneSelectDatepicker.SelectListener() {
            @Override
            public void onItemSelected(FilterOption bean, int position) {
                selectedTypeName = bean.getName();
                typeFilterText.setText(selectedTypeName);
                // Position 0 is the all-types option and is passed as null, which clears the type
                // filter.
                getCurrentFragment().filterType(position == 0 ? null : bean.getName());
            }

            @Override
            public void dismiss() {
            }
        });
        typeSelectPopup.showPopupWindow(newFilterLayout);
    }

    /**
     * Back in edit mode only leaves edit mode once tabs exist; otherwise back shows the exit
     * dialog, and both cases return false, skipping the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isEditMode && !CollectionUtils.isEmpty(tabFragments)) {
                isEditMode = false;
                refreshEditMode();
                return false;
            }
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The new intent becomes the activity's intent and its extras are read again; no new scan is
     * started here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Removes the forever observer before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (scanViewModel != null) {
            scanViewModel.getScanResult().removeObserver(scanObserver);
        }
        super.onDestroy();
    }

    /**
     * Turns on edit mode and applies it to all views and tabs.
     */
    public void enterEditMode() {
        isEditMode = true;
        refreshEditMode();
    }

    /**
     * Lowers the shown count by the number of deleted paths before clearing them, for example 120
     * files with 3 selected gives a title count of 117.
     */
    @Override
    public void showDelFile() {
        fileCount -= selectedPaths.size();
        if (!TextUtils.isEmpty(pageTitle)) {
            titleTextTwo.setText(pageTitle + "(" + fileCount + ")");
        }
        selectedPaths.clear();
        // The tab reloads its data, then edit mode is left.
        getCurrentFragment().refreshAfterDelete();
        setEditMode(false);
    }

    public static void onSaveDialogConfirm() {
    }

    @Override
    public void showProgress(int num) {
    }

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void showTotalCount(int total) {
    }

    @Override
    public void onExportCanceled() {
    }

    @Override
    public void onDeleteFinished() {
    }

    @Override
    public void showFiles(List<FileSelectBean> files) {
    }

    @Override
    public void showImageList(List<ImageInfo> list) {
    }

    @Override
    public void showSelectedFiles(List<FileSelectBean> select) {
    }

    @Override
    public void onLoginRequired() {
    }

    @Override
    public void showRecoverFiles(List<FileSelectBean> selectList) {
    }

    @Override
    public void showShareFiles(List<FileSelectBean> selectList) {
    }

    @Override
    public void showAdHint(String hint, int adLocation) {
    }

    @Override
    public void onVipRequired() {
    }

    @Override
    public void showFilePath(String filepath) {
    }

    @Override
    public void showDeleteFiles(List<FileSelectBean> selectList) {
    }

    @Override
    public void showFreeExportNum(int watchAdFreeExportNum) {
    }

    @Override
    public void showExportFiles(List<FileSelectBean> select) {
    }

    @Override
    public void showOperateFiles(List<FileSelectBean> select, int opType) {
    }

    @Override
    public void onOperateFinished() {
    }

    @Override
    public void showCopyFiles(List<String> copypath) {
    }

    @Override
    public void showMoveFiles(List<String> movepath) {
    }

    @Override
    public void showNeedPsd(String unPath) {
    }

    @Override
    public void showTmpUnZipSuc(String zippath, String unZipFilePath, boolean isNeedPsd) {
    }

    /**
     * Turns each ImageScan state into view changes: START_SCAN clears the list, CHANGE updates the
     * list and progress, END_SCAN and STOP build the tabs and show the results, and CHECK redraws
     * the list.
     */
    public class ScanStateObserver implements Observer<ImageScan> {
        /**
         * Runs from a post on the list, 200 ms after each CHANGE state.
         */
        private void updateAdapterData(List list) {
            AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this).updateData(list);
        }

        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                AllRecoverListNewActivity.getFilterText(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                AllRecoverListNewActivity.getSearchIcon(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                AllRecoverListNewActivity.getNewFilterLayout(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                AllRecoverListNewActivity.getToolbarTwo(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                AllRecoverListNewActivity.getCollapsingToolbar(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ToolbarAnimUtils.showScanningHeader(AllRecoverListNewActivity.getCollapsingToolbar(AllRecoverListNewActivity.this));
                // The view model's list is cleared and the empty list is given to the adapter so
                // no earlier results show.
                AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).clearFiles();
                AllRecoverListNewActivity.getScanStatusText(AllRecoverListNewActivity.this)
                        .setText("\u6b63\u5728\u626b\u63cf\u4e2d");
                if (AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this) != null) {
                    AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this)
                            .updateData(AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).getFileList());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                // Progress starts at 1 so a scan that has started never shows 0 percent.
                int progress = 1;
                List list = AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).getFileList();
                // selectBeans points at the view model's list, so it shares that list object.
                AllRecoverListNewActivity.setSelectBeans(AllRecoverListNewActivity.this, list);
                if (!CollectionUtils.isEmpty(list)) {
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    AllRecoverListNewActivity.getEmptyContainer(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this) != null) {
                    // The adapter gets the list 200 ms later through a post on the list; the
                    // counts are set at once from the list size.
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this)
                            .postDelayed(() -> updateAdapterData(list), 200L);
                    AllRecoverListNewActivity.getPicNumText(AllRecoverListNewActivity.this).setText("" + list.size());
                    AllRecoverListNewActivity.getPicNumText1(AllRecoverListNewActivity.this).setText("" + list.size());
                    int scanCount = imageScan.getScanCount();
                    AllRecoverListNewActivity.this.totalScanCount = imageScan.getTotalCount();
                    // With a total of 0 no percentage is computed and the progress views keep
                    // their last values.
                    if (AllRecoverListNewActivity.getTotalScanCount(AllRecoverListNewActivity.this) != 0) {
                        // Integer percentage: 37 of 200 gives 3700 / 200 = 18; 1 of 500 gives 0,
                        // which keeps the starting 1; 200 of 200 gives 100, which is then capped.
                        int percent = scanCount * 100 / AllRecoverListNewActivity.getTotalScanCount(AllRecoverListNewActivity.this);
                        if (percent != 0) {
                            progress = percent;
                        }
                        // 100% is only shown once the scan has ended.
                        if (progress >= 100) {
                            progress = 99;
                        }
                        AllRecoverListNewActivity.getProgressText(AllRecoverListNewActivity.this)
                                .setText(String.valueOf(progress));
                        AllRecoverListNewActivity.getProgressText2(AllRecoverListNewActivity.this)
                                .setText("\u5df2\u626b\u63cf\u5230" + progress + "%");
                        AllRecoverListNewActivity.getProgressBar(AllRecoverListNewActivity.this).setProgress(progress);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // The view model is told to stop before the tabs are built from its final list.
                AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).stopScan();
                AllRecoverListNewActivity.getFilterText(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getSearchIcon(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.this.magicIndicator.setVisibility(View.VISIBLE);
                // Tabs are built here and in the STOP branch, so each finished or stopped scan
                // replaces them.
                AllRecoverListNewActivity.triggerInitTabs(AllRecoverListNewActivity.this);
                AllRecoverListNewActivity.getToolbarTwo(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getScanStatusText(AllRecoverListNewActivity.this)
                        .setText("\u626b\u63cf\u5b8c\u6210");
                AllRecoverListNewActivity.getRightText(AllRecoverListNewActivity.this).setText("\u5168\u9009");
                AllRecoverListNewActivity.getRightTextTwo(AllRecoverListNewActivity.this).setText("\u5168\u9009");
                AllRecoverListNewActivity.setScanCompleted(AllRecoverListNewActivity.this, true);
                AllRecoverListNewActivity.getProgressText(AllRecoverListNewActivity.this).setText(String.valueOf(100));
                AllRecoverListNewActivity.getProgressText2(AllRecoverListNewActivity.this)
                        .setText("\u5df2\u626b\u63cf\u5230100%");
                AllRecoverListNewActivity.getProgressBar(AllRecoverListNewActivity.this).setProgress(100);
                // The title count uses the adapter's size, while fileCount below uses the view
                // model's list.
                int size = AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this).getData().size();
                AllRecoverListNewActivity activity = AllRecoverListNewActivity.this;
                activity.fileCount = AllRecoverListNewActivity.getScanViewModel(activity).getFileList().size();
                if (!TextUtils.isEmpty(AllRecoverListNewActivity.getPageTitle(AllRecoverListNewActivity.this))) {
                    AllRecoverListNewActivity.getTitleTextTwo(AllRecoverListNewActivity.this)
                            .setText(AllRecoverListNewActivity.getPageTitle(AllRecoverListNewActivity.this) + "("
                                    + size + ")");
                }
                // The result header and dialog are shown only when the view model says so.
                if (AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).shouldShowResult()) {
                    ToolbarAnimUtils.showResultHeader(AllRecoverListNewActivity.getCollapsingToolbar(AllRecoverListNewActivity.this));
                    AllRecoverListNewActivity.triggerScanResultDialog(AllRecoverListNewActivity.this);
                }
                AllRecoverListNewActivity.getFileHeadLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.this.importLayout.setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.triggerStopScanAnimation(AllRecoverListNewActivity.this);
                // An empty result shows the empty view and hides the long-click hint; otherwise
                // the list and hint show.
                if (CollectionUtils.isEmpty(AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).getFileList())) {
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                    AllRecoverListNewActivity.getEmptyContainer(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    AllRecoverListNewActivity.getEmptyContainer(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                    AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                // Only redraws the list, for example after a check state changes in the data.
                if (AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this) != null) {
                    AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // A stopped scan shows the same tabs and results as a finished one, but it does
                // not call stopScan or set the progress to 100.
                AllRecoverListNewActivity.getFilterText(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getSearchIcon(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getToolbarTwo(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.this.magicIndicator.setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.triggerInitTabs(AllRecoverListNewActivity.this);
                AllRecoverListNewActivity.getFileHeadLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                AllRecoverListNewActivity.this.importLayout.setVisibility(View.VISIBLE);
                int size = AllRecoverListNewActivity.getFileAdapter(AllRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(AllRecoverListNewActivity.getPageTitle(AllRecoverListNewActivity.this))) {
                    AllRecoverListNewActivity.getTitleTextTwo(AllRecoverListNewActivity.this)
                            .setText(AllRecoverListNewActivity.getPageTitle(AllRecoverListNewActivity.this) + "("
                                    + size + ")");
                }
                AllRecoverListNewActivity activity = AllRecoverListNewActivity.this;
                activity.fileCount = AllRecoverListNewActivity.getScanViewModel(activity).getFileList().size();
                AllRecoverListNewActivity.triggerStopScanAnimation(AllRecoverListNewActivity.this);
                if (AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).shouldShowResult()) {
                    ToolbarAnimUtils.showResultHeader(AllRecoverListNewActivity.getCollapsingToolbar(AllRecoverListNewActivity.this));
                    AllRecoverListNewActivity.triggerScanResultDialog(AllRecoverListNewActivity.this);
                }
                if (CollectionUtils.isEmpty(AllRecoverListNewActivity.getScanViewModel(AllRecoverListNewActivity.this).getFileList())) {
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                    AllRecoverListNewActivity.getEmptyContainer(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    AllRecoverListNewActivity.getRecyclerView(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    AllRecoverListNewActivity.getEmptyContainer(AllRecoverListNewActivity.this).setVisibility(View.GONE);
                    AllRecoverListNewActivity.getHitLongClickLayout(AllRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
