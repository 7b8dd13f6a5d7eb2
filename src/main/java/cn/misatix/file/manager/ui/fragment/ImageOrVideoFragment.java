/*
 * Shows a grid of image or video files with a sticky date header. The files come from the
 * presenter's loadFiles, called with the jump source and type read from the fragment arguments.
 * The presenter hands the list back through onFilesLoaded, which fills the adapter. The sticky
 * header mirrors the header item at the shared position field. A tap on the sticky header is
 * passed on to that item's real view after a short delay, and the header's label and icons are
 * then refreshed from the item's bean. Any selection change is reported to a hosting
 * ImageOrVideoFileActivity so it can recount the selected files.
 */
package cn.misatix.file.manager.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyItemDecoration;
import cn.zalmevex.zip.allround.AppRatingHelper;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.ExternalAppLauncher;
import cn.zalmevex.zip.allround.FileRenamer;
import cn.zalmevex.zip.allround.ImageOrVideoContract;
import cn.zalmevex.zip.allround.ImageOrVideoPresenter;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.StickyChangeListener;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.activity.ImageOrVideoFileActivity;
import cn.misatix.file.manager.ui.adapter.ImgOrVideoAdapter;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's callback for loaded and deleted files, and as the click listener for the
 * sticky header's select label, select icon and container.
 */
