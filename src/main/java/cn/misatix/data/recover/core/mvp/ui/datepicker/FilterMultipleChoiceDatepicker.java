/*
 * Popup that lists filter options with checkboxes and reports results through a ChoiceListener.
 * The constructor attaches a FilterMultipleChoiceAdapter to the lv_main list and hooks up two
 * buttons. The OK button closes the popup and hands the option list to onConfirm, and the reset
 * button clears every flag. Each checkbox toggle changes the flag on the same FilterOption objects
 * that onConfirm later receives, so the confirmed list carries the user's choices.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalmevex.zip.allround.ViewClickListener;
import cn.zalmevex.zip.allround.FilterOption;
import cn.zalmevex.zip.allround.FilterItemDelegate;
import cn.misatix.data.recover.core.R;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class FilterMultipleChoiceDatepicker extends BasePopupWindow {

    public String tag = "FilterMultipleChoiceDatepicker";
    public View contentView;
    public FilterMultipleChoiceAdapter adapter;
    public Context context;
    public List<FilterOption> filterList;
    public ChoiceListener listener;


    public FilterMultipleChoiceDatepicker(Context context, List<FilterOption> filterList, final ChoiceListener listener) {
        super(context);
        this.context = context;
        this.filterList = filterList;
        this.listener = listener;
        // contentView is read right after super(context), so this relies on onCreateContentView
        // having set it by then.
        RecyclerView recyclerView = contentView.findViewById(R.id.lv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FilterMultipleChoiceAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(filterList);
        // Forwards a row click and its position to onItemSelected, but only when a listener was
        // given.
        adapter.setDelegate(new FilterItemDelegate() {
            @Override
            public void onItemClick(FilterOption bean, int position) {
                if(listener != null){
                    listener.onItemSelected(bean,position);
                }
            }

            @Override
            public boolean isIntercepted() {
                return false;
            }
        });

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The popup is dismissed and listener.dismiss runs first, so onConfirm is called
                // only after both dismiss calls.
                FilterMultipleChoiceDatepicker.this.dismiss();
                if(listener != null){
                    listener.dismiss();
                }
                if(listener != null){
                    listener.onConfirm(FilterMultipleChoiceDatepicker.this.filterList);
                }
            }
        });

        contentView.findViewById(R.id.btn_reset).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Reset only clears the flags and redraws the rows; the popup stays open and the
                // listener is not told.
                adapter.clearSelection();
            }
        });
    }


    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.layout_filter_multiplechoise_popupwindow);
        return contentView;
    }


    // 向上滑出
    @Override
    public Animation onCreateShowAnimation() {
        // Moves the content from its place (0) to one full parent height up (-1.0) over 200 ms,
        // slowing toward the end; x stays at 0.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        return showAnimation;
    }

    // 从上方滑入
    @Override
    public Animation onCreateDismissAnimation() {
        // Runs the reverse path, from one parent height up (-1.0) back to 0, also over 200 ms with
        // deceleration.
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0f);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);
        return showAnimation;
    }

    /**
     * Callbacks from the popup: a row click with its position, the confirmed list, and the
     * dismissal from the OK button.
     */
    public interface ChoiceListener {
        void onItemSelected(FilterOption item, int position);

        void onConfirm(List<FilterOption> filterList);

        void dismiss();
    }
}
