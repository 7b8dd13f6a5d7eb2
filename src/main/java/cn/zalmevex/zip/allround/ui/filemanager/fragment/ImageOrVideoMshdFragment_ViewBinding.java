/*
 * Connects an ImageOrVideoMshdFragment to its inflated layout. The constructor looks up fifteen
 * views by id and writes them into the fragment's fields. Three of them (the all-select label, the
 * check icon and the sticky header container) get debounced click listeners that forward to
 * onViewClicked, and they are also kept here so unbind can remove those listeners. unbind clears
 * the target first and then every bound field and listener; a second call throws because the
 * target is already null.
 */
package cn.zalmevex.zip.allround.ui.filemanager.fragment;

import android.view.View;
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

public class ImageOrVideoMshdFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value here to detect a repeated
     * call.
     */
    public ImageOrVideoMshdFragment target;
    /**
     * Kept only so unbind can detach the listener set on this view.
     */
    public View tvAllselecView;
    public View ivFileSelecView;
    public View stickyHeadContainerView;

    @UiThread
    public ImageOrVideoMshdFragment_ViewBinding(final ImageOrVideoMshdFragment fragment, View view) {
        this.target = fragment;
        // Each required lookup throws if the id is absent or the view is not of the given class,
        // and the error names the field from the quoted text.
        fragment.recyclerViewFile = Utils.findRequiredViewAsType(view, R.id.recycler_view_file, "field 'recyclerViewFile'", RecyclerView.class);
        fragment.fileManagerOpView = Utils.findRequiredViewAsType(view, R.id.fileManagerOpView, "field 'fileManagerOpView'", FileManagerOpView.class);
        fragment.ivEmptyIcon = Utils.findRequiredViewAsType(view, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
        fragment.tvEmptyHit = Utils.findRequiredViewAsType(view, R.id.tv_empty_hit, "field 'tvEmptyHit'", TextView.class);
        fragment.llEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        fragment.ivLoadingIcon = Utils.findRequiredViewAsType(view, R.id.iv_loading_icon, "field 'ivLoadingIcon'", ImageView.class);
        fragment.tvLoadingHit = Utils.findRequiredViewAsType(view, R.id.tv_loading_hit, "field 'tvLoadingHit'", TextView.class);
        fragment.llLoading = Utils.findRequiredViewAsType(view, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        fragment.rlMain = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        fragment.ivShow = Utils.findRequiredViewAsType(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
        // tv_date is searched from the root view here, while the fragment's header callback
        // searches inside the sticky container.
        fragment.tvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        // The view is found untyped, cast into the fragment field and stored here, so the field,
        // this reference and the listener all refer to one view.
        View view2 = Utils.findRequiredView(view, R.id.tv_allselec, "field 'tvAllselec' and method 'onViewClicked'");
        fragment.tvAllselec = Utils.castView(view2, R.id.tv_allselec, "field 'tvAllselec'", TextView.class);
        this.tvAllselecView = view2;
        // The debouncing listener filters rapid repeated taps before handing the view to
        // onViewClicked, which branches on its id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                fragment.onViewClicked(view3);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_file_selec, "field 'ivFileSelec' and method 'onViewClicked'");
        fragment.ivFileSelec = Utils.castView(view3, R.id.iv_file_selec, "field 'ivFileSelec'", ImageView.class);
        this.ivFileSelecView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                fragment.onViewClicked(view4);
            }
        });
        // The date container is bound as a field only; no listener is set on it here.
        fragment.llContainerDate = Utils.findRequiredViewAsType(view, R.id.ll_container_date, "field 'llContainerDate'", LinearLayout.class);
        View view4 = Utils.findRequiredView(view, R.id.stickyHeadContainer, "field 'stickyHeadContainer' and method 'onViewClicked'");
        fragment.stickyHeadContainer = Utils.castView(view4, R.id.stickyHeadContainer, "field 'stickyHeadContainer'", StickyHeadContainer.class);
        this.stickyHeadContainerView = view4;
        // Taps on the whole header container reach onViewClicked with this view, and its id
        // selects the replay branch there.
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                fragment.onViewClicked(view5);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageOrVideoMshdFragment imageOrVideoMshdFragment = this.target;
        if (imageOrVideoMshdFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a later call fails the null check instead of
        // running again.
        this.target = null;
        imageOrVideoMshdFragment.recyclerViewFile = null;
        imageOrVideoMshdFragment.fileManagerOpView = null;
        imageOrVideoMshdFragment.ivEmptyIcon = null;
        imageOrVideoMshdFragment.tvEmptyHit = null;
        imageOrVideoMshdFragment.llEmpty = null;
        imageOrVideoMshdFragment.ivLoadingIcon = null;
        imageOrVideoMshdFragment.tvLoadingHit = null;
        imageOrVideoMshdFragment.llLoading = null;
        imageOrVideoMshdFragment.rlMain = null;
        imageOrVideoMshdFragment.ivShow = null;
        imageOrVideoMshdFragment.tvDate = null;
        imageOrVideoMshdFragment.tvAllselec = null;
        imageOrVideoMshdFragment.ivFileSelec = null;
        imageOrVideoMshdFragment.llContainerDate = null;
        imageOrVideoMshdFragment.stickyHeadContainer = null;
        // Detaching the listeners removes their hold on the fragment, and the stored views are
        // then dropped.
        this.tvAllselecView.setOnClickListener(null);
        this.tvAllselecView = null;
        this.ivFileSelecView.setOnClickListener(null);
        this.ivFileSelecView = null;
        this.stickyHeadContainerView.setOnClickListener(null);
        this.stickyHeadContainerView = null;
    }
}
