/*
 * Connects FileTabListMshdActivity to the views of its layout: each required view is found by id
 * under a root view, cast, and stored in an activity field. Nine of them also get a click listener
 * that forwards to the activity's single onViewClicked handler. The constructor does all lookups
 * and wiring at once, and unbind later clears the activity fields and detaches the listeners. So
 * the two must be called in that order, and unbind only once.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zld.zip.zipcommonlib.widget.CanNoScollViewPager;
import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FileTabListMshdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value here marks the binding as already cleared.
   */
  public FileTabListMshdActivity target;

  /**
   * Each view* field keeps one clicked view only so that unbind can remove its listener. They are
   * set in the constructor and nulled in unbind.
   */
  public View viewBtnZip;

  public View viewIvNavMore;

  public View viewBtnUnzip;

  public View viewIvNavBack;

  public View viewLlSearch;

  public View viewTvDismiss;

  public View viewIvNavSearch;

  public View viewTvNavCansel;

  public View viewTvNavAllselec;

  @UiThread
  public FileTabListMshdActivity_ViewBinding(FileTabListMshdActivity target) {
    // Uses the window's decor view as the search root, so this should run after the activity's
    // content layout is set. Otherwise the required lookups below find nothing and throw
    // IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileTabListMshdActivity_ViewBinding(final FileTabListMshdActivity target, View source) {
    // Lookups run one after another. If an id is absent or its view has another type,
    // ButterKnife's Utils throws at that step, with the quoted description in the message. The
    // fields assigned before it stay set and their listeners stay attached.
    this.target = target;

    View view;
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the same
    // view also needs a listener. The untyped reference is then kept in viewTvNavCansel for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
    target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
    viewTvNavCansel = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted after an
    // accepted click has run on the main thread. Its flag is shared by all such listeners, so two
    // near-simultaneous taps on different buttons here give one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click reaches the same method, so onViewClicked has to tell the views apart
        // by the View it receives, for example by its id.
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
    // Views bound with findRequiredViewAsType get no listener and no view* field, because unbind
    // only needs to null the activity field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CanNoScollViewPager.class);
    target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
    view = Utils.findRequiredView(source, R.id.btn_unzip, "field 'btnUnzip' and method 'onViewClicked'");
    target.btnUnzip = Utils.castView(view, R.id.btn_unzip, "field 'btnUnzip'", Button.class);
    viewBtnUnzip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelecNumText = Utils.findRequiredViewAsType(source, R.id.tv_selec_num_text, "field 'tvSelecNumText'", TextView.class);
    target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
    target.rlNavEdit = Utils.findRequiredViewAsType(source, R.id.rl_nav_edit, "field 'rlNavEdit'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_zip, "field 'btnZip' and method 'onViewClicked'");
    target.btnZip = Utils.castView(view, R.id.btn_zip, "field 'btnZip'", Button.class);
    viewBtnZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDismiss' and method 'onViewClicked'");
    target.tvDismiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDismiss'", TextView.class);
    viewTvDismiss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    viewLlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nav_search, "field 'ivNavSearch' and method 'onViewClicked'");
    target.ivNavSearch = Utils.castView(view, R.id.iv_nav_search, "field 'ivNavSearch'", ImageView.class);
    viewIvNavSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon gets only a listener; the activity has no field for it, so viewIvNavBack is
    // the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
    viewIvNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The more icon is wired the same way as the back icon: click handling only, no activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_nav_more, "method 'onViewClicked'");
    viewIvNavMore = view;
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
    FileTabListMshdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes a second unbind call fail at the null check above instead
    // of repeating the cleanup.
    this.target = null;

    // After these assignments the activity no longer holds its views; activity code that reads
    // them later will see null.
    target.tvNavigationBarTitle = null;
    target.tvNavCansel = null;
    target.tvNavSelecText = null;
    target.tvNavAllselec = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.fileManagerOpView = null;
    target.btnUnzip = null;
    target.tvSelecNumText = null;
    target.rlNav = null;
    target.rlNavEdit = null;
    target.btnZip = null;
    target.etSearch = null;
    target.tvDismiss = null;
    target.llSearch = null;
    target.ivNavSearch = null;

    // Each anonymous listener captures target, so detaching them keeps a view that outlives this
    // binding from still reaching the activity.
    viewTvNavCansel.setOnClickListener(null);
    viewTvNavCansel = null;
    viewTvNavAllselec.setOnClickListener(null);
    viewTvNavAllselec = null;
    viewBtnUnzip.setOnClickListener(null);
    viewBtnUnzip = null;
    viewBtnZip.setOnClickListener(null);
    viewBtnZip = null;
    viewTvDismiss.setOnClickListener(null);
    viewTvDismiss = null;
    viewLlSearch.setOnClickListener(null);
    viewLlSearch = null;
    viewIvNavSearch.setOnClickListener(null);
    viewIvNavSearch = null;
    viewIvNavBack.setOnClickListener(null);
    viewIvNavBack = null;
    viewIvNavMore.setOnClickListener(null);
    viewIvNavMore = null;
  }
}
