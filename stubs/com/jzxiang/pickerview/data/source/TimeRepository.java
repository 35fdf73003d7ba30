// Stand-in for TimePickerDialog's TimeRepository: the bounds of a time picker.
package com.jzxiang.pickerview.data.source;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.WheelCalendar;

public class TimeRepository {
    private final PickerConfig config;

    public TimeRepository(PickerConfig config) {
        this.config = config;
    }

    public WheelCalendar getDefaultCalendar() {
        return config.mCurrentCalendar;
    }

    public WheelCalendar getMinCalendar() {
        return config.mMinCalendar;
    }

    public WheelCalendar getMaxCalendar() {
        return config.mMaxCalendar;
    }
}
