/*
 * Binds ImageOrVideoFileMshdActivity to its layout. The title comes from the centred title id, and
 * the search icon and op view are bound as plain fields with no click handling. Five views get
 * listeners that all forward to onViewClicked. The constructor sets every field and listener at
 * once, and unbind clears them again and throws if called a second time.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class ImageOrVideoFileMshdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  public ImageOrVideoFileMshdActivity target;

  /**
   * The five view* fields exist only for unbind, which must detach the listener from each clicked
   * view.
   */
  public View viewIvNavBack;

  public View viewIvNavMore;

  public View viewTvNavCansel;

  public View viewTvNavAllselec;

  public View viewBtnZip;

  @UiThread
  public ImageOrVideoFileMshdActivity_ViewBinding(ImageOrVideoFileMshdActivity target) {
    // Searches from the decor view, so the activity's content layout has to be in place first or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageOrVideoFileMshdActivity_ViewBinding(final ImageOrVideoFileMshdActivity target,
      View source) {
    // Each step can throw IllegalStateException for a missing or mistyped view, stopping the
    // binding partway with earlier fields and listeners already set.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    viewIvNavBack = view;
    // DebouncingOnClickListener shares one enabled flag across all instances. A second tap
    // arriving before the re-enable posted to the main thread has run is ignored, even on another
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this class calls the same handler, which has to distinguish the views
        // by the View argument.
        target.onViewClicked(v);
      }
    });
    // Reads the centred title id into tvNavigationBarTitle, so the activity's title field points
    // at that view.
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_center_title, "field 'tvNavigationBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_nav_more, "field 'ivNavMore' and method 'onViewClicked'");
    target.ivNavMore = Utils.castView(view, R.id.iv_nav_more, "field 'ivNavMore'", ImageView.class);
    viewIvNavMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search icon is only stored, with no listener, so taps on it do not reach onViewClicked
    // through this binding.
    target.ivNavSearch = Utils.findRequiredViewAsType(source, R.id.iv_nav_search, "field 'ivNavSearch'", ImageView.class);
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
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CanNoScollViewPager.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_zip, "field 'btnZip' and method 'onViewClicked'");
    target.btnZip = Utils.castView(view, R.id.btn_zip, "field 'btnZip'", Button.class);
    viewBtnZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last lookup; only after it succeeds is the binding complete.
    target.fileManagerOpView1 = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView1, "field 'fileManagerOpView1'", FileManagerOpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageOrVideoFileMshdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a second unbind throw at the check above.
    this.target = null;

    // After unbind these activity fields are null, so activity code must not use them afterwards.
    target.ivNavBack = null;
    target.tvNavigationBarTitle = null;
    target.ivNavMore = null;
    target.ivNavSearch = null;
    target.rlNav = null;
    target.tvNavCansel = null;
    target.tvNavSelecText = null;
    target.tvNavAllselec = null;
    target.rlNavEdit = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.rlMain = null;
    target.btnZip = null;
    target.fileManagerOpView1 = null;

    // Detaching the listeners drops their captured reference to the activity from views that may
    // outlive it.
    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewIvNavMore.setOnClickListener(null);
    viewIvNavMore = null;
    viewTvNavCansel.setOnClickListener(null);
    viewTvNavCansel = null;
    viewTvNavAllselec.setOnClickListener(null);
    viewTvNavAllselec = null;
    viewBtnZip.setOnClickListener(null);
    viewBtnZip = null;
  }
}
