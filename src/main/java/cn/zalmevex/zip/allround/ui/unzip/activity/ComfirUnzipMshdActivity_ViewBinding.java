/*
 * Wires the confirmation screen's layout to its activity in the ButterKnife binding style. The
 * constructor stores four required views into the activity's fields, and it attaches debouncing
 * click listeners to four clickable views, all routed to the activity's onViewClicked. unbind
 * reverses this by nulling those fields and detaching the listeners.
 */
package cn.zalmevex.zip.allround.ui.unzip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.zip.allround.R;

/**
 * Keeps the four clicked views so unbind can remove their listeners later.
 */
public class ComfirUnzipMshdActivity_ViewBinding implements Unbinder {
    public ComfirUnzipMshdActivity target;

    public View navBackView;

    public View delView;

    public View unzipView;

    public View unDelView;

    @UiThread
    public ComfirUnzipMshdActivity_ViewBinding(ComfirUnzipMshdActivity target) {
        // Uses the window's decor view as the lookup root, so it needs the content view to be set
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComfirUnzipMshdActivity_ViewBinding(final ComfirUnzipMshdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // layout changes fail here rather than later.
        target.tvNavigationBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_bar_title, "field 'tvNavigationBarTitle'", TextView.class);
        target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
        target.ivUnDel = Utils.findRequiredViewAsType(source, R.id.iv_un_del, "field 'ivUnDel'", ImageView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_nav_back, "method 'onViewClicked'");
        navBackView = view;
        // Each listener forwards to the same onViewClicked, which switches on the view id; the
        // debouncing base filters repeated clicks ahead of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_un_del, "method 'onViewClicked'");
        unDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_del, "method 'onViewClicked'");
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_unzip, "method 'onViewClicked'");
        unzipView = view;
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
        ComfirUnzipMshdActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNavigationBarTitle = null;
        target.tvPath = null;
        target.ivUnDel = null;
        target.ivDel = null;

        // The anonymous listeners hold the activity, so removing them lets the views stop
        // referencing it.
        navBackView.setOnClickListener(null);
        navBackView = null;
        unDelView.setOnClickListener(null);
        unDelView = null;
        delView.setOnClickListener(null);
        delView = null;
        unzipView.setOnClickListener(null);
        unzipView = null;
    }
}
