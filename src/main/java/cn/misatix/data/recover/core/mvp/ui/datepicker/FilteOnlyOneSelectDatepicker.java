/*
 * A popup that lists filter options in a vertical RecyclerView and reports the tapped option to a
 * listener. The base class builds the layout during super(context), so the constructor can find
 * the list view and attach an adapter filled with the given list. A tap closes the popup, calls
 * the listener's dismiss(), and then passes the option and its position to onItemSelected().
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.ItemSelectCallback;
import cn.misatix.data.recover.core.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * @function select filter pop up window
 */
public class FilteOnlyOneSelectDatepicker extends BasePopupWindow {
    public Context context;
    public View popupView;
    public SelectListener listener;
    public String TAG = "FilteOnlyOneSelectDatepicker";
    public List<FilterOption> filterList;
    public FilterOnlyOneSelectAdapter adapter;

    public FilteOnlyOneSelectDatepicker(Context context, List<FilterOption> filterList, final SelectListener listener) {
        super(context);
        this.context = context;
        this.filterList = filterList;
        this.listener = listener;
        // Expects R.id.lv_main inside the layout returned by onCreateContentView(). If that id were missing,
        // setLayoutManager below would throw on null.
        RecyclerView lv_main = (RecyclerView) findViewById(R.id.lv_main);
        this.adapter = new FilterOnlyOneSelectAdapter();
        lv_main.setLayoutManager(new LinearLayoutManager(context));
        lv_main.setAdapter(adapter);
        // The same list reference is kept in filterList and handed to the adapter.
        adapter.setNewData(filterList);
        adapter.setDelegate(new ItemSelectCallback() {
            @Override
            public void onItemClick(FilterOption bean, int position) {
                // The popup's dismiss() runs first, then the listener's dismiss(), and only then onItemSelected(). The two
                // separate null checks keep that order.
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                }
                if (listener != null) {
                    listener.onItemSelected(bean, position);
                }
            }

            @Override
            public boolean isInterceptEnabled() {
                // Always answers false to the adapter's intercept query.
                return false;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        popupView = this.createPopupById(R.layout.layout_filter_popupwindow);
        return popupView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // All four deltas are zero, so the show animation runs for 200ms without moving the
        // content.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        return showAnimation;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        // The Y offset goes from -1.0 to 0 relative to the parent, so on dismiss the content
        // starts one parent height above and slides down into its resting place over 200ms.
        TranslateAnimation dismissAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        dismissAnimation.setInterpolator(new DecelerateInterpolator());
        dismissAnimation.setDuration(200);
        return dismissAnimation;
    }

    @Override
    public int getWidth() {
        // Uses the measured width of the content, as the time filter popup does.
        return getContentView().getMeasuredWidth();
    }

    /**
     * dismiss() is always called before onItemSelected() for the same tap.
     */
    public interface SelectListener {
        void onItemSelected(FilterOption bean, int position);

        void dismiss();
    }
}
