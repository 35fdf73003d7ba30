package com.norronex.commonview.timepick;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.Calendar;

/**
 * A dialog that picks a day, and optionally the hour and minute, between a start and an end
 * ("yyyy-MM-dd HH:mm"), and hands the picked time to the ResultHandler in the same format.
 */
public class CustomDatePickerDay {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public interface ResultHandler {
        void handle(String time);
    }

    private final Dialog dialog;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final TextView cancelTime;

    public CustomDatePickerDay(Context context, String title, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        start.setTime(TimeUtil.get(startDate, FORMAT));
        end.setTime(TimeUtil.get(endDate, FORMAT));
        dialog = new Dialog(context, R.style.commonDialog);
        dialog.setContentView(R.layout.custom_date_picker_day);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        year = dialog.findViewById(R.id.year_pv);
        month = dialog.findViewById(R.id.month_pv);
        day = dialog.findViewById(R.id.day_pv);
        hour = dialog.findViewById(R.id.hour_pv);
        minute = dialog.findViewById(R.id.minute_pv);
        cancelTime = dialog.findViewById(R.id.tv_cancel_time);
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_select).setOnClickListener(v -> {
            String time = String.format("%04d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(),
                    day.getValue(), hour.getValue(), minute.getValue());
            dialog.dismiss();
            handler.handle(time);
        });
    }

    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.set(year.getValue(), month.getValue() - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whether the hour and minute are picked too; without them the time is 00:00.
     */
    public void showSpecificTime(boolean show) {
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            hour.setValue(0);
            minute.setValue(0);
        }
    }

    public void setShowYear(boolean show) {
        year.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the day, hour and minute wheels wrap around.
     */
    public void setIsLoop(boolean loop) {
        day.setWrapSelectorWheel(loop);
        hour.setWrapSelectorWheel(loop);
        minute.setWrapSelectorWheel(loop);
    }

    public void setMonIsLoop(boolean loop) {
        month.setWrapSelectorWheel(loop);
    }

    /**
     * Whether the picker is opened for a time already set: only then the "cancel time" button
     * shows, and getCancelTime returns it.
     */
    public void dismissCancelBtn(boolean isCancelTime) {
        cancelTime.setVisibility(isCancelTime ? View.VISIBLE : View.GONE);
    }

    public TextView getCancelTime() {
        return cancelTime.getVisibility() == View.VISIBLE ? cancelTime : null;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Shows the picker set to the given time ("yyyy-MM-dd HH:mm").
     */
    public void show(String time) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(TimeUtil.get(time, FORMAT));
        year.setValue(cal.get(Calendar.YEAR));
        month.setValue(cal.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(cal.get(Calendar.DAY_OF_MONTH));
        hour.setValue(cal.get(Calendar.HOUR_OF_DAY));
        minute.setValue(cal.get(Calendar.MINUTE));
        dialog.show();
    }
}
