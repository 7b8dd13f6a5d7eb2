/*
 * Connects the preview activity's three views and its back-button click, and undoes this in
 * unbind. Each view is looked up by id under a root view and checked to exist and to have the
 * expected type. The back icon's listener forwards clicks to the activity's onViewClicked. unbind
 * clears the activity's view fields and detaches that listener, and it may run only once.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

public class TxtPreviewMshdActivity_ViewBinding implements Unbinder {

  public TxtPreviewMshdActivity target;

  public View sourceView;

  @UiThread
  public TxtPreviewMshdActivity_ViewBinding(TxtPreviewMshdActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TxtPreviewMshdActivity_ViewBinding(final TxtPreviewMshdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    // The clicked view is kept so that unbind can detach its listener later.
    sourceView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
    target.tvTxt = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'tvTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TxtPreviewMshdActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavigationBarTitle = null;
    target.tvTxt = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
