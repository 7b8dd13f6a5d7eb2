/*
 * Connects an AllFileMshdFrament instance to its inflated layout. The constructor looks up eight
 * views by id and stores them in the fragment's fields. Three of those views also get click
 * listeners that all call the fragment's onViewClicked. The binding keeps its own references to
 * those three clickable views so that unbind can detach their listeners later. The constructor
 * runs on the UI thread once the layout exists, and unbind may run only once; after it, the
 * fragment's view fields are null.
 */
package cn.zalmevex.zip.allround.ui.filemanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.daltaro.zld.zip.zipcommonlib.widget.stickyitemdecoration.StickyHeadContainer;
import cn.zalmevex.zip.allround.R;

public class AllFileMshdFrament_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the binding as already cleared.
     */
    public AllFileMshdFrament target;
    /**
     * Held only so unbind can remove the click listener this constructor installed on the view.
     */
    public View tvAllselecView;
    public View ivFileSelecView;
    public View stickyHeadContainerView;

    @UiThread
    public AllFileMshdFrament_ViewBinding(final AllFileMshdFrament fragment, View view) {
        this.target = fragment;
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong class, and the quoted text names the field in that error.
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.llLoading = Utils.findRequiredViewAsType(view, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
        fragment.ivLoadingIcon = Utils.findRequiredViewAsType(view, R.id.iv_loading_icon, "field 'ivLoadingIcon'", ImageView.class);
        fragment.ivShow = Utils.findRequiredViewAsType(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
        fragment.llEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        // Clickable views are first found as plain Views and then cast, so one reference fills the
        // fragment field, is stored here and receives the listener.
        View view2 = Utils.findRequiredView(view, R.id.tv_allselec, "field 'tvAllselec' and method 'onViewClicked'");
        fragment.tvAllselec = Utils.castView(view2, R.id.tv_allselec, "field 'tvAllselec'", TextView.class);
        this.tvAllselecView = view2;
        // The debouncing listener filters rapid repeated taps, then passes the tapped view to
        // onViewClicked, which tells the three sources apart by id.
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
        View view4 = Utils.findRequiredView(view, R.id.stickyHeadContainer, "field 'stickyHeadContainer' and method 'onViewClicked'");
        fragment.stickyHeadContainer = Utils.castView(view4, R.id.stickyHeadContainer, "field 'stickyHeadContainer'", StickyHeadContainer.class);
        this.stickyHeadContainerView = view4;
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
        AllFileMshdFrament allFileMshdFrament = this.target;
        if (allFileMshdFrament == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Because target is cleared before the fields, a second unbind call hits the check above
        // and throws instead of repeating the work.
        this.target = null;
        allFileMshdFrament.recyclerView = null;
        allFileMshdFrament.llLoading = null;
        allFileMshdFrament.ivLoadingIcon = null;
        allFileMshdFrament.ivShow = null;
        allFileMshdFrament.llEmpty = null;
        allFileMshdFrament.tvAllselec = null;
        allFileMshdFrament.ivFileSelec = null;
        allFileMshdFrament.stickyHeadContainer = null;
        // Removing the listeners drops their reference to the fragment, so these views no longer
        // keep it reachable.
        this.tvAllselecView.setOnClickListener(null);
        this.tvAllselecView = null;
        this.ivFileSelecView.setOnClickListener(null);
        this.ivFileSelecView = null;
        this.stickyHeadContainerView.setOnClickListener(null);
        this.stickyHeadContainerView = null;
    }
}
