// Stand-in for TimePickerDialog's WheelCalendar: a time split into its fields.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

public class WheelCalendar {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private final long millseconds;

    public WheelCalendar(long millseconds) {
        this.millseconds = millseconds;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public long getMillseconds() {
        return millseconds;
    }
}
