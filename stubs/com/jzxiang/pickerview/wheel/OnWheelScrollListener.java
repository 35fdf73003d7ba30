// Stand-in for TimePickerDialog's OnWheelScrollListener: a wheel starts and stops moving.
package com.jzxiang.pickerview.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
