/*
 * Lists the staff member's jobs in multiple-choice ListView rows, each showing the project and the
 * role. getItem returns the Result for a checked position, since the checked state lives only in
 * the list view.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.http.response.StaffJobsResponse;

import java.util.List;

/**
 * The staff member's jobs (project and role) as checkable rows for starting work; the list view
 * keeps which are checked.
 */
public class SignInJobAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<StaffJobsResponse.Result> mData;

    public SignInJobAdapter(Context context, List<StaffJobsResponse.Result> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public StaffJobsResponse.Result getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        StaffJobsResponse.Result job = mData.get(position);
        ((TextView) convertView).setText(job.getProject() + " " + job.getRole());
        return convertView;
    }
}
