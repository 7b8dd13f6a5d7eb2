/*
 * Lists the user's earlier feedback in a pull-to-refresh list and lets them send new feedback
 * through a reused dialog. The presenter answers loadFeedbackList through showFeedbackList and a
 * finished submitFeedback through onFeedbackSubmitted. When AdSwitchUtil.isSwitchOn() is false,
 * the list is hidden, no list is requested, and a successful submit closes the screen. A true
 * KEY_FOR_ADD extra, read in beforeInit, opens the dialog as soon as initEventAndData finishes.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.FeedBackListAdapter;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.CollectionUtils;
import cn.zalmevex.zip.allround.FeedBackContract;
import cn.zalmevex.zip.allround.FeedBackPresenter;
import cn.zalmevex.zip.allround.FeedbackDialog;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity<FeedBackPresenter>
        implements FeedBackContract.IView {
    /**
     * Intent extra key: a true value makes the screen open the feedback dialog on start.
     */
    public static final String KEY_FOR_ADD = "key_for_add";
    public ImageView ivBack;
    public LinearLayout llAdd;
    public LinearLayout llEmpty;
    public SmartRefreshLayout refreshLayout;
    public TextView tvHint;
    public RecyclerView recyclerView;
    public FeedBackListAdapter adapter;

    /**
     * Page number sent to loadFeedbackList. Every path in this class sets it to 1 before loading,
     * and load-more is disabled, so only the first page is ever requested here.
     */
    public int page = 1;
    public boolean isRefresh = true;

    public boolean openAddOnStart = false;
    public FeedbackDialog feedbackDialog;

    /**
     * Builds the extras for starting this screen. putBoolean takes a primitive, so a null Boolean
     * throws when it is unboxed.
     */
    public static Bundle buildArgs(Boolean bool) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FOR_ADD, bool);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initEventAndData() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);

        ivBack = findViewById(R.id.iv_navigation_bar_left);
        llAdd = findViewById(R.id.ll_container_add);
        recyclerView = findViewById(R.id.recycler_view);
        llEmpty = findViewById(R.id.ll_container_empty);
        tvHint = findViewById(R.id.tv_hit);
        // Hint text of the empty-state layout; llEmpty is shown when the switch is off or the
        // presenter returns no items.
        tvHint.setText("暂无反馈消息");
        ivBack.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        llAdd.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                showFeedbackDialog();
            }
        });
        // openAddOnStart was set by readArguments during beforeInit, so the dialog opens only
        // after the list is set up and its first load has been requested.
        initRefreshLayout();
        initRecyclerView();
        if (openAddOnStart) {
            showFeedbackDialog();
        }
    }

    public final void initRefreshLayout() {
        // Only pull-down refresh is enabled, so the adapter never holds more than one page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            isRefresh = true;
            mPresenter.loadFeedbackList(1);
            // The spinner stops after a fixed 500 ms, not when the presenter answers, so it can
            // stop before the new list arrives.
            layout.finishRefresh(500);
        });
    }

    public final void initRecyclerView() {
        // Starts with no data; showFeedbackList later fills it through replaceData.
        adapter = new FeedBackListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With the switch off, no request is made from here, so showFeedbackList is not triggered
        // and only the empty view shows.
        if (AdSwitchUtil.isSwitchOn()) {
            llEmpty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            mPresenter.loadFeedbackList(page);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }


    }

    public final void showFeedbackDialog() {
        // The dialog is created once and reused. Its two fields are cleared and its listener is
        // set again on every show, so text from an earlier attempt does not reappear.
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog(mContext);
        }
        feedbackDialog.getContentEditText().setText("");
        feedbackDialog.getContactEditText().setText("");
        feedbackDialog.setOnDialogClickListener((content, contact) -> commitFeedback(content, contact));
        feedbackDialog.showDialog();
    }

    private void commitFeedback(String content, String contact) {
        // Empty or null content keeps the dialog open and shows a toast. An empty contact is
        // accepted.
        if (TextUtils.isEmpty(content)) {
            showToast("\u53cd\u9988\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        feedbackDialog.dismissDialog();
        // The presenter takes contact first, which is the reverse of the order the dialog callback
        // delivers them in.
        mPresenter.submitFeedback(contact, content);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FeedBackPresenter();
        }
    }

    @Override
    public void onFeedbackSubmitted() {
        // With the switch off, the list is hidden, so the screen just closes. With it on, the list
        // reloads from page 1 so the new entry can appear.
        if (!AdSwitchUtil.isSwitchOn()){
            finish();
        }else {
            page = 1;
            isRefresh = true;
            mPresenter.loadFeedbackList(page);
        }

    }

    @Override
    public void beforeInit() {
        StatusBarUtils.setStatusBarColor(this, this.getWindow(),
                R.color.bg_app,
                R.color.bg_app);
        // Must run before initEventAndData, because that method reads openAddOnStart.
        readArguments();
    }

    public void readArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields false, so the dialog then does not open on start.
            openAddOnStart = bundle.getBoolean(KEY_FOR_ADD);
        }
    }

    @Override
    public void showFeedbackList(List<UserFeedbackListBean> list) {
        // An empty result clears the adapter with a fresh list, so rows from an earlier load do
        // not remain after a refresh.
        if (CollectionUtils.isEmpty(list)) {
            llEmpty.setVisibility(View.VISIBLE);
            adapter.replaceData(new ArrayList<>());
        } else {
            llEmpty.setVisibility(View.GONE);
            adapter.replaceData(list);
        }
    }
}
