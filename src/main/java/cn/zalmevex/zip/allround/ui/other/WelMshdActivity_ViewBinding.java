/*
 * Binds the layout's ad_container view into the activity's adContainer field and clears that field
 * again on unbind.
 */
package cn.zalmevex.zip.allround.ui.other;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

public class WelMshdActivity_ViewBinding implements Unbinder {
  public WelMshdActivity activity;

  @UiThread
  public WelMshdActivity_ViewBinding(WelMshdActivity activity) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WelMshdActivity_ViewBinding(WelMshdActivity activity, View source) {
    this.activity = activity;
    // ButterKnife throws if ad_container is missing or is not a FrameLayout, so a layout change
    // fails here rather than later.
    activity.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelMshdActivity target = activity;
    // A null activity means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    target.adContainer = null;
  }
}
