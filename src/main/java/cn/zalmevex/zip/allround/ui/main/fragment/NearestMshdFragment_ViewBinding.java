/*
 * Binds a NearestMshdFragment to its views. Required views are looked up by id and assigned to the
 * fragment. The tvNavCansel and tvNavAllselec views also get debounced click listeners that
 * forward to onViewClicked. Those two views are held here as well, so that unbind can detach their
 * listeners. Unbind nulls every bound field on the fragment and must be called at most once.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

public class NearestMshdFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which makes any later unbind call throw.
   */
  public NearestMshdFragment target;

  public View tvNavCanselView;
  public View tvNavAllselecView;

  @UiThread
  public NearestMshdFragment_ViewBinding(final NearestMshdFragment target, View source) {
    this.target = target;

    target.rvNear = Utils.findRequiredViewAsType(source, R.id.rv_near, "field 'rvNear'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up as a plain View first, so that the same reference can be cast into the fragment
    // field and also receive the listener.
    View view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
    target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
    tvNavCanselView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Lookups with no click handler use findRequiredViewAsType, which finds the view and casts it
    // in one step.
    target.tvNavSelecText = Utils.findRequiredViewAsType(source, R.id.tv_nav_selec_text, "field 'tvNavSelecText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nav_allselec, "field 'tvNavAllselec' and method 'onViewClicked'");
    target.tvNavAllselec = Utils.castView(view, R.id.tv_nav_allselec, "field 'tvNavAllselec'", TextView.class);
    tvNavAllselecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearestMshdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNear = null;
    target.swipeRefreshLayout = null;
    target.tvNavCansel = null;
    target.tvNavSelecText = null;
    target.tvNavAllselec = null;
    target.rlNavEdit = null;
    target.fileManagerOpView = null;

    // Removing the listeners drops the anonymous classes that captured the fragment as target.
    tvNavCanselView.setOnClickListener(null);
    tvNavCanselView = null;
    tvNavAllselecView.setOnClickListener(null);
    tvNavAllselecView = null;
  }
}
