/*
 * Wires MainActivity's layout into its fields with ButterKnife. The constructor looks up each
 * required view by id in source, casts it into target's field, and gives seven clickable views a
 * debouncing listener that forwards to target.onViewClicked. Those seven views are also kept in
 * this object's own fields, so unbind can first null target's view fields and then detach every
 * listener. unbind is meant to follow the constructor once per binding.
 */
package cn.zalmevex.zip.allround.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

/**
 * Binds MainActivity's views and clicks from the root view; unbind() may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is what makes a second unbind call throw.
   */
  public MainActivity target;

  /**
   * Held here because iv_dis has no field on target, and because unbind clears target's fields
   * before it removes the listeners.
   */
  public View viewLlTabHome;
  public View viewLlTabUnzip;
  public View viewLlTabZip;
  public View viewLlTabMy;
  public View viewLlTabHome1;
  public View viewFvVipXf;
  public View viewIvDis;

  /**
   * Runs on the UI thread, while the layout's views are being touched and given listeners.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong class fails the lookup, and the quoted text names the
    // field in the error.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.llContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_container_bottom, "field 'llContainerBottom'", LinearLayout.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    // The same view becomes both target's field and the click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'llTabHome' and method 'onViewClicked'");
    target.llTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'llTabHome'", LinearLayout.class);
    viewLlTabHome = view;
    // The ButterKnife debouncing listener drops a repeat tap that arrives before the first one is
    // handled, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click goes to this one handler, so onViewClicked has to tell the views apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    // ll_tab_home1 sends its clicks to the same handler as ll_tab_home, so the two are told apart
    // only by id.
    view = Utils.findRequiredView(source, R.id.ll_tab_home1, "field 'llTabHome1' and method 'onViewClicked'");
    target.llTabHome1 = Utils.castView(view, R.id.ll_tab_home1, "field 'llTabHome1'", LinearLayout.class);
    viewLlTabHome1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabZip = Utils.findRequiredViewAsType(source, R.id.tv_tab_zip, "field 'tvTabZip'", TextView.class);
    target.ivTabZip = Utils.findRequiredViewAsType(source, R.id.iv_tab_zip, "field 'ivTabZip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_zip, "field 'llTabZip' and method 'onViewClicked'");
    target.llTabZip = Utils.castView(view, R.id.ll_tab_zip, "field 'llTabZip'", LinearLayout.class);
    viewLlTabZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabUnzip = Utils.findRequiredViewAsType(source, R.id.tv_tab_unzip, "field 'tvTabUnzip'", TextView.class);
    target.ivTabUnzip = Utils.findRequiredViewAsType(source, R.id.iv_tab_unzip, "field 'ivTabUnzip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_unzip, "field 'llTabUnzip' and method 'onViewClicked'");
    target.llTabUnzip = Utils.castView(view, R.id.ll_tab_unzip, "field 'llTabUnzip'", LinearLayout.class);
    viewLlTabUnzip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
    target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_my, "field 'llTabMy' and method 'onViewClicked'");
    target.llTabMy = Utils.castView(view, R.id.ll_tab_my, "field 'llTabMy'", LinearLayout.class);
    viewLlTabMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContainerTab = Utils.findRequiredViewAsType(source, R.id.ll_container_tab, "field 'llContainerTab'", LinearLayout.class);
    target.iv_guide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'iv_guide'", ImageView.class);
    // fv_vip_xf is bound as a FrameLayout field and is also clickable.
    view = Utils.findRequiredView(source, R.id.fv_vip_xf, "field 'fv_vip_xf' and method 'onViewClicked'");
    target.fv_vip_xf = Utils.castView(view, R.id.fv_vip_xf, "field 'fv_vip_xf'", FrameLayout.class);
    viewFvVipXf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // iv_dis has only a click and no field; viewIvDis is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.iv_dis, "method 'onViewClicked'");
    viewIvDis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards the one-time rule: a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so even a partly finished unbind cannot be repeated.
    this.target = null;

    target.flContainer = null;
    target.llContainerBottom = null;
    target.tvTabHome = null;
    target.ivTabHome = null;
    target.llTabHome = null;
    target.llTabHome1 = null;
    target.tvTabZip = null;
    target.ivTabZip = null;
    target.llTabZip = null;
    target.tvTabUnzip = null;
    target.ivTabUnzip = null;
    target.llTabUnzip = null;
    target.tvTabMy = null;
    target.ivTabMy = null;
    target.llTabMy = null;
    target.llContainerTab = null;
    target.iv_guide = null;
    target.fv_vip_xf = null;
    target.tv_time = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable.
    viewLlTabHome.setOnClickListener(null);
    viewLlTabHome = null;
    viewLlTabUnzip.setOnClickListener(null);
    viewLlTabUnzip = null;
    viewLlTabZip.setOnClickListener(null);
    viewLlTabZip = null;
    viewLlTabMy.setOnClickListener(null);
    viewLlTabMy = null;
    viewLlTabHome1.setOnClickListener(null);
    viewLlTabHome1 = null;
    viewFvVipXf.setOnClickListener(null);
    viewFvVipXf = null;
    viewIvDis.setOnClickListener(null);
    viewIvDis = null;
  }
}
