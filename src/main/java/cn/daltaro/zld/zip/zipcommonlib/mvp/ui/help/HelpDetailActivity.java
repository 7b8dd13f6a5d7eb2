/*
 * Shows one help topic's detail title and full image, taken from a HelpDataBean passed as a
 * Serializable extra under KEY_FOR_DATA. Callers build that extra with createArguments. initView
 * binds the views, and initEventAndData then loads the bean and fills them, or finishes at once
 * when no bean arrived.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpDataBean;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.ViewClickListener;

public class HelpDetailActivity extends BaseActivity {

    public static final String KEY_FOR_DATA = "key_for_data";

    public ImageView detailImage;
    public HelpDataBean helpData;
    public TextView titleView;

    public static Bundle createArguments(HelpDataBean helpDataBean) {
        Bundle arg = new Bundle();
        // Stored as a Serializable extra, so HelpDataBean has to keep implementing Serializable
        // for this call to compile.
        arg.putSerializable(KEY_FOR_DATA, helpDataBean);
        return arg;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBar(this);
        setStatusBarDarkFont(true);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_detail;
    }

    @Override
    public void initEventAndData() {
        loadHelpData();
        // Missing extras or a missing key both leave helpData null; finishing here keeps the two
        // lines below from dereferencing it.
        if (helpData == null) {
            finish();
            return;
        }
        titleView.setText(helpData.getDetailTitle());
        detailImage.setImageResource(helpData.getDetail());
    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        detailImage = findViewById(R.id.iv_detail);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void inject() {
        if (presenter == null) {
            presenter = new BasePresenter<>();
        }
    }

    public final void loadHelpData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getSerializable returns null when the key is absent; a value of another type
            // would throw ClassCastException at this cast.
            helpData = (HelpDataBean) bundle.getSerializable(KEY_FOR_DATA);
        }
    }

}
