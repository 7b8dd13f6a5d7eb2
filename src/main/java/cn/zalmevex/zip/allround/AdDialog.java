/*
 * Builds and shows an AlertDialog from a layout holding content text, a hint line, a cancel button
 * and a container for an optional ad view. setupAd stores the listener, the ad view and the hint
 * flag, then calls createDialog, which inflates the layout and fills the view fields. The text
 * setters, show, dismiss and setCancelable depend on those fields, so setupAd must run first.
 * setAdView can swap the ad into an existing container later. When the ad view is drawn, the
 * container's height is capped, and show hides the container whenever AdPolicy reports ads closed,
 * hidden or disabled.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.recover.business.ad.R;

public class AdDialog {
    public TextView contentView;
    public View adView;
    public TextView hitView;
    public LinearLayout adContainer;
    public Context context;
    public AlertDialog dialog;
    public DismissListener dismissListener;
    /**
     * Read only inside createDialog, so changing it after the dialog exists does not affect the
     * hint view.
     */
    public boolean hideHitText;

    public AdDialog(Context context) {
        this.context = context;
    }

    public interface DismissListener {
        void onCancel();
    }

    /**
     * Before createDialog runs, adContainer is null and this only stores the view; a null view
     * returns early and leaves the container's current content in place.
     */
    public void setAdView(View adView) {
        this.adView = adView;
        if (adView == null)
            return;
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            // Android refuses to add a view that already has a parent, so the ad is detached from
            // any earlier container first.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            View wrappedAdView = BusinessAdUtils.wrapWithAdLabel(context, adView);
            adContainer.addView(wrappedAdView);
        }
    }

    /**
     * Fields are assigned before createDialog because createDialog reads adView and hideHitText.
     */
    public void setupAd(DismissListener dismissListener, View view, boolean hideHitText) {
        this.dismissListener = dismissListener;
        this.adView = view;
        this.hideHitText = hideHitText;
        createDialog();
    }

    /**
     * contentView is set only by createDialog, so this and setHitText need setupAd to have run.
     */
    public void setContentText(String str) {
        contentView.setText(str);
    }

    public void setHitText(String str) {
        hitView.setText(str);
    }

    /**
     * Each call inflates a new layout and replaces the dialog reference, and the earlier dialog is
     * not dismissed here.
     */
    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recover_success_show_ad, null);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        adContainer = (LinearLayout) view.findViewById(R.id.ll_channel_ad);
        hitView = view.findViewById(R.id.tv_hit);
        if (hideHitText) {
            hitView.setVisibility(View.GONE);
        }
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The container starts hidden and is made visible only in the branch below, when an ad
        // view was supplied.
        adContainer.setVisibility(View.GONE);
        tvCancel.setOnClickListener(this::onCancelClick);
        if (adView != null && adContainer != null) {
            // The listener fires before the ad's next draw, when its laid-out height is known.
            adView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // avoid multiple pre draw callbacks being invoked
                            adView.getViewTreeObserver().removeOnPreDrawListener(this);

                            if (adView.getHeight() > 0) {
                                RelativeLayout.LayoutParams layoutParams;
                                // At density 2.0, an ad 1000px tall is 500dp, so the container
                                // becomes 540x840px; an ad 600px tall is 300dp, so the container
                                // is 540px wide and wraps its content.
                                if (heightInDp(context, adView.getHeight()) > 420) {
                                    layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 270), dpToPx(context, 420));
                                } else {
                                    layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
                                }
                                layoutParams.topMargin = dpToPx(context, 10);
                                adContainer.setLayoutParams(layoutParams);
                            }
                            // Returning true lets the current draw pass go ahead.
                            return true;
                        }
                    });

            adContainer.setVisibility(View.VISIBLE);
            adContainer.removeAllViews();
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }

            adContainer.addView(BusinessAdUtils.wrapWithAdLabel(context, adView));
        }
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        // The window draws no opaque default background behind the inflated layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public boolean hasNoAdView() {
        return adView == null ? true : false;
    }

    public boolean isDialogShowing() {
        // Returns false before createDialog has built a dialog.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final int heightInDp(Context context, float f) {
        // Adding 0.5 before truncation rounds to the nearest integer, so 901px at density 2.0
        // gives 450.5 + 0.5 = 451dp.
        return (int) (f / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public int dpToPx(Context context, float f) {
        // Uses the same rounding, so 270dp at density 2.75 gives 742.5 + 0.5 = 743px.
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Only the container is emptied; adView is kept, so hasNoAdView still returns false
     * afterwards.
     */
    public void clearAd() {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    public void show() {
        try {
            // The policy check only hides the ad container, and the dialog is still shown.
            if (AdPolicy.isAdClosed() || AdPolicy.isAdHidden() || AdPolicy.isAdDisabled()) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
            // Any exception from show, including one from a null dialog when setupAd was never
            // called, is caught and discarded.
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 设置弹窗是否可以取消
     */
    public void setCancelable(boolean cancelable) {
        // Before the dialog exists the flag is dropped, not stored for a later dialog.
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Within this class the listener is called only from the cancel button, after the dialog has
     * been dismissed.
     */
    private void onCancelClick(View view) {
        dialog.dismiss();
        if (dismissListener != null) {
            dismissListener.onCancel();
        }
        return;
    }
}
