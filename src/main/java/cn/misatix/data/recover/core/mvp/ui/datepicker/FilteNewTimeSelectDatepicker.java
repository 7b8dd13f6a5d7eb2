/*
 * A popup that lets the user choose a time filter, either one of four preset rows or a custom
 * range built from two date pickers. The base class calls onCreateContentView() while
 * super(context) runs, so popupView is set before the constructor body looks up its views. Each
 * preset row reports a fixed integer code through refresh(). The custom range is held in startTime
 * and endTime, which the picker callbacks write and the confirm button reads, and it is reported
 * through onTimeSelected(). Every choice marks its own row as the only selected one, dismisses the
 * popup, and calls the listener's dismiss() before reporting.
 */
package cn.misatix.data.recover.core.mvp.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalmevex.zip.allround.AnimationFactory;
import cn.zalmevex.zip.allround.AnimationType;
import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.ServiceUrlProvider;
import cn.zalmevex.zip.allround.TimePicker;
import cn.zalmevex.zip.allround.TimePickerBuilder;
import cn.zalmevex.zip.allround.ToastUtil;
import cn.misatix.data.recover.core.R;

import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

/**
 * @function date filter pop up window
 */
public class FilteNewTimeSelectDatepicker extends BasePopupWindow {
    /**
     * Zero means no start day has been picked, and the confirm button rejects it. A picked date
     * replaces it with the start of that day.
     */
    public long startTime = 0;
    /**
     * Defaults to the moment the popup is constructed, so confirming with only a start day picked
     * ends the range at that instant. Once an end date is picked, it becomes the end of that day.
     */
    public long endTime = System.currentTimeMillis();
    public TextView startTimeView, endTimeView;
    public View popupView;
    public Context context;
    public TimeSelectListener listener;
    /**
     * Built on the first tap of each date field and reused afterwards, so later taps reopen the
     * same picker instance.
     */
    public TimePickerBuilder startPicker, endPicker;
    public TimePicker startPickerView, endPickerView;

