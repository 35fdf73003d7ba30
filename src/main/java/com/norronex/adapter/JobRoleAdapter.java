/*
 * Lists job roles by name in multiple-choice ListView rows. setData swaps the backing list and
 * tells the view to redraw, while the checked positions stay with the list view.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.http.response.JobRoleListResponse;

import java.util.List;

/**
 * Job roles as checkable rows; the list view keeps which are checked.
 */
public class JobRoleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<JobRoleListResponse.JobRole> mData;

    public JobRoleAdapter(Context context, List<JobRoleListResponse.JobRole> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies so that the ListView asks
     * again for the count and the rows. Positions already checked in the list view are not cleared
     * here, so after a swap they refer to whatever roles now sit at those indexes.
     */
    public void setData(List<JobRoleListResponse.JobRole> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public JobRoleListResponse.JobRole getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. The root of simple_list_item_multiple_choice is a checkable
        // text view, which lets the cast below fill it directly.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getName());
        return convertView;
    }
}
