/*
 * Wires the file-list screen's layout into its activity. The constructor looks up each required
 * view by ID, casts it and stores it in the activity's field. It also attaches a debounced click
 * listener that sends each tapped view to the activity's single onViewClicked(View). The eight
 * click-bound views are also kept in this object's own fields, which is what lets unbind() detach
 * their listeners later. unbind() may run only once; it clears the activity's view fields and
 * listeners and drops the reference to the activity.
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

import cn.zalmevex.zip.allround.R;
import cn.misatix.file.manager.widget.FileManagerOpView;

import com.xw.repo.XEditText;

public class FileListMshdActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. The constructor sets it and unbind() clears it, so a second unbind()
     * finds null and throws IllegalStateException.
     */
    public FileListMshdActivity target;

    /**
     * Each of these holds a view that got a click listener, including iv_nav_more and
     * iv_nav_search, which have no field on the activity; unbind() needs them all to remove the
     * listeners.
     */
    public View ivNavBackView;
    public View tvNavCanselView;
    public View tvNavAllselecView;
    public View btnZipView;
    public View tvDismissView;
    public View llSearchView;
    public View ivNavMoreView;
    public View ivNavSearchView;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found; the content must already be set before this call, or the first lookup throws.
     */
    @UiThread
    public FileListMshdActivity_ViewBinding(FileListMshdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any given root view. Each lookup throws IllegalStateException when the ID is
     * missing or the view has the wrong type, naming the field or method in the message. A failure
     * partway leaves the fields and listeners set before it in place.
     */
    @UiThread
    public FileListMshdActivity_ViewBinding(final FileListMshdActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message if the lookup fails; castView
        // then checks that the same view is an ImageView before it is stored.
        view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
        target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
        ivNavBackView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread runs its
        // re-enable step, so a rapid double tap reaches onViewClicked once. The anonymous class
        // captures the final target parameter, so it keeps the activity reachable until unbind()
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call this same method with the clicked view, so the activity
                // must tell them apart by the view's ID.
                target.onViewClicked(v);
            }
        });
        // Field-only bindings like this one find and cast in a single call and get no listener.
        target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
        target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
        target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
        tvNavCanselView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
        target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        target.ivLoadingIcon = Utils.findRequiredViewAsType(source, R.id.iv_loading_icon, "field 'ivLoadingIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_zip, "field 'btnZip' and method 'onViewClicked'");
        target.btnZip = Utils.castView(view, R.id.btn_zip, "field 'btnZip'", Button.class);
        btnZipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
        target.tvEmptyHit = Utils.findRequiredViewAsType(source, R.id.tv_empty_hit, "field 'tvEmptyHit'", TextView.class);
        target.tvLoadingHit = Utils.findRequiredViewAsType(source, R.id.tv_loading_hit, "field 'tvLoadingHit'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", XEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDismiss' and method 'onViewClicked'");
        target.tvDismiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDismiss'", TextView.class);
        tvDismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound only for its click, with no field on the activity, so the error text names just
        // the method.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        FileListMshdActivity target = this.target;
        // Reading target into a local first makes a repeated unbind() fail fast instead of
        // clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields read null, so code that runs after unbind() and
        // touches them must check for null first.
        target.ivNavBack = null;
        target.tvNavigationBarTitle = null;
        target.rlNav = null;
        target.tvNavCansel = null;
        target.tvNavSelecText = null;
        target.tvNavAllselec = null;
        target.rlNavEdit = null;
        target.recyclerViewFile = null;
        target.fileManagerOpView = null;
        target.rlMain = null;
        target.llEmpty = null;
        target.llLoading = null;
        target.ivLoadingIcon = null;
        target.btnZip = null;
        target.ivEmptyIcon = null;
        target.tvEmptyHit = null;
        target.tvLoadingHit = null;
        target.etSearch = null;
        target.tvDismiss = null;
        target.llSearch = null;

        // Removing each listener breaks the chain from view to listener to activity. This assumes
        // the constructor finished, so each of these eight fields is non-null here.
        ivNavBackView.setOnClickListener(null);
        ivNavBackView = null;
        tvNavCanselView.setOnClickListener(null);
        tvNavCanselView = null;
        tvNavAllselecView.setOnClickListener(null);
        tvNavAllselecView = null;
        btnZipView.setOnClickListener(null);
        btnZipView = null;
        tvDismissView.setOnClickListener(null);
        tvDismissView = null;
        llSearchView.setOnClickListener(null);
        llSearchView = null;
        ivNavMoreView.setOnClickListener(null);
        ivNavMoreView = null;
        ivNavSearchView.setOnClickListener(null);
        ivNavSearchView = null;
    }
}