public class ImageOrVideoFragment extends BaseFragment<ImageOrVideoPresenter>
        implements ImageOrVideoContract.Callback, View.OnClickListener {

    public RecyclerView recyclerView;
    public RelativeLayout mainLayout;

    // 文件管理操作视图
    public FileManagerOpView fileManagerOpView;

    // 空视图
    public LinearLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyHitText;

    // 加载视图
    public LinearLayout loadingLayout;
    public ImageView loadingIcon;
    public TextView loadingHitText;

    public TextView allSelectText;

    public TextView dateText;
    public ImageView showIcon;
    public ImageView fileSelectIcon;

    /**
     * Adapter index of the item the sticky header currently mirrors; updateDateHeader sets it, and
     * the three delayed click handlers read it to find the bean and item view to act on.
     */
    public int position = 0;// 当前吸顶头部对应的item位置

    public LinearLayout longClickHintLayout;  // 长按提示布局

    // 吸顶头部视图
    public StickyHeadContainer stickyHeadContainer;
    public LinearLayout dateContainer;

    /**
     * Replaced by the presenter's list in onFilesLoaded; until then it is the empty list the
     * adapter is built on.
     */
    public List<FileBean> allFiles = new ArrayList<>();// 所有文件

    public ImgOrVideoAdapter adapter;// 适配器

    // 有效文件列表
    public List<FileBean> itemFiles = new ArrayList<>();

    // 常量定义
    // 文件来源键值
    public static final String KEY_SOURCE_OF_JUMP = "key_source_of_jump";
    // 文件类型键值
    public static final String KEY_TYPE = "key_type";
    // 跳转来源
    public int jumpSource;
    // 文件类型
    public int type;

    /**
     * Runs 200 ms after a tap on the sticky header's select label. It clicks the real item's label
     * only if getViewByPosition finds that view on screen, and does nothing when it returns null.
     * It then reads isSelect from the bean at position, so the header shows the bean's state even
     * when no click was passed on.
     */
    private void handleAllSelectClick() {
        new StringBuilder().append("curpostion:").append(position);
        View itemView = adapter.getViewByPosition(position, R.id.tv_allselec);
        if (itemView != null) {
            itemView.performClick();
        }
        if (adapter.getData().get(position).isSelect()) {
            allSelectText.setText(getString(R.string.all_select_cancel));
            fileSelectIcon.setImageResource(R.mipmap.check_s);
        } else {
            allSelectText.setText(getString(R.string.all_select));
            fileSelectIcon.setImageResource(R.mipmap.check_un);
        }
        notifyParentActivity();
    }

    /**
     * Stores type and jumpSource under the two key constants, which loadArguments reads back; a
     * fragment made any other way has no arguments.
     */
    public static ImageOrVideoFragment newInstance(int jumpSource, int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putInt(KEY_SOURCE_OF_JUMP, jumpSource);
        ImageOrVideoFragment fragment = new ImageOrVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imageorvideo;
    }

    public void initData() {
        mPresenter.loadFiles(jumpSource, type);
    }

    @Override
    public void initEventAndData() {
        // Arguments must be read first because initData passes jumpSource and type to the
        // presenter; before that, both fields still hold 0.
        loadArguments();
        showLoadingDialog();
        initData();
        initRecycleView();
    }

    public final void initRecycleView(){
        // 设置头部日期
        TextView dateHeader = stickyHeadContainer.findViewById(R.id.tv_date);
        // The sticky container reports the adapter position it is showing, and updateDateHeader
        // copies that item's name and state into the header.
        stickyHeadContainer.setDataCallback(pos -> updateDateHeader(dateHeader, pos));

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration is given the same span count, 3, as the grid layout manager, so the two
        // agree on how items fall into rows.
        StickyItemDecoration decoration = new StickyItemDecoration(stickyHeadContainer, 3);
        decoration.setOnStickyChangeListener(new StickyChangeListener() {
            @Override
            public void onStickyHide() {
                // Resetting before hiding means the next onStickyShow starts from a fresh
                // container state.
                stickyHeadContainer.reset();
                stickyHeadContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStickyShow(int position) {
                stickyHeadContainer.scrollChild(position);
                stickyHeadContainer.setVisibility(View.VISIBLE);
            }
        });
        recyclerView.addItemDecoration(decoration);
        // The adapter starts on the current, empty allFiles; onFilesLoaded later gives it the
        // loaded list through setList.
        adapter = new ImgOrVideoAdapter(allFiles);
        adapter.addFooterView(ServiceUrlProvider.getFooterView(getActivity()));
        adapter.setEditMode(true);
        recyclerView.setAdapter(adapter);

        adapter.setSelectListener(this::onBeanUpdated);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setRecyclerView(recyclerView);
        // 取消item变更动画，避免刷新时闪烁
        recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mainLayout = view.findViewById(R.id.rl_main);
        recyclerView = view.findViewById(R.id.recycler_view_file);

        // 文件管理操作视图
        fileManagerOpView = view.findViewById(R.id.fileManagerOpView);
        
       // 空视图
        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyIcon = view.findViewById(R.id.iv_empty_icon);
        emptyHitText = view.findViewById(R.id.tv_empty_hit);
        
        // 加载视图
        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingIcon = view.findViewById(R.id.iv_loading_icon);
        loadingHitText = view.findViewById(R.id.tv_loading_hit);

        //列表头部视图
        stickyHeadContainer = view.findViewById(R.id.stickyHeadContainer);
        dateContainer = view.findViewById(R.id.ll_container_date);
        showIcon = view.findViewById(R.id.iv_show);
        dateText = view.findViewById(R.id.tv_date);
        allSelectText = view.findViewById(R.id.tv_allselec);
        fileSelectIcon = view.findViewById(R.id.iv_file_selec);

        longClickHintLayout = view.findViewById(R.id.ll_hit_longclick);

        // 设置点击监听器
        view.findViewById(R.id.tv_allselec).setOnClickListener(this);
        view.findViewById(R.id.iv_file_selec).setOnClickListener(this);
        view.findViewById(R.id.stickyHeadContainer).setOnClickListener(this);
    }

    @Override
    public void inject() {
        // Creates a presenter only if none is set, so one that is already set is kept.
        if (mPresenter == null) {
            mPresenter = new ImageOrVideoPresenter();
        }
    }

    // 加载参数
    public final void loadArguments(){
        // Requires arguments from newInstance; getArguments returns null otherwise and the getInt
        // calls would throw.
        Bundle parameter = getArguments();
        jumpSource = parameter.getInt(KEY_SOURCE_OF_JUMP);
        type = parameter.getInt(KEY_TYPE);
    }
    
    public java.util.List<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }
    
    public void setAllSelected(boolean selected) {
        if (selected) {
            adapter.selectAll();
        } else {
            adapter.deselectAll();
        }
    }
    
    /**
     * Only a hosting ImageOrVideoFileActivity is told to recount. instanceof is false for a null
     * activity, so a detached fragment does nothing.
     */
    public final void notifyParentActivity() {
        if (getActivity() instanceof ImageOrVideoFileActivity) {
            ((ImageOrVideoFileActivity) getActivity()).updateSelectedCount();
        }
    }
    
    public void removeSelectedItems() {
        // Walks the live adapter list and steps the index back after each removal, so the item
        // that shifts into the freed slot is still checked. Example: with [A selected, B selected,
        // C], A is removed, i goes back to 0, B is removed, i goes back to 0 again, and C stays.
        for (int i = 0; i < adapter.getData().size(); i++) {
            FileBean item = adapter.getData().get(i);
            if (item != null && item.isSelect()) {
                adapter.remove(item);
                i--; // 因为删除后列表长度变化，需要调整索引
            }
        }
    }

    public void setEditMode(boolean editMode) {
        adapter.setEditMode(editMode);

        if (editMode) {
            // 显示选择相关的UI元素
            if (type == 101) {
                allSelectText.setVisibility(View.VISIBLE);
            } else {
                fileSelectIcon.setVisibility(View.VISIBLE);
            }
            // 设置默认值为全选状态
            allSelectText.setText(getString(R.string.all_select_cancel));
            fileSelectIcon.setImageResource(R.mipmap.check_s);
            longClickHintLayout.setVisibility(View.GONE);
        } else {
            // 默认显示全选
            allSelectText.setText(getString(R.string.all_select));
            fileSelectIcon.setImageResource(R.mipmap.check_un);
            // 隐藏所有选择相关的UI元素
            allSelectText.setVisibility(View.GONE);
            fileSelectIcon.setVisibility(View.GONE);
            longClickHintLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void reloadData() {
        mPresenter.loadFiles(jumpSource, type);
    }

    public void hideSelectAll() {
        allSelectText.setVisibility(View.GONE);
        adapter.exitEditMode();
    }

    @Override
    public void onClick(View view) {
        // Each branch runs its handler 200 ms later on the view's queue, so the handler reads
        // position and the bean state as they are at that time, not at the moment of the tap.
        int id = view.getId();
        if (id == R.id.tv_allselec) {
            view.postDelayed(this::handleAllSelectClick, 200);
        } else if (id == R.id.iv_file_selec) {
            view.postDelayed(this::handleFileSelectClick, 200);
        } else if (id == R.id.stickyHeadContainer) {
            view.postDelayed(this::handleDateClick, 200);
        }
    }

    // 更新吸顶头部视图
    private void updateDateHeader(TextView dateHeader, int pos) {
        position = pos;
        FileBean bean = adapter.getData().get(pos);
        dateHeader.setText(bean.getName());

        // Item type 3 drives only the text label. Every other type drives the check icon and the
        // arrow, which is turned 90 degrees when isShow is true and left at 0 otherwise.
        if (bean.getItemType() == 3) {
            if (bean.isSelect()) {
                allSelectText.setText(getString(R.string.all_select_cancel));
            } else {
                allSelectText.setText(getString(R.string.all_select));
            }
        } else {
            if (bean.isSelect()) {
                fileSelectIcon.setImageResource(R.mipmap.check_s);
            } else {
                fileSelectIcon.setImageResource(R.mipmap.check_un);
            }
            // 显示展开/收起状态
            if (bean.isShow()) {
                showIcon.setRotation(90f);
            } else {
                showIcon.setRotation(0f);
            }
        }
    }

    private void onBeanUpdated(FileBean updatedBean) {
        // 处理 item 更新后的逻辑
        notifyParentActivity();
    }

    /**
     * Returns false in every case, so the long press is reported to BaseQuickAdapter as not
     * consumed.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        boolean isEditMode = this.adapter.isEditMode();
        
        if (!isEditMode) {
            if (getActivity() instanceof ImageOrVideoFileActivity) {
                ImageOrVideoFileActivity activity = (ImageOrVideoFileActivity) getActivity();
            }
        }
        return false;
    }

    /**
     * Passes the tap on to the real item's date container when it is on screen, then refreshes the
     * header from the bean at position. For type 101 it copies the selection state and notifies
     * the activity; for any other type it copies only the arrow rotation.
     */
    private void handleDateClick() {
        View itemView = adapter.getViewByPosition(position, R.id.ll_container_date);
        if (itemView != null) {
            itemView.performClick();
        }

        if (type == 101) {
            if (adapter.getData().get(position).isSelect()) {
                allSelectText.setText(getString(R.string.all_select_cancel));
                fileSelectIcon.setImageResource(R.mipmap.check_s);
            } else {
                allSelectText.setText(getString(R.string.all_select));
                fileSelectIcon.setImageResource(R.mipmap.check_un);
            }
            notifyParentActivity();
        } else {
            if (adapter.getData().get(position).isShow()) {
                showIcon.setRotation(90f);
            } else {
                showIcon.setRotation(0f);
            }
        }
    }

    /**
     * Same pattern as handleAllSelectClick, but for the check icon: the click is passed on, the
     * icon is set from the bean at position, and the activity is notified.
     */
    private void handleFileSelectClick() {
        View itemView = adapter.getViewByPosition(position, R.id.iv_file_selec);
        if (itemView != null) {
            itemView.performClick();
        }
        if (adapter.getData().get(position).isSelect()) {
           fileSelectIcon.setImageResource(R.mipmap.check_s);
        } else {
           fileSelectIcon.setImageResource(R.mipmap.check_un);
        }
        notifyParentActivity();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FileBean fileBean = (FileBean) adapter.getItem(position);
        // This local shadows the fragment's type field. It holds the adapter's view type for the
        // clicked row, which picks how the file is opened.
        int type = adapter.getItemViewType(position);
        
        // 如果是编辑模式，处理选择逻辑
        if (this.adapter.isEditMode()) {
            // Flips the bean's own flag, and replaceItem makes the row redraw with the new state.
            fileBean.setSelect(!fileBean.isSelect());
            this.adapter.replaceItem(position, fileBean);
            notifyParentActivity();
        } else {
            // 非编辑模式跳转文件页面
            UmengEventHelper.trackEvent(getActivity(), "Um_Event_FilePreview", "Um_Key_FileInfo", FileRenamer.encode(fileBean.getPath()));

            // View type 2 goes to AppRatingHelper with the jump source, and view type 5 is opened
            // through ExternalAppLauncher. The cast needs the host to be a BaseActivity. Other
            // view types do nothing.
            if (type == 2) {
                AppRatingHelper.handleItemClick(getActivity(), fileBean, jumpSource);
            } else if (type == 5) {
                ExternalAppLauncher.openFile((cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity) getActivity(), fileBean.getPath(), 1);
            }
        }
    }

    @Override
    public void onItemChanged(FileBean bean) {

    }

    @Override
    public void onFilesLoaded(java.util.List<FileBean> files) {
        this.allFiles = files;
        this.loadingLayout.setVisibility(View.GONE);
        // Each load turns edit mode back on, which resets the header to the selected look
        // described in setEditMode.
        this.setEditMode(true);
        // 重置适配器数据
        adapter.setList(allFiles);
        // 有效数据文件列表
        itemFiles.clear();
        // itemFiles is cleared and rebuilt on every load, so a reload never leaves stale entries.
        // It keeps only beans of item type 2.
        for (FileBean file: this.allFiles) {
            // 有效文件
            if (file.getItemType() == 2){
                this.itemFiles.add(file);
            }
        }
        // 空界面
        if (CollectionUtils.isEmpty(allFiles)) {
            emptyLayout.setVisibility(View.VISIBLE);
            longClickHintLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            longClickHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFilesDeleted(java.util.List<String> deletedPaths) {
        // Skips everything when the adapter has not been built yet. For each deleted path it
        // removes every adapter entry with that path and the same object from allFiles. The index
        // is stepped back after each removal so neighbouring matches are not skipped; the work
        // grows with paths times items.
        if (adapter != null) {
            for (String path : deletedPaths) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    FileBean item = adapter.getData().get(i);
                    if (item != null && item.getPath() != null && path.equals(item.getPath())) {
                        adapter.remove(item);
                        // 从allFiles列表中移除
                        allFiles.remove(item);
                        i--; // 因为删除后列表长度变化，需要调整索引
                    }
                }
            }

        }
    }
}
