/*
 * Wires a FileMshdFragment to views found under a root view. The constructor looks up each
 * required view by id and stores it in the fragment's fields. It attaches debounced click
 * listeners that all forward the clicked view to the fragment's onViewClicked. The clickable views
 * are also kept in this object's own fields, so that unbind can detach their listeners later. The
 * constructor runs once on the UI thread, and unbind then clears the fragment's view fields and
 * listeners and may be called only once.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FileMshdFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already cleared.
   */
  public FileMshdFragment target;

  /**
   * These are the views that carry click listeners, held so that unbind can remove those
   * listeners.
   */
  public View tvNavCanselView;
  public View tvNavAllselecView;
  public View ivNavSearchView;

  @UiThread
  public FileMshdFragment_ViewBinding(final FileMshdFragment target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CanNoScollViewPager.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvNavSelecText = Utils.findRequiredViewAsType(source, R.id.tv_nav_selec_text, "field 'tvNavSelecText'", TextView.class);
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
    // The message names both the field and the method, so a view missing from the layout gives a
    // descriptive failure from the library. The view is then cast to TextView as a separate step.
    View view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
    target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
    tvNavCanselView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nav_allselec, "field 'tvNavAllselec' and method 'onViewClicked'");
    target.tvNavAllselec = Utils.castView(view, R.id.tv_nav_allselec, "field 'tvNavAllselec'", TextView.class);
    tvNavAllselecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No fragment field is bound for the search icon, and only the click handler is attached.
    view = Utils.findRequiredView(source, R.id.iv_nav_search, "method 'onViewClicked'");
    ivNavSearchView = view;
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
    FileMshdFragment target = this.target;
    // A second unbind call fails here because the first call nulled this field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.rlMain = null;
    target.tvNavSelecText = null;
    target.rlNavEdit = null;
    target.fileManagerOpView = null;
    target.tvNavCansel = null;
    target.tvNavAllselec = null;

    tvNavCanselView.setOnClickListener(null);
    tvNavCanselView = null;
    tvNavAllselecView.setOnClickListener(null);
    tvNavAllselecView = null;
    ivNavSearchView.setOnClickListener(null);
    ivNavSearchView = null;
  }
}