    public FilteNewTimeSelectDatepicker(final Context context, final TimeSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Relies on onCreateContentView() having run inside super(context). It is the only place popupView is
        // set, and every lookup below dereferences it.
        startTimeView = (TextView) popupView.findViewById(R.id.tv_starttime);
        endTimeView = (TextView) popupView.findViewById(R.id.tv_endtime);
        Button sureView = (Button) popupView.findViewById(R.id.btn_time_sure);
        final ImageView filter_all_chose = (ImageView) popupView.findViewById(R.id.iv_filter_all_chose);
        final ImageView filter_7days_chose = (ImageView) popupView.findViewById(R.id.iv_filter_7days_chose);
        final ImageView filter_onemonth_chose = (ImageView) popupView.findViewById(R.id.iv_filter_onemonth_chose);
        final ImageView filter_oneyear_chose = (ImageView) popupView.findViewById(R.id.iv_filter_oneyear_chose);
        final ImageView filter_diy_chose = (ImageView) popupView.findViewById(R.id.iv_filter_diy_chose);
        final TextView filter_all_chose_text = (TextView) popupView.findViewById(R.id.tv_filter_all_chose);
        final TextView filter_7days_chose_text = (TextView) popupView.findViewById(R.id.tv_filter_7days_chose);
        final TextView filter_onemonth_chose_text = (TextView) popupView.findViewById(R.id.tv_filter_onemonth_chose);
        final TextView filter_oneyear_chose_text = (TextView) popupView.findViewById(R.id.tv_filter_oneyear_chose);
        final TextView filter_diy_chose_text = (TextView) popupView.findViewById(R.id.tv_filter_diy_chose);
        // Only the text colour of the first row is set here; the visibility of the check icons
        // comes from the layout.
        filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
        startTimeView.setOnClickListener(new View.OnClickListener() {
            // Stores the start of the picked day. It is not compared with endTime here; the
            // confirm button checks the order.
            private void onStartDatePicked(Date date, View v) {
                //开始时间
                startTimeView.setText(DateUtils.formatDate(date.getTime()));
                startTime = ServiceUrlProvider.getDayStartMillis(date);
            }

            @Override
            public void onClick(View v) {
                // Builds the picker only once; the date callback forwards to onStartDatePicked.
                if (startPicker == null) {
                    startPicker = new TimePickerBuilder(context, (date, v1) -> {
                        onStartDatePicked(date, v1);
                    });
                    startPickerView = startPicker.build();
                }
                // Every tap opens the picker, so a date already picked can be corrected.
                startPickerView.show();
            }
        });
        endTimeView.setOnClickListener(new View.OnClickListener() {

            private void onEndDatePicked(Date date, View v) {
                //约束终止时间
                if (date.getTime() < startTime) {
                    ToastUtil.showToast("请选择正确的最晚时间");
                    return;
                }
                //结束时间
                endTimeView.setText(DateUtils.formatDate(date.getTime()));
                // Uses the end of the picked day so that the whole day falls inside the range.
                endTime = ServiceUrlProvider.getDayEndMillis(date);
            }

            @Override
            public void onClick(View v) {
                // Built lazily in the same way as the start picker.
                if (endPicker == null) {
                    endPicker = new TimePickerBuilder(context, (date, v1) -> {
                        onEndDatePicked(date, v1);
                    });
                    endPickerView = endPicker.build();
                }
                endPickerView.show();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // endTime is non-zero from construction, so this mainly rejects confirming before
                // any start day has been picked, or with a start later than the end.
                if (startTime == 0 || endTime == 0 || startTime > endTime) {
                    ToastUtil.showToast("请选择正确的自定义时间");
                    return;
                }
                // The popup is dismissed first, then the row visuals are switched to mark the
                // custom row as the only checked one.
                dismiss();
                filter_all_chose.setVisibility(View.GONE);
                filter_7days_chose.setVisibility(View.GONE);
                filter_onemonth_chose.setVisibility(View.GONE);
                filter_oneyear_chose.setVisibility(View.GONE);
                filter_diy_chose.setVisibility(View.VISIBLE);
                filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_7days_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_onemonth_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_oneyear_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_diy_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                // The listener's dismiss() runs before onTimeSelected(), and both are skipped when
                // no listener was given.
                if (listener != null) {
                    listener.dismiss();
                    listener.onTimeSelected(startTime, endTime);
                }
            }
        });
        // Every preset row follows the same steps: check its own icon, hide the others, colour its
        // own text, clear the date texts, close, then report its code.
        popupView.findViewById(R.id.rl_time_filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_all_chose.setVisibility(View.VISIBLE);
                filter_7days_chose.setVisibility(View.GONE);
                filter_onemonth_chose.setVisibility(View.GONE);
                filter_oneyear_chose.setVisibility(View.GONE);
                filter_diy_chose.setVisibility(View.GONE);
                filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                filter_7days_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_onemonth_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_oneyear_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_diy_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                // Clears only the displayed dates. startTime and endTime keep their last values,
                // so a later confirm without new picks reuses them.
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // filter code: all time
                    listener.refresh(2022001);
                }
            }
        });
        // Same steps as the first preset row, with this row checked and its own code reported.
        popupView.findViewById(R.id.rl_time_filter_7days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_all_chose.setVisibility(View.GONE);
                filter_7days_chose.setVisibility(View.VISIBLE);
                filter_onemonth_chose.setVisibility(View.GONE);
                filter_oneyear_chose.setVisibility(View.GONE);
                filter_diy_chose.setVisibility(View.GONE);
                filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_7days_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                filter_onemonth_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_oneyear_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_diy_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // filter code: last 7 days
                    listener.refresh(2022002);
                }
            }
        });
        // Same steps as the first preset row, with this row checked and its own code reported.
        popupView.findViewById(R.id.rl_time_filter_onemonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_all_chose.setVisibility(View.GONE);
                filter_7days_chose.setVisibility(View.GONE);
                filter_onemonth_chose.setVisibility(View.VISIBLE);
                filter_oneyear_chose.setVisibility(View.GONE);
                filter_diy_chose.setVisibility(View.GONE);
                filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_7days_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_onemonth_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                filter_oneyear_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_diy_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // filter code: last month
                    listener.refresh(2022003);
                }
            }
        });
        // Same steps as the first preset row, with this row checked and its own code reported.
        popupView.findViewById(R.id.rl_time_filter_oneyear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_all_chose.setVisibility(View.GONE);
                filter_7days_chose.setVisibility(View.GONE);
                filter_onemonth_chose.setVisibility(View.GONE);
                filter_oneyear_chose.setVisibility(View.VISIBLE);
                filter_diy_chose.setVisibility(View.GONE);
                filter_all_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_7days_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_onemonth_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                filter_oneyear_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_select));
                filter_diy_chose_text.setTextColor(context.getResources().getColor(R.color.text_piceker_unselect));
                clearTimeTexts();
                dismiss();
                if (listener != null) {
                    listener.dismiss();
                    // filter code: last year
                    listener.refresh(2022004);
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // The only assignment of popupView; the constructor's view lookups depend on it having
        // run.
        popupView = this.createPopupById(R.layout.layout_new_filter_time_popupwindow);
        return popupView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Both animations come from the shared factory by type, so their motion is defined there.
        return AnimationFactory.getInstance().create(AnimationType.SHOW_TRANSLATION).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.getInstance().create(AnimationType.DISMISS_TRANSLATION).toDismiss();
    }

    @Override
    public int getWidth() {
        // Reports the content view's measured width, so the value reflects the most recent measure
        // pass.
        return getContentView().getMeasuredWidth();
    }


    /**
     * dp conversion to px
     */
    public final int dipToPx(Context context, float dpValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel for positive values. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Empties both date labels without touching the stored millisecond bounds.
     */
    public final void clearTimeTexts() {
        endTimeView.setText("");
        startTimeView.setText("");
    }

    /**
     * onTimeSelected receives the start and end in milliseconds; refresh receives a preset row's
     * code. For either choice, dismiss() is called before them.
     */
    public interface TimeSelectListener {
        void onTimeSelected(final long startTyme, final long endTime);

        void dismiss();

        void refresh(int filterType);
    }

}
