package cn.zalmevex.zip.allround;

import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * Builds a TimePicker (date picker dialog) that reports picked dates to the listener.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePicker build() {
        return new TimePicker(context, listener);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }
}
