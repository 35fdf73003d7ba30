/*
 * Feeds a ListView with one multiple-choice row per staff member, showing the full name. The
 * adapter keeps no checked state, so callers read the checked positions from the list view and map
 * them back to staff through getItem.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.entity.StaffInfo;

import java.util.List;

/**
 * Staff of a group as checkable rows by full name; the list view keeps which are checked.
 */
public class ContactsOfGroupAdapter2 extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<StaffInfo> mData;

    public ContactsOfGroupAdapter2(Context context, List<StaffInfo> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public StaffInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The root of the platform multiple-choice layout is
        // itself a checkable text view, which is why the cast to TextView below holds.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getFullname());
        return convertView;
    }
}
