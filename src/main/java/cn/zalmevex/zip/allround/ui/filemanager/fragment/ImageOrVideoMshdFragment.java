/*
 * Shows a three-column grid of file entries under sticky headers, loads them through an
 * ImageOrVideoPresenter, and lets the hosting ImageOrVideoFileMshdActivity drive a selection mode.
 * Start-up runs readArguments, setupListeners and then the presenter load. The presenter answers
 * through onFilesLoaded, which fills the adapter and rebuilds previewList. The sticky header
 * mirrors whichever row the decoration pins: its callback records that row in currentPosition.
 * Taps on the header's controls are replayed on that row's own views, after which the header is
 * resynchronised and selection changes are reported back to the activity.
 */
package cn.zalmevex.zip.allround.ui.filemanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.ImagePreviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyItemDecoration;
import cn.zalmevex.zip.allround.FileManagerContract2;
import cn.zalmevex.zip.allround.FileOpenUtils;
import cn.zalmevex.zip.allround.FooterViewFactory;
import cn.zalmevex.zip.allround.ImageOrVideoPresenter;
import cn.zalmevex.zip.allround.ListUtils;
import cn.zalmevex.zip.allround.R;
import cn.zalmevex.zip.allround.StickyChangeListener;
import cn.zalmevex.zip.allround.ui.filemanager.activity.ImageOrVideoFileMshdActivity;
import cn.zalmevex.zip.allround.ui.filemanager.adapter.ImgOrVideoMshdAdapter;
import cn.misatix.file.manager.widget.FileManagerOpView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageOrVideoMshdFragment extends BaseFragment<ImageOrVideoPresenter> implements FileManagerContract2.FileListView {
    /**
     * Bundle keys written by newInstance and read back by readArguments.
     */
    public static final String KEY_SOURCE_OF_JUMP = "key_source_of_jump";
    public static final String KEY_TYPE = "key_type";
    public ImgOrVideoMshdAdapter adapter;
    @BindView(R.id.fileManagerOpView)
    public FileManagerOpView fileManagerOpView;
    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.iv_file_selec)
    public ImageView ivFileSelec;
    @BindView(R.id.iv_loading_icon)
    public ImageView ivLoadingIcon;
    @BindView(R.id.iv_show)
    public ImageView ivShow;
    @BindView(R.id.ll_container_date)
    public LinearLayout llContainerDate;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.recycler_view_file)
    public RecyclerView recyclerViewFile;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.stickyHeadContainer)
    public StickyHeadContainer stickyHeadContainer;
    @BindView(R.id.tv_allselec)
    public TextView tvAllselec;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_empty_hit)
    public TextView tvEmptyHit;
    @BindView(R.id.tv_loading_hit)
    public TextView tvLoadingHit;
    /**
     * Both type and sourceOfJump come from the arguments and are passed unchanged to the
     * presenter; type 101 also decides which selection control setSelectMode and the header tap
     * show.
     */
    public int type;
    /**
     * Replaced by the presenter's list in onFilesLoaded, so after a load this field and the
     * adapter share that list rather than this initial empty one.
     */
    public List<FileBean> fileList = new ArrayList<>();
    /**
     * Holds only the item type 2 entries of fileList, in list order; openPreview hands it to the
     * preview screen.
     */
    public List<FileBean> previewList = new ArrayList<>();
    public int sourceOfJump;
    /**
     * Adapter position of the row currently pinned in the sticky header; onViewClicked replays
     * header taps on this row.
     */
    public int currentPosition = 0;

    /**
     * The first argument is the jump source and the second is the type, the reverse of the order
     * the keys are written below. For example, newInstance(1, 101) stores type 101 and source 1.
     */
    public static ImageOrVideoMshdFragment newInstance(int i, int i2) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, i2);
        bundle.putInt(KEY_SOURCE_OF_JUMP, i);
        ImageOrVideoMshdFragment imageOrVideoMshdFragment = new ImageOrVideoMshdFragment();
        imageOrVideoMshdFragment.setArguments(bundle);
        return imageOrVideoMshdFragment;
    }

    private void setupListeners() {
        // tv_date is looked up inside the header container, so the callback writes to the header's
        // own date text.
        final TextView textView = (TextView) this.stickyHeadContainer.findViewById(R.id.tv_date);
        this.stickyHeadContainer.setDataCallback(i -> {
            this.currentPosition = i;
            FileBean fileBean = this.adapter.getData().get(i);
            textView.setText(fileBean.getName());
            // Item type 3 rows only update the all-select label, so the callback returns before
            // touching the check icon and the arrow.
            if (fileBean.getItemType() == 3) {
                if (fileBean.isSelect()) {
                    this.tvAllselec.setText("取消全选");
                    return;
                } else {
                    this.tvAllselec.setText("全选");
                    return;
                }
            }
            if (fileBean.isSelect()) {
                this.ivFileSelec.setImageResource(R.mipmap.check_s);
            } else {
                this.ivFileSelec.setImageResource(R.mipmap.check_un);
            }
            // The arrow turns 90 degrees while the row's isShow flag is true and returns to 0
            // otherwise.
            if (fileBean.isShow()) {
                this.ivShow.setRotation(90.0f);
            } else {
                this.ivShow.setRotation(0.0f);
            }
        });
        this.recyclerViewFile.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        StickyItemDecoration stickyItemDecoration = new StickyItemDecoration(this.stickyHeadContainer, 3);
        stickyItemDecoration.setOnStickyChangeListener(new StickyChangeListener() {
            @Override
            public void onStickyShow(int i) {
                // Visibility 0 shows the header. Visibility 4 hides it but keeps its layout space,
                // and reset clears the pinned state before that hide.
                ImageOrVideoMshdFragment.this.stickyHeadContainer.scrollChild(i);
                ImageOrVideoMshdFragment.this.stickyHeadContainer.setVisibility(0);
            }

            @Override
            public void onStickyHide() {
                ImageOrVideoMshdFragment.this.stickyHeadContainer.reset();
                ImageOrVideoMshdFragment.this.stickyHeadContainer.setVisibility(4);
            }
        });
        this.recyclerViewFile.addItemDecoration(stickyItemDecoration);
        // The adapter starts on the same list object as fileList, and the footer is added before
        // the adapter is attached.
        ImgOrVideoMshdAdapter imgOrVideoMshdAdapter = new ImgOrVideoMshdAdapter(this.fileList);
        this.adapter = imgOrVideoMshdAdapter;
        imgOrVideoMshdAdapter.addFooterView(FooterViewFactory.createFooterView((Context) getActivity()));
        this.recyclerViewFile.setAdapter(this.adapter);
        this.adapter.setListener(() -> refreshActivityState());
        // Switches the host into edit mode only when not already selecting; returning false leaves
        // the long press unmarked as handled.
        this.adapter.setOnItemLongClickListener((baseQuickAdapter, view, i) -> {
            if (!this.adapter.isSelectMode() && getActivity() instanceof ImageOrVideoFileMshdActivity) {
                ((ImageOrVideoFileMshdActivity) getActivity()).switchToEditMode();
            }
            return false;
        });
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            FileBean fileBean = (FileBean) baseQuickAdapter.getItem(i);
            int itemViewType = baseQuickAdapter.getItemViewType(i);
            // In select mode a tap only toggles the item's flag, rebinds that row through setItem
            // and updates the activity's count; nothing is opened.
            if (this.adapter.isSelectMode()) {
                fileBean.setSelect(!fileBean.isSelect());
                this.adapter.setItem(i, fileBean);
                refreshActivityState();
                return;
            }
            // Outside select mode, type 2 items open the image preview and type 5 items go to
            // FileOpenUtils; taps on other types do nothing.
            if (itemViewType == 2) {
                openPreview(fileBean);
            } else if (itemViewType == 5) {
                FileOpenUtils.openFile(getActivity(), new File(fileBean.getPath()));
            }
        });
        this.adapter.setRecyclerView(this.recyclerViewFile);
        // Zero change duration and no change animations let setItem redraw a toggled cell in place
        // without a cross-fade.
        this.recyclerViewFile.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) this.recyclerViewFile.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void readArguments() {
        // Arguments are set only by newInstance, so a fragment built any other way has none and
        // this read fails.
        Bundle arguments = getArguments();
        this.sourceOfJump = arguments.getInt(KEY_SOURCE_OF_JUMP);
        this.type = arguments.getInt(KEY_TYPE);
    }

    private void refreshActivityState() {
        // Acts only when hosted by ImageOrVideoFileMshdActivity; under any other host, selection
        // changes are not reported.
        if (getActivity() instanceof ImageOrVideoFileMshdActivity) {
            ((ImageOrVideoFileMshdActivity) getActivity()).updateSelectedCount();
        }
    }

    public void setSelectMode(boolean z) {
        this.adapter.setSelectMode(z);
        // Entering select mode shows the label for type 101, or the check icon otherwise, and sets
        // both to their selected state. Leaving it resets both and hides them with visibility 8.
        if (z) {
            if (this.type == 101) {
                this.tvAllselec.setVisibility(0);
            } else {
                this.ivFileSelec.setVisibility(0);
            }
            this.tvAllselec.setText("取消全选");
            this.ivFileSelec.setImageResource(R.mipmap.check_s);
            return;
        }
        this.tvAllselec.setText("全选");
        this.ivFileSelec.setImageResource(R.mipmap.check_un);
        this.tvAllselec.setVisibility(8);
        this.ivFileSelec.setVisibility(8);
    }

    public void setAllSelected(boolean z) {
        // Delegates to the adapter only; the header's label and icon are not updated here.
        if (z) {
            this.adapter.selectAll();
        } else {
            this.adapter.clearSelection();
        }
    }

    public List<String> getSelectedPaths() {
        return this.adapter.getSelectedPaths();
    }

    public void resetSelectState() {
        this.tvAllselec.setVisibility(8);
        this.adapter.clearSelectMode();
    }

    public void reloadData() {
        // Same call as initData; each load answers through onFilesLoaded again, which replaces the
        // list and rebuilds previewList.
        this.mPresenter.loadFiles(this.sourceOfJump, this.type);
    }

    public void initData() {
        this.mPresenter.loadFiles(this.sourceOfJump, this.type);
    }

    @Override
    public void initEventAndData() {
        // readArguments must come first because the load below uses sourceOfJump and type.
        readArguments();
        showLoadingDialog();
        // The adapter must exist before loading starts, since onFilesLoaded fills it.
        setupListeners();
        initData();
    }

    @Override
    public void inject() {
        // Keeps a presenter that was already provided and creates one only when none exists.
        if (this.mPresenter == null) {
            this.mPresenter = new ImageOrVideoPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imageorvideo;
    }

    @OnClick({R.id.tv_allselec, R.id.iv_file_selec, R.id.stickyHeadContainer})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Clicks on the sticky header are forwarded, after a short delay, to the matching view of the item it shows
        if (id == R.id.iv_file_selec) {
            // After 200 ms the pinned row's own check view is clicked, then the header icon is set
            // from that row's isSelect, read after the click. If the row's view is not attached,
            // getViewByPosition returns null and no click happens, but the header is still
            // refreshed from the data.
            view.postDelayed(() -> {
                View itemView = this.adapter.getViewByPosition(this.currentPosition, R.id.iv_file_selec);
                if (itemView != null) {
                    itemView.performClick();
                }
                if (this.adapter.getData().get(this.currentPosition).isSelect()) {
                    this.ivFileSelec.setImageResource(R.mipmap.check_s);
                } else {
                    this.ivFileSelec.setImageResource(R.mipmap.check_un);
                }
                refreshActivityState();
            }, 200L);
        } else if (id != R.id.stickyHeadContainer) {
            // Clicks from any other id are ignored.
            if (id != R.id.tv_allselec) {
                return;
            }
            // Same replay for the all-select label: the row's label is clicked, then both header
            // controls follow the row's isSelect and the activity count is refreshed.
            view.postDelayed(() -> {
                View itemView = this.adapter.getViewByPosition(this.currentPosition, R.id.tv_allselec);
                if (itemView != null) {
                    itemView.performClick();
                }
                if (this.adapter.getData().get(this.currentPosition).isSelect()) {
                    this.tvAllselec.setText("取消全选");
                    this.ivFileSelec.setImageResource(R.mipmap.check_s);
                } else {
                    this.tvAllselec.setText("全选");
                    this.ivFileSelec.setImageResource(R.mipmap.check_un);
                }
                refreshActivityState();
            }, 200L);
        } else {
            // Taps on the header body click the row's date container. For type 101 the selection
            // controls are then resynchronised and the activity updated; otherwise only the arrow
            // rotation follows isShow.
            view.postDelayed(() -> {
                View itemView = this.adapter.getViewByPosition(this.currentPosition, R.id.ll_container_date);
                if (itemView != null) {
                    itemView.performClick();
                }
                if (this.type == 101) {
                    if (this.adapter.getData().get(this.currentPosition).isSelect()) {
                        this.tvAllselec.setText("取消全选");
                        this.ivFileSelec.setImageResource(R.mipmap.check_s);
                    } else {
                        this.tvAllselec.setText("全选");
                        this.ivFileSelec.setImageResource(R.mipmap.check_un);
                    }
                    refreshActivityState();
                    return;
                }
                if (this.adapter.getData().get(this.currentPosition).isShow()) {
                    this.ivShow.setRotation(90.0f);
                } else {
                    this.ivShow.setRotation(0.0f);
                }
            }, 200L);
        }
    }

    @Override
    public void onFilesLoaded(List<FileBean> list) {
        // The presenter's list becomes both fileList and the adapter's data, and the loading panel
        // is hidden with visibility 8.
        this.fileList = list;
        this.llLoading.setVisibility(8);
        this.adapter.setList(this.fileList);
        // previewList is cleared and refilled so it matches the latest load. For example, entries
        // [type 3, type 2 A, type 5, type 2 B] give previewList [A, B].
        this.previewList.clear();
        for (FileBean fileBean : this.fileList) {
            if (fileBean.getItemType() == 2) {
                this.previewList.add(fileBean);
            }
        }
        // The empty panel is shown (0) when the loaded list is empty and hidden (8) otherwise.
        if (ListUtils.isEmpty(this.fileList)) {
            this.llEmpty.setVisibility(0);
        } else {
            this.llEmpty.setVisibility(8);
        }
    }

    private void openPreview(FileBean fileBean) {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", (Serializable) this.previewList);
        // The position sent is the item's index within previewList, not its adapter position; in
        // the example above, tapping B sends index 1 with the list [A, B].
        bundle.putInt("key_current_postion", this.previewList.indexOf(fileBean));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
