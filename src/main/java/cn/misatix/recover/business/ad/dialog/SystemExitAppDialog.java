/*
 * Shows an exit-confirmation dialog that can carry an ad above its buttons. The host stores the ad
 * view and an ExitCallback through setAdViewAndCallback before the view is built. initView then
 * moves the ad into the container, and a one-shot pre-draw listener resizes the ad once its height
 * is known. setAdView can swap the ad after the view exists, and clearAd empties the container;
 * button clicks go to the stored ExitCallback.
 */
package cn.misatix.recover.business.ad.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.daltaro.zld.zip.zipcommonlib.widget.BaseDialogFragment;
import cn.zalmevex.zip.allround.AdSwitchUtil;
import cn.zalmevex.zip.allround.BusinessAdUtils;
import cn.zalmevex.zip.allround.NonNull2;
import cn.zalmevex.zip.allround.NonNullAnnotation;
import cn.misatix.recover.business.ad.R;

public class SystemExitAppDialog extends BaseDialogFragment {

    /**
     * Null until initView runs, so setAdView and clearAd do nothing to the layout before then.
     */
    public LinearLayout adContainer;
    public View adView;
    public ExitCallback callback;

    public boolean isAdViewEmpty() {
        if (adView == null) {
            return true;
        } else {
            return false;
        }
    }

    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    public interface ExitCallback {
        void cancel();

        void onConfirm();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    public void initView(View rootView) {
        adContainer = rootView.findViewById(R.id.ll_channel_ad);
        // Hidden by default and shown only when an ad is attached below.
        adContainer.setVisibility(View.GONE);

        rootView.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only notifies the callback and leaves the dialog open, so closing it is
                // up to the callback.
                if (callback != null)
                    callback.cancel();
            }
        });
        rootView.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm dismisses first, so the callback runs after the dialog is already
                // closing.
                dismiss();
                if (callback != null)
                    callback.onConfirm();
            }
        });

        // The ad is shown only if one is stored, the container exists and none of the three
        // AdSwitchUtil checks reports ads as off, restricted or blocked.
        if (adView != null && adContainer != null && !AdSwitchUtil.isAdSwitchOff() && !AdSwitchUtil.isAdRestricted() && !AdSwitchUtil.isAdBlocked()) {
            // 通过 ViewTreeObserver 监听布局完成事件
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the resize runs on the first draw pass only, rather than
                    // resetting the layout params on every frame.
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);


                    // 在布局完成后获取 View 的高度
                    int height = adView.getHeight();
                    // A zero height means the ad is not measured yet, and a null context means the
                    // fragment is detached; either case skips the resize.
                    if (height > 0 && getContext() != null) {
                        int heightDp = pxToDp(getContext(), adView.getHeight());
                        RelativeLayout.LayoutParams layoutParams;
                        // Ads taller than 420 dp are capped at 310 x 420 dp. For example, 1200 px
                        // at density 2.5 is 480 dp, so the cap applies, while 900 px is 360 dp and
                        // keeps WRAP_CONTENT height.
                        if (heightDp > 420) {
                            layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(),310), dpToPx(getContext(),420));
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(),310), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.topMargin = dpToPx(getContext(),10);

                        adView.setLayoutParams(layoutParams);
                    }

                    // Returning true lets the current draw go ahead with the new params.
                    return true;
                }
            });

            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            // A view can have only one parent, so the ad is detached from any earlier one before
            // it is wrapped and added.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            // The container receives the labelled wrapper returned by BusinessAdUtils, not adView
            // itself.
            View onlyViewadView = BusinessAdUtils.wrapWithAdLabel(getActivity(), adView);

            adContainer.addView(onlyViewadView);
        }
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 310 dp at density 2.75 gives 852.5 + 0.5, which is 853 px.
        return (int) (dp * scale + 0.5f);
    }

    public final int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f); // 四舍五入
    }

    public void clearAd() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
            // The stored ad is cleared only when the container exists, so before initView it is
            // kept.
            adView = null;
        }
    }

    /**
     * initView reads adView once while building the view, whereas the callback field is read at
     * each click.
     */
    public void setAdViewAndCallback(ExitCallback callback, View view) {
        this.adView = view;
        this.callback = callback;
    }

    public void setAdView(View view) {
        this.adView = view;

        // Repeats the checks and attach steps of initView without the pre-draw resize, so an ad
        // set here keeps its own layout params.
        if (adView != null && adContainer != null && !AdSwitchUtil.isAdSwitchOff() && !AdSwitchUtil.isAdRestricted() && !AdSwitchUtil.isAdBlocked()) {

            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            View onlyViewadView = BusinessAdUtils.wrapWithAdLabel(getActivity(), adView);

            adContainer.addView(onlyViewadView);
        }
    }

    @Override
    public void show(@NonNull @NonNullAnnotation FragmentManager manager, @Nullable @NonNull2 String tag) {
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
