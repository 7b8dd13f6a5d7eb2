package cn.daltaro.zld.zip.zipcommonlib.core.event.adevent;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

/**
 * Asks the main screen to show an interstitial ad over the given activity; adLocation tells the
 * calling function, and the activity continues its work when the ad is done.
 */
public class ShowInsertAdEvent {
    private BaseActivity activity;
    private int adLocation;

    public ShowInsertAdEvent(BaseActivity activity, int adLocation) {
        this.activity = activity;
        this.adLocation = adLocation;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public int getAdLocation() {
        return adLocation;
    }
}
