package com.norronex.commonview;

import android.content.Context;

import com.aldemex.wyguide.R;

import java.util.Calendar;

/**
 * Appointment time of a repair report: a day, then an hour slot of it or the finished (back-fill)
 * slot, whose text is handed on with the times.
 */
public class RepairDateTimePickerDialog {

    private final Context context;
    private final OnCalendarSetListener listener;

    public RepairDateTimePickerDialog(Context context, OnCalendarSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new RoundPickerView().showTaskTimer(context, context.getString(R.string.deal_time),
                (startCal, endCal, finishTime) -> listener.onCalendarSet(startCal, endCal, finishTime), true);
    }

    public interface OnCalendarSetListener {
        void onCalendarSet(Calendar cal_start, Calendar cal_end, String text);
    }
}
