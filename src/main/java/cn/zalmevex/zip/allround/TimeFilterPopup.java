/*
 * Drop-down popup for picking a time filter: four presets (all, 7 days, 1 month, 1 year) or a
 * custom start and end range chosen through date pickers that are built on first use. Picking a
 * preset highlights only its row and clears the custom range. It then closes the popup and calls
 * the listener's dismiss, then refresh with a tag unique to that preset. Confirming a valid custom
 * range highlights the custom row and reports startTime and endTime through onTimeSelected. Both
 * times use 0 to mean not chosen, and clearTimeTexts puts them back to that state.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.misatix.data.recover.core.R;

public class TimeFilterPopup extends PopupWindow {

    /**
     * Used to inflate the layout and resolve colors, and captured by every click listener.
     */
    public Context context;
    /**
     * May be null; every call on it is guarded.
     */
    public TimeFilterListener callback;

    public TextView startTimeText; // 开始时间
    public TextView endTimeText; // 结束时间
    public TimeSelectorBuilder startPickerBuilder; // 开始时间
    public TimeSelectorBuilder endPickerBuilder; // 结束时间
    /**
     * Both stay null until their text view is first tapped.
     */
    public TimeSelectorView startPicker, endPicker;

    public ImageView allCheckIcon; // 全部
    public ImageView sevenDaysCheckIcon; // 7天
    public ImageView oneMonthCheckIcon; // 1个月
    public ImageView oneYearCheckIcon; // 1年
    public ImageView diyCheckIcon; // 自定义

    public TextView allText; // 全部
    public TextView sevenDaysText; // 7天
    public TextView oneMonthText; // 1个月
    public TextView oneYearText; // 1年
    public TextView diyText; // 自定义

    /**
     * Set from the picker through TimeRangeUtil.toStartTime; 0 is read as no start chosen.
     */
    public long startTime = 0; // 开始时间
    /**
     * Set through TimeRangeUtil.toEndTime; 0 is read as no end chosen.
     */
    public long endTime; // 结束时间

    public TimeFilterPopup(Context context, TimeFilterListener callback) {
        super();
        this.context = context;
        this.callback = callback;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_new_filter_time_popupwindow, null);
        Button time_sure = ((Button) contentView.findViewById(R.id.btn_time_sure));
        startTimeText = ((TextView) contentView.findViewById(R.id.tv_starttime));
        endTimeText = ((TextView) contentView.findViewById(R.id.tv_endtime));

        // Every icon and text must be looked up before showAllFilterState runs, because it touches
        // all of them.
        allCheckIcon = contentView.findViewById(R.id.iv_filter_all_chose);
        sevenDaysCheckIcon = contentView.findViewById(R.id.iv_filter_7days_chose);
        oneMonthCheckIcon = contentView.findViewById(R.id.iv_filter_onemonth_chose);
        oneYearCheckIcon = contentView.findViewById(R.id.iv_filter_oneyear_chose);
        diyCheckIcon = contentView.findViewById(R.id.iv_filter_diy_chose);
        allText = contentView.findViewById(R.id.tv_filter_all_chose);
        sevenDaysText = contentView.findViewById(R.id.tv_filter_7days_chose);
        oneMonthText = contentView.findViewById(R.id.tv_filter_onemonth_chose);
        oneYearText = contentView.findViewById(R.id.tv_filter_oneyear_chose);
        diyText = contentView.findViewById(R.id.tv_filter_diy_chose);

        allText.setTextColor(this.context.getResources().getColor(R.color.text_piceker_select));
        // Starts with the all row highlighted and no custom range.
        showAllFilterState();

        setContentView(contentView);
        // Fills the parent's width and wraps its content's height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created lazily on first use
                if (startPickerBuilder == null) {
                    // The text shows the picked date formatted as is, while startTime keeps the
                    // value returned by toStartTime.
                    startPickerBuilder = new TimeSelectorBuilder(context, (date, view) -> {
                        startTimeText.setText(DateTextUtil.format(date.getTime()));
                        startTime = TimeRangeUtil.toStartTime(date);
                    });
                    startPicker = startPickerBuilder.build();
                }
                // Shows the picker only while getDialog() returns null.
                if (startPicker.getDialog() == null) {
                    startPicker.show();
                }
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endPickerBuilder == null) {
                    endPickerBuilder = new TimeSelectorBuilder(context, (date, view) -> {
                        // Compares the raw picked time with the stored startTime. With no start
                        // chosen, startTime is 0, so any non-negative end passes this check.
                        if (date.getTime() < startTime) {
                            ToastHelper.show("\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u6700\u65e9\u65f6\u95f4");
                            // A rejected pick leaves endTime and the end text unchanged.
                            return;
                        }
                        endTimeText.setText(DateTextUtil.format(date.getTime()));
                        endTime = TimeRangeUtil.toEndTime(date);
                    });
                    endPicker = endPickerBuilder.build();
                }
                if (endPicker.getDialog() == null) {
                    endPicker.show();
                }
            }
        });
        time_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are empty at start and after any preset, so confirming then just
                // closes the popup without a callback.
                if (TextUtils.isEmpty(startTimeText.getText())
                        && TextUtils.isEmpty(endTimeText.getText())) {
                    dismiss();
                    return;
                }

                // Keeps the popup open unless both bounds are set and in order. Example: only a
                // start picked leaves endTime at 0, so this shows a toast and returns.
                if (startTime == 0 || endTime == 0 || startTime > endTime) {
                    ToastHelper.show("\u8bf7\u9009\u62e9\u6b63\u786e\u7684\u81ea\u5b9a\u4e49\u65f6\u95f4");
                    return;
                }

                // A valid range switches the highlight to the custom row.
                dismiss();
                allCheckIcon.setVisibility(View.GONE);
                sevenDaysCheckIcon.setVisibility(View.GONE);
                oneMonthCheckIcon.setVisibility(View.GONE);
                oneYearCheckIcon.setVisibility(View.GONE);
                diyCheckIcon.setVisibility(View.VISIBLE);
                allText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                if (callback != null) {
                    // The listener's dismiss always comes before onTimeSelected.
                    callback.dismiss();
                    callback.onTimeSelected(startTime, endTime);
                }
            }
        });
        contentView.findViewById(R.id.rl_time_filter_all).setOnClickListener((view) -> {
            // showAllFilterState already clears the custom range, so this row needs no separate
            // clear.
            showAllFilterState();

            dismiss();
            if (callback != null) {
                callback.dismiss();
                // Each preset row passes its own distinct constant; the listener tells them apart
                // by this tag.
                callback.refresh(2022001);
            }
        });
        // Same pattern as the other presets: highlight only this row, clear the range, close, then
        // notify with this row's tag.
        contentView.findViewById(R.id.rl_time_filter_7days).setOnClickListener((view) -> {
            allCheckIcon.setVisibility(View.GONE);
            sevenDaysCheckIcon.setVisibility(View.VISIBLE);
            oneMonthCheckIcon.setVisibility(View.GONE);
            oneYearCheckIcon.setVisibility(View.GONE);
            diyCheckIcon.setVisibility(View.GONE);
            allText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
            oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));

            // Presets empty the custom date texts and reset startTime and endTime to 0. A later
            // confirm with empty texts just closes the popup.
            clearTimeTexts();

            dismiss();
            if (callback != null) {
                callback.dismiss();
                callback.refresh(2022002);
            }
        });
        contentView.findViewById(R.id.rl_time_filter_onemonth).setOnClickListener((view) -> {
            allCheckIcon.setVisibility(View.GONE);
            sevenDaysCheckIcon.setVisibility(View.GONE);
            oneMonthCheckIcon.setVisibility(View.VISIBLE);
            oneYearCheckIcon.setVisibility(View.GONE);
            diyCheckIcon.setVisibility(View.GONE);
            allText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
            oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));

            clearTimeTexts();

            dismiss();
            if (callback != null) {
                callback.dismiss();
                callback.refresh(2022003);
            }
        });
        contentView.findViewById(R.id.rl_time_filter_oneyear).setOnClickListener((view) -> {
            allCheckIcon.setVisibility(View.GONE);
            sevenDaysCheckIcon.setVisibility(View.GONE);
            oneMonthCheckIcon.setVisibility(View.GONE);
            oneYearCheckIcon.setVisibility(View.VISIBLE);
            diyCheckIcon.setVisibility(View.GONE);
            allText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
            oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
            diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));

            clearTimeTexts();

            dismiss();
            if (callback != null) {
                callback.dismiss();
                callback.refresh(2022004);
            }
        });
    }

    /**
     * Highlights only the all row and resets the custom range; shared by the constructor and the
     * all row's click.
     */
    public final void showAllFilterState() {
        allCheckIcon.setVisibility(View.VISIBLE);
        sevenDaysCheckIcon.setVisibility(View.GONE);
        oneMonthCheckIcon.setVisibility(View.GONE);
        oneYearCheckIcon.setVisibility(View.GONE);
        diyCheckIcon.setVisibility(View.GONE);
        allText.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
        sevenDaysText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        oneMonthText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        oneYearText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
        diyText.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));

        clearTimeTexts();
    }

    /**
     * Restores the state that the confirm button treats as nothing chosen, so confirming then only
     * closes the popup.
     */
    public final void clearTimeTexts() {
        endTimeText.setText("");
        startTimeText.setText("");
        startTime = 0;
        endTime = 0;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 10 dip at density 2.75 gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    public final int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Sets the animation style before showing, anchored below v and shifted by xPos and yPos.
     */
    public void showAt(View v, int xPos, int yPos) {
        setAnimationStyle(R.style.windowAnimTop);
        showAsDropDown(v, xPos, yPos, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Reports the content view's measured width instead of the MATCH_PARENT setting, which is 0
     * until that view has been measured.
     */
    @Override
    public int getWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Receives the popup's result: dismiss comes first, then either refresh with a preset tag or
     * onTimeSelected with the custom bounds.
     */
    public interface TimeFilterListener {
        void onTimeSelected(long startTime, long endTime);

        void dismiss();

        void refresh(int tag);
    }
}
