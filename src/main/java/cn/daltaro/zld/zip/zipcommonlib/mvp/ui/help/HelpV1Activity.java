/*
 * Shows a help menu of tutorial rows, plus links to a help-centre web page, a customer-service web
 * page and an optional survey. initEventAndData fills helpItems with nine entries in a fixed
 * order. onClick turns a tapped row into one of those entries by index and passes it to
 * HelpDetailActivity. Row 8 is the exception: it opens HelpSfxActivity instead, so rows after it
 * map one index lower. initView, called from setupWindow, attaches the listeners and shows the
 * survey link only when a stored title exists.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonStaticLoadWebviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.ViewClickListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpV1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * The order of entries matters, because onClick picks them by fixed index rather than by
     * matching anything in the entry.
     */
    public List<HelpDataBean> helpItems = new ArrayList<>();
    /**
     * Set only when the stored course_entrance text is non-empty; otherwise it is kept GONE.
     */
    public TextView surveyTitleView;

    @Override
    public void setupWindow() {
        StatusBarUtils.initStatusBar(this);
        setStatusBarLightMode(true);
        // The listeners and the survey link are set up during window setup, not in
        // initEventAndData.
        initView();
    }

    @Override
    public void inject() {
        // Creates a presenter only when none exists, so a repeated call keeps the first one.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_v1;
    }

    @Override
    public void initEventAndData() {
        // Starting from a new list means a repeated call replaces the entries instead of adding a
        // second copy of each.
        helpItems = new ArrayList<>();
        helpItems.add(new HelpDataBean(R.mipmap.item_help_1, R.mipmap.help_detail_1, "压缩步骤", "压缩步骤"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_2, R.mipmap.help_detail_2, "解压步骤", "解压步骤"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_3, R.mipmap.help_detail_3, "高版本系统授权", "高版本系统授权"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_4, R.mipmap.help_detail_4, "教程1：微信文件导入", "微信文件导入"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_5, R.mipmap.help_detail_5, "教程2：QQ文件导入", "QQ文件导入"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_6, R.mipmap.help_detail_6, "教程3：百度网盘导入", "百度网盘导入"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_7, R.mipmap.help_detail_7, "教程4：夸克网盘导入", "夸克网盘导入"));
        helpItems.add(new HelpDataBean(R.mipmap.item_help_8, R.mipmap.help_detail_8, "分卷解压/压缩步骤", "分卷解压/压缩步骤"));
        // Reuses the icon of the entry before it but has its own detail image; it sits at index 8
        // and is reached from row 10.
        helpItems.add(new HelpDataBean(R.mipmap.item_help_8, R.mipmap.help_detail_10, "教程5：其他导入", "其他导入"));
    }

    public final void initView() {
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_question_1).setOnClickListener(this);
        findViewById(R.id.ll_question_2).setOnClickListener(this);
        findViewById(R.id.ll_question_3).setOnClickListener(this);
        findViewById(R.id.ll_question_4).setOnClickListener(this);
        findViewById(R.id.ll_question_5).setOnClickListener(this);
        findViewById(R.id.ll_question_6).setOnClickListener(this);
        findViewById(R.id.ll_question_7).setOnClickListener(this);
        findViewById(R.id.ll_question_8).setOnClickListener(this);
        findViewById(R.id.ll_question_9).setOnClickListener(this);
        findViewById(R.id.ll_question_10).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_navigation_bar_right).setOnClickListener(this);
        surveyTitleView = findViewById(R.id.tv_survey_title);
        // A missing key gives the default "", which counts as empty and hides the survey link.
        String surveyTitle = (String) SpHelper.get("course_entrance", "");
        if (!TextUtils.isEmpty(surveyTitle)) {
            // For example, a stored title "Survey" is shown as "Survey >".
            surveyTitleView.setText(surveyTitle + " >");
            surveyTitleView.setVisibility(View.VISIBLE);
            surveyTitleView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // The URL is read again on each tap, so a value stored after setup is still
                    // picked up; a missing key passes "" to the web view.
                    String url = (String) SpHelper.get("survey_url", "");
                    HelpV1Activity.this.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(url, "问卷调查"));
                    UmengEventHelper.onEvent(HelpV1Activity.this, "Um_Event_Course_Click",
                            "Um_Key_type", "其他：反馈统计");
                }
            });
        } else {
            surveyTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap when isFastClick reports true, so a quick double tap does not open the
        // same page twice.
        if (isFastClick())
            return;
        // This default calls get(0) before the id is checked, so every tap, even on back or
        // service, needs helpItems to be non-empty.
        HelpDataBean data = helpItems.get(0);
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
            return;
        } else if (i == R.id.tv_navigation_bar_right) {
            // Opens the fixed help-centre address in the static web view and records the
            // my_menu_help analytics event.
            startActivity(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.buildArgs("http://help-center.example/index/help/helpList", "帮助中心"));
            MobclickAgent.onEvent(this, "my_menu_help");
            return;
        } else if (i == R.id.tv_service) {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(ServiceUrlProvider.getServiceUrl(), "官方客服"));
            return;
        } else if (i == R.id.ll_question_1) {
            data = helpItems.get(0);
        } else if (i == R.id.ll_question_2) {
            data = helpItems.get(1);
        } else if (i == R.id.ll_question_3) {
            data = helpItems.get(2);
        } else if (i == R.id.ll_question_4) {
            data = helpItems.get(3);
        } else if (i == R.id.ll_question_5) {
            data = helpItems.get(4);
        } else if (i == R.id.ll_question_6) {
            data = helpItems.get(5);
        } else if (i == R.id.ll_question_7) {
            data = helpItems.get(6);
        } else if (i == R.id.ll_question_8) {
            // Row 8 has no entry in helpItems and opens the collapsible SFX help page instead,
            // which is why rows 9 and 10 read indices 7 and 8.
            startActivity(HelpSfxActivity.class);
            return;
        } else if (i == R.id.ll_question_9) {
            data = helpItems.get(7);
        } else if (i == R.id.ll_question_10) {
            data = helpItems.get(8);
        }
        // Reached by rows 1 to 7, 9 and 10; for example, row 9 sends the entry at index 7, the
        // split-volume steps.
        startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(data));
    }
}
