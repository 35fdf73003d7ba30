// Stand-in for TimePickerDialog's AbstractWheelTextAdapter: wheel items as text views, styled from the picker config.
package com.jzxiang.pickerview.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jzxiang.pickerview.config.PickerConfig;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;
    private PickerConfig config;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = itemResourceId != 0 ? LayoutInflater.from(context).inflate(itemResourceId, parent, false) : new TextView(context);
        }
        TextView text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(getItemText(index));
            text.setGravity(Gravity.CENTER);
            text.setLines(1);
            if (config != null) {
                text.setTextColor(config.mWheelTVNormalColor);
                text.setTextSize(config.mWheelTVSize);
            }
        }
        return view;
    }
}
