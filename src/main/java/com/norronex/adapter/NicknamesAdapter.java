/*
 * Shows a list of strings in single-line platform rows, reusing recycled rows. getItem returns the
 * string itself, so a click handler can read the chosen text by its position.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Plain text rows (the names to pick from).
 */
public class NicknamesAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mData;

    public NicknamesAdapter(Context context, List<String> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which lets the row be cast and filled
            // directly.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position));
        return convertView;
    }
}
