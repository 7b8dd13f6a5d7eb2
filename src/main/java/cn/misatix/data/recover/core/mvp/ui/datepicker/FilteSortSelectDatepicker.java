/*
 * Shows a popup with a single-choice list of filter options and reports the picked option to an
 * OnSelectListener. The content view is built in onCreateContentView while super(context) runs,
 * and the constructor then fills its RecyclerView. Each click closes the popup and then notifies
 * the listener.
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
import cn.zalmevex.zip.allround.FilterOptionClickListener;
import cn.misatix.data.recover.core.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilteSortSelectDatepicker extends BasePopupWindow {

    public Context context;
    public List<FilterOption> accountList;
    public FilterSortSelectAdapter adapter;
    public FilteSortSelectDatepicker.OnSelectListener listener;
    public View popupView;


    public FilteSortSelectDatepicker(Context context,List<FilterOption> accountList, OnSelectListener listener) {
        super(context);
        this.context = context;
        this.accountList = accountList;
        this.listener = listener;

        // popupView is assigned only in onCreateContentView, so this line relies on that method having run
        // during super(context).
        RecyclerView lv_main = popupView.findViewById(R.id.lv_main);
        adapter = new FilterSortSelectAdapter();
        lv_main.setLayoutManager(new LinearLayoutManager(this.context));
        lv_main.setAdapter(adapter);
        // Passes the index of every option flagged isSelected to the adapter, in list order, so
        // with several flagged the last one is passed last.
        for(int i=0;i<accountList.size();i++){
            if(accountList.get(i).isSelected()){
                adapter.setSelectedPosition(i);
            }
        }
        // The list is handed to the adapter only after the selected position has been set.
        adapter.setNewData(accountList);

        adapter.setDelegate(new FilterOptionClickListener() {
            @Override
            public void onItemClick(FilterOption t, int position) {
                // Closes this popup before the listener is told, then calls the listener's own
                // dismiss hook after onSelected.
                FilteSortSelectDatepicker.this.dismiss();
                if (listener != null) {
                    listener.onSelected(t,position);
                    listener.dismiss();
                }
            }

            @Override
            public boolean isMultiSelect() {
                // Returning false marks the list as single-choice for the adapter.
                return false;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.layout_filter_sort_popupwindow);
        return popupView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Moves vertically from offset 0 to minus one parent height, slowing down over 200 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        return animation;
    }


    @Override
    public Animation onCreateDismissAnimation() {
        // Mirrors the show animation, moving from minus one parent height back to offset 0.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(200);
        return animation;
    }

    // Popup width follows the measured width of its content view
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Callback that receives the chosen option with its list index, followed by a dismiss call.
     */
    public interface OnSelectListener {
        void onSelected(FilterOption item, int position);
        void dismiss();
    }

    /**
     * Passes the index straight to the adapter and leaves the options' isSelected flags unchanged.
     */
    public void selectItem(int position) {
        adapter.setSelectedPosition(position);
    }
}
