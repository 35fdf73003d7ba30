package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norronex.http.response.CityListResponse;
import com.norronex.util.PinyinUtil;

import java.util.List;

/**
 * Cities by name, sorted by pinyin; as a SectionIndexer a section is the initial letter, so the
 * side bar finds the first city of a letter.
 */
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private LayoutInflater mInflater;
    private List<CityListResponse.City> mData;

    public CityListAdapter(Context context, List<CityListResponse.City> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<CityListResponse.City> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CityListResponse.City getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getName());
        return convertView;
    }

    private char initial(int position) {
        String pinyin = PinyinUtil.getPingYin(mData.get(position).getName());
        return TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
    }

    /**
     * The first row whose pinyin starts with the letter, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mData.size(); i++) {
            if (initial(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return initial(position);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
