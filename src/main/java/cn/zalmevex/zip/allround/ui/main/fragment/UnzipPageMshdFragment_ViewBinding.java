/*
 * Connects an UnzipPageMshdFragment to its layout. The constructor resolves eight non-clickable
 * views and two clickable ones into fragment fields. It attaches debounced listeners to five views
 * in total, and each listener forwards the clicked view to the fragment's onViewClicked. Three of
 * those clickable views (iv_nav_more, iv_nav_search and tv_nav_cansel) have no fragment field and
 * are reachable only through this binding's fields. Unbind reverses the constructor: it nulls the
 * fragment's ten view fields, then clears all five listeners, and it throws if run a second time.
 */
package cn.zalmevex.zip.allround.ui.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

public class UnzipPageMshdFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind checks it to reject repeated calls.
   */
  public UnzipPageMshdFragment target;

  /**
   * There is one field per listener-bearing view, including the three with no counterpart on the
   * fragment, so that unbind can reach all five.
   */
  public View tvNavAllselecView;
  public View btnUnzipView;
  public View ivNavMoreView;
  public View ivNavSearchView;
  public View tvNavCanselView;

  @UiThread
  public UnzipPageMshdFragment_ViewBinding(final UnzipPageMshdFragment target, View source) {
    this.target = target;

    target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
    target.tvNavSelecText = Utils.findRequiredViewAsType(source, R.id.tv_nav_selec_text, "field 'tvNavSelecText'", TextView.class);
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    target.recyclerViewPath = Utils.findRequiredViewAsType(source, R.id.recycler_view_path, "field 'recyclerViewPath'", RecyclerView.class);
    target.llPath = Utils.findRequiredViewAsType(source, R.id.ll_path, "field 'llPath'", LinearLayout.class);
    target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
    target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
    // findRequiredViewAsType fails with the given description if the id is absent from source or
    // if the view is not a LinearLayout.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_nav_allselec, "field 'tvNavAllselec' and method 'onViewClicked'");
    target.tvNavAllselec = Utils.castView(view, R.id.tv_nav_allselec, "field 'tvNavAllselec'", TextView.class);
    tvNavAllselecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unzip, "field 'btnUnzip' and method 'onViewClicked'");
    target.btnUnzip = Utils.castView(view, R.id.btn_unzip, "field 'btnUnzip'", Button.class);
    btnUnzipView = view;
    // DebouncingOnClickListener ignores further clicks on any debouncing listener until its posted
    // re-enable runs on the main thread, and only then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_more, "method 'onViewClicked'");
    ivNavMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_search, "method 'onViewClicked'");
    ivNavSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Here tv_nav_cansel is bound for clicks only, whereas the other bindings in this package also
    // store it in a fragment field.
    view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "method 'onViewClicked'");
    tvNavCanselView = view;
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
    UnzipPageMshdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNav = null;
    target.tvNavSelecText = null;
    target.rlNavEdit = null;
    target.recyclerViewPath = null;
    target.llPath = null;
    target.recyclerViewFile = null;
    target.fileManagerOpView = null;
    target.llEmpty = null;
    target.tvNavAllselec = null;
    target.btnUnzip = null;

    // Listeners are cleared after the fragment fields. Each of these fields was set in the
    // constructor, so none is null on the first unbind.
    tvNavAllselecView.setOnClickListener(null);
    tvNavAllselecView = null;
    btnUnzipView.setOnClickListener(null);
    btnUnzipView = null;
    ivNavMoreView.setOnClickListener(null);
    ivNavMoreView = null;
    ivNavSearchView.setOnClickListener(null);
    ivNavSearchView = null;
    tvNavCanselView.setOnClickListener(null);
    tvNavCanselView = null;
  }
}
