/*
 * Hosts a single fragment under a title bar, taking the title, the fragment and a status-bar
 * colour from the intent extras. The fragment instance travels in the extras as a Serializable.
 * readArguments restores it, and initView puts it into the frame container. A new intent rereads
 * the extras and rebuilds the view. Key presses go to the fragment first.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseFragment;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.StatusBarUtils;

import java.io.Serializable;

public class OneFragmentActivity extends BaseActivity {
    public static final String KEY_FRAGMENT = "key_fragment";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_COLOR = "key_color";
    public BaseFragment fragment;

    public TextView tvTitle;
    public String title;
    public int colorId;
    public ImageView ivBack;
    public View titleBar;

    /**
     * The fragment is cast to Serializable, so passing one that does not implement it throws
     * ClassCastException. colorId is used for both colour arguments of the status bar.
     */
    public static Bundle buildArgs(String title, Fragment fragment, int colorId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_FRAGMENT, (Serializable) fragment);
        bundle.putInt(KEY_COLOR, colorId);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_fragment;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void beforeInit() {
        // Arguments are read first because the status-bar call needs colorId.
        readArguments();
        StatusBarUtils.setStatusBarColor(this, this.getWindow(),
                colorId,
                colorId);
    }

    @Override
    public void initEventAndData() {
        initView();

    }

    public final void initView() {
        tvTitle = findViewById(R.id.tv_fragment_title);
        titleBar = findViewById(R.id.rl_title_bar);
        findViewById(R.id.iv_nav_back).setOnClickListener(view -> finish());
        tvTitle.setText(title);
        ivBack = findViewById(R.id.iv_nav_back);
        //添加Fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, makes a new intent swap out the previous fragment instead of
        // stacking a second one on top.
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();
    }

    public final void readArguments() {
        // Expects the extras built by buildArgs, with all three keys filled.
        Bundle bundle = this.getIntent().getExtras();
        title = bundle.getString(KEY_TITLE);
        fragment = (BaseFragment) bundle.getSerializable(KEY_FRAGMENT);
        colorId = bundle.getInt(KEY_COLOR);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readArguments();
        initView();
    }

    /**
     * 描述：Fragment 回退处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the fragment returns true, the key is consumed, for example a back press handled
        // inside the fragment. Otherwise the default handling runs, which can close the activity.
        if (fragment.onKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
