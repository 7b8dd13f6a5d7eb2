package cn.zalmevex.zip.allround;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog that remembers the date last picked, opens at it again and reports each
 * pick to its listener.
 */
public class TimePicker {

    private final Context context;
    private final TimePickerBuilder.OnTimeSelectListener listener;
    private Date date;

    TimePicker(Context context, TimePickerBuilder.OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** Opens the dialog at the date last picked, else today. */
    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            date = picked.getTime();
            if (listener != null) {
                listener.onTimeSelect(date, view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
