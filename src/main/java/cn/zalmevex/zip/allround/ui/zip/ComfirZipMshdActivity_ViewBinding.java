/*
 * Connects ComfirZipMshdActivity's annotated fields and click handler to the views of a layout.
 * The constructor looks up each required view by id, casts it to the field's type and stores it on
 * the activity. The seven clickable views are also kept here, each with a ButterKnife debouncing
 * listener that forwards to onViewClicked. unbind reverses all of this: it clears the activity's
 * view fields, removes every listener and drops its own references, and it may run only once.
 */
package cn.zalmevex.zip.allround.ui.zip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

import com.xw.repo.XEditText;

public class ComfirZipMshdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  public ComfirZipMshdActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  public View viewNavBack;

  public View viewEditName;

  public View viewUnPassword;

  public View viewPassword;

  public View viewZip;

  public View viewFiles;

  public View viewZipNums;

  @UiThread
  public ComfirZipMshdActivity_ViewBinding(ComfirZipMshdActivity target) {
    // Binding against the activity uses its window decor view as the search root, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComfirZipMshdActivity_ViewBinding(final ComfirZipMshdActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error Utils raises when the id is missing or the view
    // has the wrong type; this view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
    target.tvZipName = Utils.findRequiredViewAsType(source, R.id.tv_zip_name, "field 'tvZipName'", TextView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
    target.recyclerViewFormat = Utils.findRequiredViewAsType(source, R.id.recycler_view_format, "field 'recyclerViewFormat'", RecyclerView.class);
    target.ivUnPassword = Utils.findRequiredViewAsType(source, R.id.iv_un_password, "field 'ivUnPassword'", ImageView.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'ivPassword'", ImageView.class);
    target.edInputPassword = Utils.findRequiredViewAsType(source, R.id.ed_input_password, "field 'edInputPassword'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_zip_nums, "field 'tvZipNums' and method 'onViewClicked'");
    target.tvZipNums = Utils.castView(view, R.id.tv_zip_nums, "field 'tvZipNums'", TextView.class);
    viewZipNums = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that have a click handler but no field are found without a cast and kept only in this
    // class.
    view = Utils.findRequiredView(source, R.id.iv_edit_name, "method 'onViewClicked'");
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_un_password, "method 'onViewClicked'");
    viewUnPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'onViewClicked'");
    viewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zip, "method 'onViewClicked'");
    viewZip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_files, "method 'onViewClicked'");
    viewFiles = view;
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
    ComfirZipMshdActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.tvNavigationBarTitle = null;
    target.tvZipName = null;
    target.tvPath = null;
    target.recyclerViewFormat = null;
    target.ivUnPassword = null;
    target.ivPassword = null;
    target.edInputPassword = null;
    target.tvZipNums = null;

    // Listeners are removed before the references are dropped so the views stop calling into the
    // activity.
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
    viewZipNums.setOnClickListener(null);
    viewZipNums = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewUnPassword.setOnClickListener(null);
    viewUnPassword = null;
    viewPassword.setOnClickListener(null);
    viewPassword = null;
    viewZip.setOnClickListener(null);
    viewZip = null;
    viewFiles.setOnClickListener(null);
    viewFiles = null;
  }
}
