/*
 * Two-step picker: a date dialog whose positive button opens a second dialog for the time, which
 * then reports a start and an end `Calendar` to the listener. In range mode the second dialog
 * shows a wheel of one-hour slots; in single mode it shows a 24-hour `TimePicker`, and only the
 * start gets a time. The `calendar` field is the reference moment (now, or the given date at
 * midnight). It bounds the selectable dates and decides whether a picked day counts as today.
 * `calendarStart` and `calendarEnd` are rebuilt on each date confirm and then changed in place by
 * the time confirm.
 */
package com.norronex.commonview;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期
 */
public class DateTimePickerDialog extends DatePickerDialog {

    /**
     * Appended to whole hours when building slot labels, so 9 becomes "09:00".
     */
    private static final String ZERO_MIN = ":00";
    private Calendar calendar;
    private OnCalendarSetListener mCalendarSetListener;
    private DatePicker datePicker;
    private TimeRangeWheelView timeRangeWheelView;
    private AlertDialog timePickerDialog;
    private Context context;
    private Calendar calendarStart;
    private Calendar calendarEnd;
    private TimePicker startTp;

    public DateTimePickerDialog(Context context, OnCalendarSetListener calendarSetListener, int year, int month, int day) {
        // The superclass gets no listener because its positive button is replaced in
        // `setCustomView`.
        super(context, null, year, month, day);
        // The given date at midnight becomes the reference, so picking that day starts the slots
        // at 00:00.
        calendar = TimeUtil.getCalendar(year, month, day, 0, 0, 0);
        setCustomView(context, calendarSetListener, false);
    }

    public DateTimePickerDialog(Context context, OnCalendarSetListener calendarSetListener) {
        super(context, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The reference is the current moment, so on today only hours from now onward are offered.
        calendar = Calendar.getInstance();
        setCustomView(context, calendarSetListener, false);
    }

    public DateTimePickerDialog(Context context, OnCalendarSetListener calendarSetListener,boolean isSingle) {
        super(context, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        calendar = Calendar.getInstance();
        setCustomView(context, calendarSetListener, isSingle);
    }

    private void setCustomView(Context context, OnCalendarSetListener calendarSetListener, final boolean isSingle) {
        mCalendarSetListener = calendarSetListener;
        this.context = context;
        datePicker = getDatePicker();
        // 设置最小日期
        if (!isSingle && calendar.get(Calendar.HOUR_OF_DAY) == 23 && calendar.get(Calendar.MINUTE) >= 30) {
            // In range mode, once the reference time is 23:30 or later no slot is left today. The
            // minimum date is then built with hour 24 (the maximum 23 plus one) so that it lands
            // past today. Otherwise the minimum is the reference day at midnight.
            datePicker.setMinDate(TimeUtil.getCalendar(calendar,
                    calendar.getMaximum(Calendar.HOUR_OF_DAY) + 1, 0, 0).getTimeInMillis());
        } else {
            datePicker.setMinDate(TimeUtil.getCalendar(calendar, 0, 0, 0).getTimeInMillis());
        }
        // 设置最大日期
        datePicker.setMaxDate(TimeUtil.getCalendar(calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0).getTimeInMillis());
        // Replaces the date dialog's confirm action. It reports nothing itself; it prepares
        // `calendarStart` and `calendarEnd` from the picked date and opens the time dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_continue), new OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final int year = datePicker.getYear();
                final int month = datePicker.getMonth();
                final int day = datePicker.getDayOfMonth();
                boolean isToday = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day;
                // Only the reference day keeps the reference hour and minute as the lower bound;
                // any other day starts from 00:00.
                final int hour = isToday ? calendar.get(Calendar.HOUR_OF_DAY) : 0;
                final int min = isToday ? calendar.get(Calendar.MINUTE) : 0;
                calendarStart = TimeUtil.getCalendar(year, month, day, hour, min, 0);
                // The end starts as midnight of the picked day. Range mode overwrites its hour and
                // minute; single mode leaves it at 00:00.
                calendarEnd = TimeUtil.getCalendar(year, month, day, 0, 0, 0);
                // The slots are rebuilt on every date confirm because they depend on the picked
                // day. The wheel is null in single mode.
                if (timeRangeWheelView != null) {
                    timeRangeWheelView.setItems(getTimeRangeItems());
                }
                timePickerDialog.show();
            }
        });
        View content_Selected;
        if(isSingle){
            content_Selected = getLayoutInflater().inflate(R.layout.dialog_appointment_time, null);
            startTp = (TimePicker) content_Selected.findViewById(R.id.tp_start);
            // Blocking descendant focus keeps the picker's inner fields from taking focus, so
            // values change by scrolling rather than typing.
            startTp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            startTp.setIs24HourView(true);
            startTp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        }else {
            content_Selected = LayoutInflater.from(context).inflate(R.layout.common_time_range_wheel_view, null);
            timeRangeWheelView = (TimeRangeWheelView) content_Selected.findViewById(R.id.wv_time_range);

            timeRangeWheelView.setOffset(2);
        }

