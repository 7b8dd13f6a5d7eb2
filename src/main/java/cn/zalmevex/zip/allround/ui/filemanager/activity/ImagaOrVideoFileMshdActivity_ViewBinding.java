/*
 * Binds ImagaOrVideoFileMshdActivity to its layout in one pass. Each required view is found by id,
 * cast, and stored in one of eighteen activity fields. Nine views, among them the sticky header
 * container and the navigation icons, get a click listener that forwards to onViewClicked. unbind
 * reverses this by nulling those fields and detaching the listeners, and it may run only once,
 * after the constructor.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

public class ImagaOrVideoFileMshdActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  public ImagaOrVideoFileMshdActivity target;

  /**
   * The view* fields keep each clicked view so that unbind can remove its listener. The search and
   * more icons are reachable only through these fields, since the activity has no field for them.
   */
  public View viewIvNavBack;

  public View viewTvNavCansel;

  public View viewTvNavAllselec;

  public View viewBtnZip;

  public View viewIvFileSelec;

  public View viewTvAllselec;

  public View viewStickyHeadContainer;

  public View viewIvNavMore;

  public View viewIvNavSearch;

  @UiThread
  public ImagaOrVideoFileMshdActivity_ViewBinding(ImagaOrVideoFileMshdActivity target) {
    // The decor view is the lookup root, so the activity's content layout must already be set; a
    // missing id makes the constructor throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagaOrVideoFileMshdActivity_ViewBinding(final ImagaOrVideoFileMshdActivity target,
      View source) {
    // Steps run in sequence. A missing or wrongly typed view throws at that step, leaving earlier
    // fields assigned and their listeners attached.
    this.target = target;

    View view;
    // The back icon is both stored and clickable, so it is found untyped first and then cast with
    // castView. The untyped view is what unbind detaches.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    // DebouncingOnClickListener drops clicks that come before the re-enable posted after an
    // accepted click has run on the main thread. Its flag is shared, so taps on two of these views
    // in quick succession give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call this same method, which must branch on the View passed in, for
        // example on its id.
        target.onViewClicked(v);
      }
    });
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
    target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
    target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
    viewTvNavCansel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNavSelecText = Utils.findRequiredViewAsType(source, R.id.tv_nav_selec_text, "field 'tvNavSelecText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nav_allselec, "field 'tvNavAllselec' and method 'onViewClicked'");
    target.tvNavAllselec = Utils.castView(view, R.id.tv_nav_allselec, "field 'tvNavAllselec'", TextView.class);
    viewTvNavAllselec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zip, "field 'btnZip' and method 'onViewClicked'");
    target.btnZip = Utils.castView(view, R.id.btn_zip, "field 'btnZip'", Button.class);
    viewBtnZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
    target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // The empty, loading and loading-icon views are bound only as fields, with no listener. The
    // activity can switch them without this binding keeping extra references.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.ivLoadingIcon = Utils.findRequiredViewAsType(source, R.id.iv_loading_icon, "field 'ivLoadingIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_file_selec, "field 'ivFileSelec' and method 'onViewClicked'");
    target.ivFileSelec = Utils.castView(view, R.id.iv_file_selec, "field 'ivFileSelec'", ImageView.class);
    viewIvFileSelec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_allselec, "field 'tvAllselec' and method 'onViewClicked'");
    target.tvAllselec = Utils.castView(view, R.id.tv_allselec, "field 'tvAllselec'", TextView.class);
    viewTvAllselec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The sticky header container is itself clickable. A tap anywhere on it that no child consumes
    // is routed to onViewClicked like the buttons.
    view = Utils.findRequiredView(source, R.id.stickyHeadContainer, "field 'stickyHeadContainer' and method 'onViewClicked'");
    target.stickyHeadContainer = Utils.castView(view, R.id.stickyHeadContainer, "field 'stickyHeadContainer'", StickyHeadContainer.class);
    viewStickyHeadContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The more and search icons get listeners only; no activity field is set, so these view*
    // fields are their only references.
    view = Utils.findRequiredView(source, R.id.iv_nav_more, "method 'onViewClicked'");
    viewIvNavMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_search, "method 'onViewClicked'");
    viewIvNavSearch = view;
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
    ImagaOrVideoFileMshdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the cleanup means a repeated unbind call throws at the check
    // above rather than nulling fields twice.
    this.target = null;

    // Activity code that reads these fields after unbind will get null, so it must not touch them
    // once unbinding has happened.
    target.ivNavBack = null;
    target.tvNavigationBarTitle = null;
    target.rlNav = null;
    target.tvNavCansel = null;
    target.tvNavSelecText = null;
    target.tvNavAllselec = null;
    target.btnZip = null;
    target.rlNavEdit = null;
    target.recyclerViewFile = null;
    target.fileManagerOpView = null;
    target.rlMain = null;
    target.llEmpty = null;
    target.llLoading = null;
    target.ivLoadingIcon = null;
    target.ivFileSelec = null;
    target.ivShow = null;
    target.tvAllselec = null;
    target.stickyHeadContainer = null;

    // The anonymous listeners capture target, so they are removed so that a view that outlives the
    // binding no longer reaches the activity.
    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewTvNavCansel.setOnClickListener(null);
    viewTvNavCansel = null;
    viewTvNavAllselec.setOnClickListener(null);
    viewTvNavAllselec = null;
    viewBtnZip.setOnClickListener(null);
    viewBtnZip = null;
    viewIvFileSelec.setOnClickListener(null);
    viewIvFileSelec = null;
    viewTvAllselec.setOnClickListener(null);
    viewTvAllselec = null;
    viewStickyHeadContainer.setOnClickListener(null);
    viewStickyHeadContainer = null;
    viewIvNavMore.setOnClickListener(null);
    viewIvNavMore = null;
    viewIvNavSearch.setOnClickListener(null);
    viewIvNavSearch = null;
  }
}
