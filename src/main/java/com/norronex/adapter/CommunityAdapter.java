package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.http.response.CommunityListResponse;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Communities to pick one from: the name and a radio icon that the screen turns on for the picked
 * row through the row's Holder.
 */
public class CommunityAdapter extends BaseAdapter {

    public static class Holder {
        public TextView name;
        public ImageView check;
    }

    private LayoutInflater mInflater;
    private List<CommunityListResponse.Community> mData;

    public CommunityAdapter(Context context, List<CommunityListResponse.Community> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<CommunityListResponse.Community> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CommunityListResponse.Community getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_radio_text, parent, false);
            holder = new Holder();
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.check = convertView.findViewById(R.id.iv_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.name.setText(mData.get(position).getName());
        holder.check.setImageResource(R.drawable.radio_off);
        return convertView;
    }
}
