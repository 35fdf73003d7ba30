// Stand-in for TimePickerDialog's OnWheelChangedListener: the current item of a wheel changed.
package com.jzxiang.pickerview.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
