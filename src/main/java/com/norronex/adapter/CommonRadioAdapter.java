/*
 * Feeds a list of strings to an AdapterView, one adapter_item_common_radio row per string. Text is
 * kept to one line unless the three-argument constructor passes false. getView reuses recycled
 * rows and stores their text view in a RadioViewHolder set as the row's tag.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 单选列表，显示文字
 */

public class CommonRadioAdapter extends BaseAdapter {
    private boolean isSingleLine;

    class RadioViewHolder {
        TextView textView;
    }

    private LayoutInflater mInflater;

    private List<String> mData;

    /**
     * This constructor defaults to single-line text.
     */
    public CommonRadioAdapter(Context ctx, List<String> data) {
        init(ctx, data, true);
    }

    public CommonRadioAdapter(Context ctx, List<String> data, boolean isSingleLine) {
        init(ctx, data, isSingleLine);
    }

    private void init(Context ctx, List<String> data, boolean isSingleLine) {
        mData = data;
        mInflater = LayoutInflater.from(ctx);
        this.isSingleLine = isSingleLine;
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
        // The id is the row's index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_common_radio, parent, false);
        } else {
            viewHolder = (RadioViewHolder) convertView.getTag();
        }
        // A holder is made for a newly inflated row, and also for a recycled row whose tag holds
        // none. The lookup and setSingleLine therefore run once per row view.
        if (viewHolder == null) {
            viewHolder = new RadioViewHolder();
            viewHolder.textView = convertView.findViewById(butterknife.R.id.text);
            viewHolder.textView.setSingleLine(isSingleLine);
            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(getItem(position));
        return convertView;
    }
}
