/*
 * Hosts one PicCompressFragment in the fl_container frame and drives its edit state from the
 * navigation bar. Taps on the bar update this activity's editMode and allSelected flags, swap the
 * normal bar for the edit bar, and then push the same flags into the fragment. Activity results
 * are also forwarded to the fragment. A bus subscription for ShowPraiseCloseEvent opens a reusable
 * praise dialog on the main thread, and pressing back posts an event asking the main screen to
 * show its bottom tabs.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.MainActivityShowBottomTabEvent;
import cn.daltaro.zld.zip.zipcommonlib.core.event.ShowPraiseCloseEvent;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.InducePraiseDialog;
import cn.zalmevex.zip.allround.MainThreadScheduler;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.ui.fragment.PicCompressFragment;

public class PicCompressActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {


    public TextView titleView;
    public RelativeLayout navEditLayout;//导航栏右边家的编辑布局，包含取消，全选
    public TextView selectAllView;
    public RelativeLayout navigationBarLayout;
    public FrameLayout fragmentContainer;


    /**
     * Created in initEventAndData; onClick and onActivityResult call into it, so they assume that
     * method has already run.
     */
    public PicCompressFragment picCompressFragment;

    /**
     * Mirrors the fragment's select-all state and drives the label of selectAllView; it is reset
     * to false whenever edit mode is left.
     */
    public boolean allSelected;
    public boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_compress;
    }

    @Override
    public void initLayout() {
        StatusBarUtils.setStatusBar(this);
        setStatusBarLightMode(true);
        initView();
    }

    @Override
    public void initEventAndData() {
        // Reads presenter, so inject must already have set it; here the subscription is made
        // before the fragment is added.
        subscribePraiseCloseEvent();
        picCompressFragment = PicCompressFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The add followed by show places the fragment in fl_container; commit schedules the
        // transaction rather than running it immediately.
        ft.add(R.id.fl_container, picCompressFragment);
        ft.show(picCompressFragment);
        ft.commit();
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        navEditLayout = findViewById(R.id.rl_nav_edit);
        navigationBarLayout = findViewById(R.id.rl_navigation_bar);
        selectAllView = findViewById(R.id.tv_nav_allselec);
        fragmentContainer = findViewById(R.id.fl_container);

        titleView.setText("图片大小压缩");
        // Only a build whose package name equals this value gets the alternative title; every
        // other build keeps the title set just above.
        if (getPackageName().equals("cn.daltaro.zld.zipviewer")) {
            titleView.setText("图片智能压缩");
        }

        // All four controls share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_right).setOnClickListener(this);
        findViewById(R.id.tv_nav_cansel).setOnClickListener(this);
        findViewById(R.id.tv_nav_allselec).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (null == presenter) {
            presenter = new BasePresenter<>();
        }
    }

    public final void subscribePraiseCloseEvent() {
        // Events are observed on the main thread so the handler can show a dialog; the
        // subscription is handed to the presenter through addSubscription.
        presenter.addSubscription(RxBus.getInstance()
                .toObservable(ShowPraiseCloseEvent.class)
                .observeOn(MainThreadScheduler.scheduler())
                .subscribe(event -> onShowPraiseCloseEvent(event)));
    }

    private void onShowPraiseCloseEvent(ShowPraiseCloseEvent event) throws Exception {
        handlePraiseClose(event.getLocation());
    }

    public final void handlePraiseClose(int source) {
        showPraiseDialog();
    }

    public InducePraiseDialog praiseDialog;

    public final void showPraiseDialog() {
        // The dialog is built once and then reused; its config and listener are reapplied on every
        // call, so each showing uses the current induce-praise config.
        if (praiseDialog == null) {
            praiseDialog = new InducePraiseDialog(this);
        }
        praiseDialog.setConfig(AdSwitchUtil.getConfig().getInduce_praise_config());
        // Cancel does nothing here; confirm calls goPraise(true).
        praiseDialog.setListener(new InducePraiseDialog.PraiseDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                goPraise(true);
            }
        });

        praiseDialog.show();
    }


    /**
     * Entering edit mode hides the normal bar and shows the cancel/select-all bar. Leaving does
     * the reverse, clears allSelected and resets the label, so the next session starts unselected.
     * The fragment is not notified here; onClick does that.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            navigationBarLayout.setVisibility(View.GONE);
            navEditLayout.setVisibility(View.VISIBLE);
        } else {
            navigationBarLayout.setVisibility(View.VISIBLE);
            navEditLayout.setVisibility(View.GONE);
            selectAllView.setText("全选");
            allSelected = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Requires picCompressFragment to have been created; otherwise the forward has no target.
        picCompressFragment.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Posted before super so the event goes out while this activity is still open. The left
        // navigation button calls finish() directly and posts no such event.
        RxBus.getInstance().post(new MainActivityShowBottomTabEvent(true));
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.iv_navigation_bar_right) {
            // editMode is read only after setEditMode updates it, so the fragment receives true
            // here and false in the cancel branch.
            setEditMode(true);
            picCompressFragment.setEditMode(editMode);
        } else if (id == R.id.tv_nav_cansel) {
            setEditMode(false);
            picCompressFragment.setEditMode(editMode);
        } else if (id == R.id.tv_nav_allselec) {
            // Toggle example: from false, one tap sets true, shows all_not_select and tells the
            // fragment true; a second tap returns to false and shows all_select.
            allSelected = !allSelected;
            if (!allSelected) {
                selectAllView.setText(getString(R.string.all_select));
            } else {
                selectAllView.setText(getString(R.string.all_not_select));
            }
            picCompressFragment.setAllSelected(allSelected);
        }
    }
}