        // The positive button is created with no listener; the real handler is attached in
        // `onShow`.
        timePickerDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.str_select_time)
                .setView(content_Selected)
                .setPositiveButton(R.string.btn_confirm , null)
                .create();
        // The button exists only once the dialog is shown. Setting a `View.OnClickListener` on it
        // replaces the default click handling, so the dialog closes only through the explicit
        // dismiss after the listener has been called.
        timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(isSingle){
                            calendarStart.set(Calendar.HOUR_OF_DAY, startTp.getCurrentHour());
                            calendarStart.set(Calendar.MINUTE, startTp.getCurrentMinute());
                        }else {
                            // The selected slot has the form "HH:MM-HH:MM" and is split at "-" and
                            // then at ":". For example, "14:00-15:00" sets the start to 14:00 and
                            // the end to 15:00, and "23:00-23:59" sets the end to 23:59.
                            String[] ss = timeRangeWheelView.getSeletedItem().split("-");
                            calendarStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ss[0].split(":")[0]));
                            calendarStart.set(Calendar.MINUTE, Integer.parseInt(ss[0].split(":")[1]));
                            calendarEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(ss[1].split(":")[0]));
                            calendarEnd.set(Calendar.MINUTE, Integer.parseInt(ss[1].split(":")[1]));
                        }
                        mCalendarSetListener.onCalendarSet(calendarStart, calendarEnd);
                        timePickerDialog.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Builds one-hour slots from the start hour through 23. A start minute of 30 or more moves to
     * the next hour. Example: a start of 14:40 gives startHour 15; with maxHour 23 the loop runs
     * 23 - 15 + 1 = 9 times, from "15:00-16:00" to "23:00-23:59". A start of 14:10 gives
     * "14:00-15:00" first. A start of 23:30 or later makes startHour 24, so the loop runs zero
     * times and the list is empty.
     */
    private List<String> getTimeRangeItems() {
        List<String> items = new ArrayList<>();
        int startHour = calendarStart.get(Calendar.HOUR_OF_DAY);
        int startMin = calendarStart.get(Calendar.MINUTE);
        int maxHour = calendarStart.getMaximum(Calendar.HOUR_OF_DAY);
        if (startMin >= 30) {
            ++startHour;
        }
        for (int i = 0; i < maxHour - startHour + 1; i++) {
            int endHour = i + startHour + 1;
            int tmpStartHour = i + startHour;
            StringBuffer sb = new StringBuffer();
            // Hours below 10 get a leading zero so every label has two digits.
            sb.append(tmpStartHour < 10 ? "0" + tmpStartHour : tmpStartHour);
            sb.append(ZERO_MIN);
            sb.append("-");
            // The last slot would end at hour 24; it is shown as 23:59 so it stays within the
            // picked day.
            if (endHour == 24) {
                sb.append("23:59");
            } else {
                sb.append(endHour < 10 ? "0" + endHour : endHour);
                sb.append(ZERO_MIN);
            }
            items.add(sb.toString());
        }

        return items;
    }

    /**
     * Receives the start and end; in single mode the end is still midnight of the picked day.
     */
    public interface OnCalendarSetListener {
        void onCalendarSet(Calendar calendar, Calendar calendarEnd);
    }
}
