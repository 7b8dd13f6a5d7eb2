/*
 * Connects the file-manager screen's layout to its activity. The constructor finds each required
 * view by ID and stores it in the activity field of matching type. It also gives eight views a
 * debounced listener that forwards the tapped view to the activity's onViewClicked(View). Besides
 * the file list, this screen binds a path list (recyclerViewPath inside llPath). unbind() reverses
 * this once: it clears the activity's fields, detaches the eight listeners and forgets the
 * activity.
 */
package cn.zalmevex.zip.allround.ui.filemanager.activity;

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

import com.xw.repo.XEditText;

public class FileManagerMshdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); a second unbind() sees null and throws
     * IllegalStateException.
     */
    public FileManagerMshdActivity target;

    /**
     * References to the click-bound views. iv_nav_back, iv_nav_search and iv_nav_more are kept
     * only here, since the activity has no field for them, and unbind() reads all eight to clear
     * their listeners.
     */
    public View tvNavCanselView;
    public View tvNavAllselecView;
    public View btnZipView;
    public View tvDismissView;
    public View llSearchView;
    public View ivNavBackView;
    public View ivNavSearchView;
    public View ivNavMoreView;

    /**
     * Searches the whole window from its decor view, so the activity's layout has to be set
     * already; otherwise the first lookup throws.
     */
    @UiThread
    public FileManagerMshdActivity_ViewBinding(FileManagerMshdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run in order and stop at the first missing or mistyped view with an
     * IllegalStateException naming the field. Fields and listeners assigned before that point stay
     * set.
     */
    @UiThread
    public FileManagerMshdActivity_ViewBinding(final FileManagerMshdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step, for views that need no listener.
        target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
        target.recyclerViewPath = Utils.findRequiredViewAsType(source, R.id.recycler_view_path, "field 'recyclerViewPath'", RecyclerView.class);
        target.llPath = Utils.findRequiredViewAsType(source, R.id.ll_path, "field 'llPath'", LinearLayout.class);
        target.recyclerViewFile = Utils.findRequiredViewAsType(source, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
        // Views that need both a field and a click are found once with findRequiredView and cast
        // with castView. The uncast view is also stored for unbind().
        view = Utils.findRequiredView(source, R.id.tv_nav_cansel, "field 'tvNavCansel' and method 'onViewClicked'");
        target.tvNavCansel = Utils.castView(view, R.id.tv_nav_cansel, "field 'tvNavCansel'", TextView.class);
        tvNavCanselView = view;
        // The debouncing listener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one. It holds the final target, keeping the
        // activity reachable until unbind().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener here forwards to the same onViewClicked, which must branch on v's
                // ID.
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
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.fileManagerOpView = Utils.findRequiredViewAsType(source, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_zip, "field 'btnZip' and method 'onViewClicked'");
        target.btnZip = Utils.castView(view, R.id.btn_zip, "field 'btnZip'", Button.class);
        btnZipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // Click-only binding: no activity field is assigned, so the error text names just the
        // method.
        view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
        ivNavBackView = view;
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
        view = Utils.findRequiredView(source, R.id.iv_nav_more, "method 'onViewClicked'");
        ivNavMoreView = view;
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
        FileManagerMshdActivity target = this.target;
        // Fails fast on a repeated call instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the activity's view fields read null, so any code touching them after
        // unbind() must check first.
        target.rlNav = null;
        target.recyclerViewPath = null;
        target.llPath = null;
        target.recyclerViewFile = null;
        target.llEmpty = null;
        target.tvNavigationBarTitle = null;
        target.tvNavCansel = null;
        target.tvNavSelecText = null;
        target.tvNavAllselec = null;
        target.rlNavEdit = null;
        target.rlMain = null;
        target.fileManagerOpView = null;
        target.llLoading = null;
        target.btnZip = null;
        target.etSearch = null;
        target.tvDismiss = null;
        target.llSearch = null;

        // Clearing the listeners drops the anonymous listeners and their hold on the activity.
        // This assumes construction finished, so all eight view fields are non-null.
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
        ivNavBackView.setOnClickListener(null);
        ivNavBackView = null;
        ivNavSearchView.setOnClickListener(null);
        ivNavSearchView = null;
        ivNavMoreView.setOnClickListener(null);
        ivNavMoreView = null;
    }
}
