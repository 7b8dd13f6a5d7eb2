/*
 * Lets the user turn personalised ad recommendations on or off. initView loads the stored
 * "personal_ad_on" flag into the switch, defaulting to true. Each change is saved back, passed to
 * TTAdManagerHolder and announced on RxBus as a PersonalityRecommendAdUpdataEvent. The left
 * navigation icon closes the screen.
 */
package cn.misatix.recover.business.ad.mvp.personalad;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.daltaro.zldkj.zldadlibrary.ttad.TTAdManagerHolder;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.RxBus;
import cn.zalmevex.zip.allround.SpHelper;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.misatix.recover.business.ad.R;

public class PersonalAdSetActivity extends BaseActivity implements View.OnClickListener {

    public Switch switchPersonal;

    @Override
    public void initContentView() {
        Window window = getWindow();
        StatusBarUtils.setSystemBarColors(this, window, R.color.bg_app, R.color.bg_app);
        setStatusBarLightMode(true);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_ad_set;
    }

    public final void initView() {
        switchPersonal = (Switch) findViewById(R.id.sw_personal);
        boolean isPersonalAdOn = (Boolean) SpHelper.get("personal_ad_on", Boolean.TRUE);
        // The saved value is applied before the listener is attached, so loading it does not
        // trigger a save or an event.
        switchPersonal.setChecked(isPersonalAdOn);
        switchPersonal.setOnCheckedChangeListener((buttonView, isChecked) -> savePersonalAdSetting(buttonView, isChecked));
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }


    /**
     * The value is persisted first, then applied to the ad SDK, then announced, so any subscriber
     * that reads SpHelper on the event sees the new value.
     */
    public static void savePersonalAdSetting(CompoundButton buttonView, boolean isChecked) {
        SpHelper.put("personal_ad_on", isChecked);
        TTAdManagerHolder.updatePersonalData(isChecked);
        RxBus.getInstance().post(new PersonalityRecommendAdUpdataEvent());
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void inject() {
        // A plain BasePresenter is created only when none is set, so an existing presenter is
        // kept.
        if (presenter == null) {
            presenter = new BasePresenter<>();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_navigation_bar_left) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
