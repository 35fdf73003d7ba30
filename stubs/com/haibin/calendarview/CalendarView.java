// Stand-in for CalendarView: the month of the selected day as a grid of days, marked where the app set a scheme; a tap selects a day and tells the listener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final GridLayout grid;
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        render();
    }

    /** Draws the shown month again. */
    public void setMonthBackground() {
        render();
    }

    private void render() {
        grid.removeAllViews();
        java.util.Calendar first = (java.util.Calendar) shown.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < blanks; i++) {
            grid.addView(cell(""));
        }
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            Calendar day = new Calendar();
            day.setYear(first.get(java.util.Calendar.YEAR));
            day.setMonth(first.get(java.util.Calendar.MONTH) + 1);
            day.setDay(d);
            TextView cell = cell(String.valueOf(d));
            Calendar scheme = schemes.get(day.toString());
            if (scheme != null) {
                // A scheme only colours the day's number; the library draws the scheme's mark
                // through its month view.
                cell.setTextColor(scheme.getSchemeColor());
            }
            if (d == shown.get(java.util.Calendar.DAY_OF_MONTH)) {
                cell.setBackgroundColor(0x3324AD9D);
            }
            cell.setOnClickListener(v -> select(day));
            grid.addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 20, 0, 20);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        view.setLayoutParams(params);
        return view;
    }

    private void select(Calendar day) {
        int oldYear = shown.get(java.util.Calendar.YEAR);
        shown.set(day.getYear(), day.getMonth() - 1, day.getDay());
        render();
        // Every tappable day is in the shown month, so the year never changes and onYearChange is
        // never called; the library calls it when the user pages to another year. Nothing is out
        // of range either, so onCalendarOutOfRange is never called.
        if (yearChangeListener != null && oldYear != day.getYear()) {
            yearChangeListener.onYearChange(day.getYear());
        }
        if (selectListener != null) {
            Calendar selected = schemes.containsKey(day.toString()) ? schemes.get(day.toString()) : day;
            selectListener.onCalendarSelect(selected, true);
        }
    }
}
