package com.norronex.commonview.timepick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom picker of a day (and, with showSpecificTime, its hour and minute) between a start and an
 * end; the picked time goes to the ResultHandler as yyyy-MM-dd HH:mm. A "取消提醒" button below the
 * wheels is shown with dismissCancelBtn(true); the caller handles its click.
 */
public class CustomDatePickerDay {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final String title;
    private final ResultHandler handler;
    private final Calendar startCalendar;
    private final Calendar endCalendar;
    private final TextView cancelTime;
    private boolean showTime;
    private boolean showYear = true;
    private boolean loop;
    private TimePickerView pickerView;

    public CustomDatePickerDay(Context context, String title, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.title = title;
        this.handler = handler;
        this.startCalendar = parse(startDate);
        this.endCalendar = parse(endDate);
        cancelTime = new TextView(context);
        cancelTime.setText("取消提醒");
        cancelTime.setTextColor(Color.parseColor("#E5484D"));
        cancelTime.setGravity(Gravity.CENTER);
        cancelTime.setPadding(0, 30, 0, 30);
        cancelTime.setVisibility(View.GONE);
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            // An unreadable time leaves now.
        }
        return calendar;
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    public void setShowYear(boolean show) {
        showYear = show;
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
    }

    /**
     * The month wheel scrolls with the others here.
     */
    public void setMonIsLoop(boolean isLoop) {
    }

    /**
     * True shows the cancel button.
     */
    public void dismissCancelBtn(boolean show) {
        cancelTime.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView getCancelTime() {
        return cancelTime;
    }

    /**
     * Opens the picker on the given yyyy-MM-dd HH:mm time.
     */
    public void show(String time) {
        if (pickerView == null) {
            pickerView = new TimePickerBuilder(context, (date, v) ->
                    handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(date)))
                    .setType(new boolean[]{showYear, true, true, showTime, showTime, false})
                    .setRangDate(startCalendar, endCalendar)
                    .setTitleText(title)
                    .isCyclic(loop)
                    .build();
            pickerView.getDialogContainerLayout().addView(cancelTime,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        pickerView.setDate(parse(time));
        pickerView.show();
    }

    public void dismiss() {
        if (pickerView != null) {
            pickerView.dismiss();
        }
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
