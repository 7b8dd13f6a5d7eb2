/*
 * initView reads the two WeCom values and sets up the list with an empty adapter. initEventAndData
 * then calls loadProblems, which fills that adapter from one signed request. The contact button
 * passes wxId and wxCorId unchanged to FeatureSwitch, and both are null when the page had no
 * extras. The request sits in a CompositeDisposable that onDestroy clears.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpListPageBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.FeedBackActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.adapter.CustomerServiceProblemAdapter;
import cn.zalmevex.zip.allround.ApiClient;
import cn.zalmevex.zip.allround.FeatureSwitch;
import cn.zalmevex.zip.allround.RequestSigner;
import cn.zalmevex.zip.allround.RxObserver;
import cn.zalmevex.zip.allround.RxTransformers;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Customer-service page: the common questions with their answers (from the server), a button
 * that opens the contact ways (online service, WeChat, WeCom, hotline; wxId and corId are the
 * WeCom defaults) and one to the feedback page.
 */
public class CustomerServiceActivity extends BaseActivity<Object> {

    public static final String KEY_WX_ID = "key_wx_id";
    public static final String KEY_WX_CORID = "key_wx_corid";

    public String wxId;
    public String wxCorId;
    public RecyclerView rvProblem;
    public TextView tvEmpty;
    public CustomerServiceProblemAdapter problemAdapter;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Bundle for the launch intent; initView reads the same keys from the extras.
     */
    public static Bundle buildArgs(String wxId, String wxCorId) {
        Bundle args = new Bundle();
        args.putString(KEY_WX_ID, wxId);
        args.putString(KEY_WX_CORID, wxCorId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acty_customer_service;
    }

    @Override
    public void initView() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Either value may be null here and is still passed on by the contact button.
            wxId = args.getString(KEY_WX_ID);
            wxCorId = args.getString(KEY_WX_CORID);
        }
        StatusBarUtils.setStatusBar(this);
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("联系客服");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_contact_service).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                FeatureSwitch.openCustomerService(CustomerServiceActivity.this, wxId, wxCorId);
            }
        });
        findViewById(R.id.ll_feedback).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(FeedBackActivity.class);
            }
        });
        tvEmpty = findViewById(R.id.tv_empty);
        rvProblem = findViewById(R.id.rv_problem);
        rvProblem.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the list view has an adapter before the request answers;
        // loadProblems replaces its data.
        problemAdapter = new CustomerServiceProblemAdapter(R.layout.item_customer_service_problem, new ArrayList<>());
        rvProblem.setAdapter(problemAdapter);
    }

    @Override
    public void initEventAndData() {
        loadProblems();
    }

    /** The common questions; the empty text shows when there are none or they failed to load. */
    public final void loadProblems() {
        disposables.add(ApiClient.getInstance().getApis()
                .getCustomerServiceProblems(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult())
                .compose(RxTransformers.applyIoMain())
                .subscribeWith(new RxObserver<List<HelpListPageBean>>(this) {
                    @Override
                    public void onNext(List<HelpListPageBean> list) {
                        // The adapter's data is replaced by the server's list rather than added
                        // to.
                        problemAdapter.setList(list);
                        // With an empty list the page shows the empty text instead of rows.
                        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs first; the empty text then shows
                        // even if questions from an earlier load are still listed.
                        super.onError(e);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Checks the adapter's data rather than the last reply, so the text
                        // matches what is really shown; for example, three listed questions hide
                        // it.
                        tvEmpty.setVisibility(problemAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cancels the request if the page closes before it answers, so no callback touches the
        // removed views.
        disposables.clear();
        super.onDestroy();
    }
}
