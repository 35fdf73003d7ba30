/*
 * Supplies labels for a wheel of evenly spaced clock times. maxHour hours are split into
 * mDayDivider slots counted from a base time taken at construction, and item i is the base plus i
 * slots. getHour and getMinute return the same slot's fields, so a selection can be read back.
 */
package com.aldemex.baseui.widget.timepicker;

import android.content.Context;

import com.jzxiang.pickerview.adapters.AbstractWheelTextAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.aldemex.libvanke.util.TimeUtil;

import java.util.Date;

public class HourMinuteTimeAdapter extends AbstractWheelTextAdapter {

    private long mZero;
    private long duration;
    private String format = "%2d:%02d";
    private int maxHour;
    private int mDayDivider;

    public HourMinuteTimeAdapter(Context context, int maxHour, int dayDivider) {
        super(context);
        this.maxHour = maxHour;
        this.mDayDivider = dayDivider;
        init();

    }

    public HourMinuteTimeAdapter(Context context, int itemResource, int maxHour, int dayDivider) {
        super(context, itemResource);
        this.maxHour = maxHour;
        this.mDayDivider = dayDivider;
        init();
    }

    public HourMinuteTimeAdapter(Context context, int itemResource, int itemTextResource, int maxHour, int dayDivider) {
        super(context, itemResource, itemTextResource);
        this.maxHour = maxHour;
        this.mDayDivider = dayDivider;
        init();
    }

    private void init() {
        long now = System.currentTimeMillis();
        mZero = TimeUtil.getTodayZero(now);
        // Slot length in milliseconds, computed in int arithmetic, so maxHour must stay at most
        // 596 and dayDivider must not be 0. For example, maxHour 24 with divider 48 gives
        // 1,800,000 ms, half an hour.
        duration = maxHour * 60 * 60 *1000 / mDayDivider;
    }

    @Override
    public void setConfig(PickerConfig pickerConfig) {
        super.setConfig(pickerConfig);
    }

    @Override
    protected CharSequence getItemText(int i) {
        // With 30-minute slots, item 3 lies 90 minutes after the base and formats as " 1:30" when
        // the base is at midnight; the hour is space-padded to two characters and the minute is
        // zero-padded.
        Date date = TimeUtil.long2Date(mZero + duration * i);
        int hour = date.getHours();
        int minute = date.getMinutes();
        return String.format(format, hour, minute);
    }


    public int getHour(int i) {
        return TimeUtil.long2Date(mZero + duration * i).getHours();
    }

    public int getMinute(int i) {
        return TimeUtil.long2Date(mZero + duration * i).getMinutes();
    }

    @Override
    public int getItemsCount() {
        // One item per slot, so the wheel shows exactly mDayDivider entries.
        return mDayDivider;
    }
}
