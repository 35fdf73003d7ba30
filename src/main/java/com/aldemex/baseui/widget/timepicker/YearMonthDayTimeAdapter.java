/*
 * Supplies the date wheel's maxSize labels: index 0 reads 今天 and index n shows today plus n days,
 * computed from the clock on every call. getCurrentYear, getCurrentMonth and getCurrentDay turn an
 * index back into numbers. For today they read the clock; otherwise they split the label, so the
 * label format and the parsing must stay in step.
 */
package com.aldemex.baseui.widget.timepicker;

import android.content.Context;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;
import java.util.Date;

public class YearMonthDayTimeAdapter extends AbstractWheelTextAdapter {

    private Calendar calendar;
    /**
     * %2d pads single digits with a leading space (month 3 becomes a space then 3), which is why
     * the parsers trim each part.
     */
    private String format = "%2d年%2d月%2d日";

    private int maxSize;

    public YearMonthDayTimeAdapter(Context context, int maxSize) {
        super(context);
        this.maxSize = maxSize;
        initCalendar();
    }

    public YearMonthDayTimeAdapter(Context context, int itemResource, int maxSize) {
        super(context, itemResource);
        this.maxSize = maxSize;
        initCalendar();
    }

    public YearMonthDayTimeAdapter(Context context, int itemResource, int itemTextResource, int maxSize) {
        super(context, itemResource, itemTextResource);
        this.maxSize = maxSize;
        initCalendar();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index == 0) {
            return "今天";
        } else if (index > 0 && index < getItemsCount()) {
            Date date = new Date();
            Calendar toDateCalendar = Calendar.getInstance();
            toDateCalendar.setTime(date);
            // Calendar.add rolls over month and year ends, so the last day of a month plus one
            // becomes day 1 of the next month.
            toDateCalendar.add(Calendar.DATE, index);

            int year = toDateCalendar.get(Calendar.YEAR);
            int month = toDateCalendar.get(Calendar.MONTH) + 1;
            int day = toDateCalendar.get(Calendar.DAY_OF_MONTH);

            return String.format(format, year, month, day);
        } else {
            return null;
        }
    }

    public int getCurrentYear(int index) {
        // The label is matched against the 今天 text that getItemText returns for index 0, so both
        // strings must match exactly.
        String textValue = getItemText(index).toString();

        String formatText;
        if (textValue.equals("今天")) {
            Date now = new Date();
            Calendar toDateCalendar = Calendar.getInstance();
            toDateCalendar.setTime(now);

            return toDateCalendar.get(Calendar.YEAR);
        } else {
            // Splitting on the regex 年|月|日 leaves year, month and day at positions 0, 1 and 2.
            String[] splitTexts = textValue.split("年|月|日");
            formatText = splitTexts[0].trim();
            return Integer.valueOf(formatText);
        }
    }

    public int getCurrentMonth(int index) {
        String textValue = getItemText(index).toString();

        String formatText;
        if (textValue.equals("今天")) {
            Date now = new Date();
            Calendar toDateCalendar = Calendar.getInstance();
            toDateCalendar.setTime(now);

            return toDateCalendar.get(Calendar.MONTH) + 1;
        } else {
            // Same split as getCurrentYear; position 1 holds the padded month number.
            String[] splitTexts = textValue.split("年|月|日");
            formatText = splitTexts[1].trim();
            return Integer.valueOf(formatText);
        }
    }

    public int getCurrentDay(int index) {
        String textValue = getItemText(index).toString();

        String formatText;
        if (textValue.equals("今天")) {
            Date now = new Date();
            Calendar toDateCalendar = Calendar.getInstance();
            toDateCalendar.setTime(now);

            return toDateCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Same split again; position 2 holds the padded day number.
            String[] splitTexts = textValue.split("年|月|日");
            formatText = splitTexts[2].trim();
            return Integer.valueOf(formatText);
        }
    }

    private void initCalendar() {
    }

    @Override
    public int getItemsCount() {
        // maxSize fixes the item count, so the wheel offers today plus maxSize-1 later days.
        return maxSize;
    }
}
