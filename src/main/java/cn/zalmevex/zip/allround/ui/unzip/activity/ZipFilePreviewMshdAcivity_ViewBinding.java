/*
 * Binds the preview activity's views and routes taps on the back icon and the unzip button to
 * onViewClicked through debouncing listeners. unbind clears the bound fields and listeners, and
 * throws if it is called twice.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

public class ZipFilePreviewMshdAcivity_ViewBinding implements Unbinder {
  public ZipFilePreviewMshdAcivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  public View viewNavBack;

  public View viewUnzip;

  @UiThread
  public ZipFilePreviewMshdAcivity_ViewBinding(ZipFilePreviewMshdAcivity target) {
    // When no root view is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZipFilePreviewMshdAcivity_ViewBinding(final ZipFilePreviewMshdAcivity target,
      View source) {
    this.target = target;

    View view;
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
    target.recyclerViewPath = Utils.findRequiredViewAsType(source, R.id.recycler_view_path, "field 'recyclerViewPath'", RecyclerView.class);
    target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // findRequiredView fails at bind time if the layout lacks the id, rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unzip, "method 'onViewClicked'");
    viewUnzip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZipFilePreviewMshdAcivity target = this.target;
    // A null target means unbind already ran. Failing here stops a second call from clearing
    // things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavigationBarTitle = null;
    target.recyclerViewPath = null;
    target.recyclerViewFile = null;
    target.llEmpty = null;

    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewUnzip.setOnClickListener(null);
    viewUnzip = null;
  }
}
