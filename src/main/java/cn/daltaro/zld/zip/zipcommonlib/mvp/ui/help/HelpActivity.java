/*
 * Presents the help topics both as a RecyclerView of eleven fixed HelpDataBean entries and as
 * eleven hard-wired question rows, and routes a tap to the matching screen. The list path and the
 * question-row path both send the split-compression guide to HelpSfxActivity and the other topics
 * to HelpDetailActivity with the bean in the arguments. onClick maps row ids to fixed positions in
 * helpList, so the list order and the question rows must change together. Topic taps also report
 * Umeng events tagged by topic name.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonStaticLoadWebviewActivity;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.UmengEventHelper;
import cn.zalmevex.zip.allround.ViewClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    public RecyclerView recyclerView;
    public HelpImportAdapter adapter;

    /**
     * Replaced wholesale by initHelpData; the indices 0 to 10 used in onClick assume that method's
     * insertion order.
     */
    public ArrayList<HelpDataBean> helpList = new ArrayList<>();

    public TextView surveyTitleView;

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBar(this);
        setStatusBarDarkFont(true);

        // initHelpData writes to the adapter created in initView, so initView has to run before
        // initEventAndData fills the list.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_import;
    }

    @Override
    public void initEventAndData() {
        initHelpData();
    }

    public final void initView() {
        recyclerView = findViewById(R.id.rv_help);
        surveyTitleView = findViewById(R.id.tv_survey_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpImportAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The adapter only ever holds HelpDataBean items, so this cast holds; the title
                // check matches the exact string added at index 7.
                HelpDataBean item = (HelpDataBean) adapter.getItem(position);
                // Only the split-compression guide opens HelpSfxActivity; renaming the title at
                // index 7 without changing this string would send it to HelpDetailActivity
                // instead.
                if (item.getTille().equals("分卷压缩使用说明")) {
                    startActivity(HelpSfxActivity.class);
                } else {
                    startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(item));
                }
            }
        });
        // The back arrow gets its own ViewClickListener here, which replaces nothing else since it
        // is not passed to onClick.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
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
        findViewById(R.id.ll_question_11).setOnClickListener(this);
        findViewById(R.id.tv_navigation_bar_right).setOnClickListener(this);

        // The survey entry shows only when the stored course_entrance value is non-empty;
        // TextUtils.isEmpty treats null and "" alike, and the label gets " >" appended.
        String courseEntrance = (String) SpHelper.get("course_entrance", "");
        if (!TextUtils.isEmpty(courseEntrance)) {
            surveyTitleView.setText(courseEntrance + " >");
            surveyTitleView.setVisibility(View.VISIBLE);
            surveyTitleView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // survey_url is read at tap time, so the value stored when the tap happens is
                    // the one opened, not the one present at setup.
                    String survey_url = (String) SpHelper.get("survey_url", "");
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(survey_url, "问卷调查"));
                    UmengEventHelper.onEvent(HelpActivity.this, "Um_Event_Course_Click", "Um_Key_type", "其他：反馈统计");
                }
            });
        } else {
            surveyTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void inject() {
        // Falls back to a bare BasePresenter when none has been injected.
        if (presenter == null) {
            presenter = new BasePresenter<>();
        }
    }

    public final void initHelpData() {
        // Order is load-bearing: row ll_question_n reads index n-1, and index 7 holds the title
        // that list taps route to HelpSfxActivity.
        helpList = new ArrayList<>();
        helpList.add(new HelpDataBean(R.mipmap.item_help_1, R.mipmap.help_detail_1, "压缩步骤", "压缩步骤"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_2, R.mipmap.help_detail_2, "解压步骤", "解压步骤"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_3, R.mipmap.help_detail_3, "高版本系统授权", "高版本系统授权"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_4, R.mipmap.help_detail_4, "教程1：微信文件导入", "微信文件导入"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_7, R.mipmap.help_detail_5, "教程2：QQ文件导入", "QQ文件导入"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_6, R.mipmap.help_detail_6, "教程3：百度网盘导入", "百度网盘导入"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_5, R.mipmap.help_detail_7, "教程4：夸克网盘导入", "夸克网盘导入"));
        // Index 7 never reaches HelpDetailActivity by either path, because the list matches its
        // title and row 8 returns before the detail screen.
        helpList.add(new HelpDataBean(R.mipmap.item_help_8, R.mipmap.help_detail_3, "分卷压缩使用说明", "分卷压缩使用说明"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_8, R.mipmap.help_detail_8, "分卷解压/压缩步骤", "分卷解压/压缩步骤"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_10, R.mipmap.help_detail_10, "其他导入", "其他导入"));
        helpList.add(new HelpDataBean(R.mipmap.item_help_11, R.mipmap.help_detail_11, "文件名称后缀带【汉字】？", "文件名称后缀带【汉字】？"));
        // Hands helpList to the adapter as its data; later list taps read items back by position.
        adapter.setNewInstance(helpList);
    }

    @Override
    public void onClick(View v) {
        // Drops the tap when isFastClick() is true, before any navigation or event logging.
        if (isFastClick()) {
            return;
        }
        // Fallback: an id that matches none of the topic branches below still reaches the final
        // startActivity with the first topic.
        HelpDataBean helpDataBean = helpList.get(0);
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
            return;
        }
        if (id == R.id.tv_navigation_bar_right) {
            String helpUrl = "http://app-help.example/index/help/helpList";
            String title = "帮助中心";
            // Opens the help center in the static-load web view titled 帮助中心, then logs the
            // my_menu_help event.
            startActivity(CommonStaticLoadWebviewActivity.class, CommonStaticLoadWebviewActivity.buildArgs(helpUrl, title));
            // 友盟事件统计 用户点击查看帮助
            MobclickAgent.onEvent(this, "my_menu_help");
            return;
        }
        //点击官方客服
        if (id == R.id.tv_service) {
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(ServiceUrlProvider.getCustomerServiceUrl(), "官方客服"));
            return;
        }
        if (id == R.id.ll_question_1) {
            // Each row reports its own Um_Key_type label before the shared startActivity at the
            // end.
            helpDataBean = helpList.get(0);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "压缩教程");
        } else if (id == R.id.ll_question_2) {
            helpDataBean = helpList.get(1);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "解压教程");
        } else if (id == R.id.ll_question_3) {
            helpDataBean = helpList.get(2);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "高版本授权");
        } else if (id == R.id.ll_question_4) {
            helpDataBean = helpList.get(3);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "微信导入");
        } else if (id == R.id.ll_question_5) {
            helpDataBean = helpList.get(4);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "QQ导入");
        } else if (id == R.id.ll_question_6) {
            helpDataBean = helpList.get(5);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "百度云盘导入");
        } else if (id == R.id.ll_question_7) {
            helpDataBean = helpList.get(6);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "夸克导入");
        } else if (id == R.id.ll_question_8) {
            // Row 8 skips helpList and the detail screen, returning early just as the list path
            // does for the same topic.
            startActivity(HelpSfxActivity.class);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "分卷教程");
            return;
        } else if (id == R.id.ll_question_9) {
            // From row 9 on, row n still reads index n-1; index 7 is skipped only because row 8
            // returned above.
            helpDataBean = helpList.get(8);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "分卷解压/压缩步骤");
        } else if (id == R.id.ll_question_10) {
            helpDataBean = helpList.get(9);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "其他导入");
        } else if (id == R.id.ll_question_11) {
            helpDataBean = helpList.get(10);
            UmengEventHelper.onEvent(this, "Um_Event_Course_Click", "Um_Key_type", "文件名称后缀带【汉字】？");
        }
        // Reached by rows 1 to 7 and 9 to 11, and by the fallback, passing the chosen bean as a
        // Serializable extra.
        startActivity(HelpDetailActivity.class, HelpDetailActivity.createArguments(helpDataBean));
    }

}
