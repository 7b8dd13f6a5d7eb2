package cn.daltaro.zld.zip.zipcommonlib.core.bean.main;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

/**
 * Asks the main screen to fill a tab's ad views: the animated ad icon, the ad container and the
 * bottom ad bar of the tab of the given type.
 */
public class TabAdInitEvent {
    private BaseActivity context;
    private ImageView _adAnimation;
    private ViewGroup _rlShowAd;
    private ViewGroup _llBottomTabAd;
    private int type;

    public TabAdInitEvent(BaseActivity context, ImageView adAnimation, ViewGroup rlShowAd, ViewGroup llBottomTabAd, int type) {
        this.context = context;
        this._adAnimation = adAnimation;
        this._rlShowAd = rlShowAd;
        this._llBottomTabAd = llBottomTabAd;
        this.type = type;
    }

    public BaseActivity getContext() {
        return context;
    }

    public ImageView get_adAnimation() {
        return _adAnimation;
    }

    public ViewGroup get_rlShowAd() {
        return _rlShowAd;
    }

    public ViewGroup get_llBottomTabAd() {
        return _llBottomTabAd;
    }

    public int getType() {
        return type;
    }
}
