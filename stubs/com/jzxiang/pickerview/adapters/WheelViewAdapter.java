// Stand-in for TimePickerDialog's WheelViewAdapter: the item views of a wheel.
package com.jzxiang.pickerview.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
