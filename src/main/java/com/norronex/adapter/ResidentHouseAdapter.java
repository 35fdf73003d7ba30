/*
 * Feeds a PinnedSectionListView with pinned section headers (type 1) and house rows (type 0) taken
 * from SectionListItem wrappers. House rows show the name, with the property status added in
 * full-width parentheses when present, and a pending count that is blank when empty. Views are
 * inflated per type and their TextViews cached in tag holders for reuse.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.http.response.ResidentHousesResponse;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ResidentHouseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter  {

    private LayoutInflater mInflater;
    private List<SectionListItem<ResidentHousesResponse.House>> mData;

    public ResidentHouseAdapter(final Context context, List<SectionListItem<ResidentHousesResponse.House>> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be 0 or 1 to fit the two view types reported above.
        return mData.get(position).type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SectionViewHolder sectionHolder = null;
        if (convertView == null) {
            if (mData.get(position).type == 1) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                convertView = mInflater.inflate(R.layout.adapter_item_resident_house, null);
            }
        } else {
            // Recycled views come from the same type pool, so the tag can be cast to the holder
            // for this item's type.
            if (mData.get(position).type == 1) {
                sectionHolder = (SectionViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // A freshly inflated row has no tag yet, so its two TextViews are found once and stored in
        // a new holder.
        if (mData.get(position).type == 0 && holder == null) {
            holder = new ViewHolder();
            holder.houseTv = (TextView) convertView.findViewById(R.id.tv_house);
            holder.countTv = (TextView) convertView.findViewById(R.id.tv_house_count);
            convertView.setTag(holder);
        }

        if (mData.get(position).type == 1 && sectionHolder == null) {
            sectionHolder = new SectionViewHolder();
            sectionHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionHolder);
        }

        // Both branches check their holder for null, so nothing is bound if neither holder exists.
        if (mData.get(position).type == 1 && sectionHolder != null) {
            sectionHolder.sectionTv.setText(mData.get(position).text);
        } else if (holder != null) {
            // With name "A-101" and status "Let" the text is "A-101（Let）"; a null or empty status
            // shows the name alone.
            holder.houseTv.setText(TextUtils.isEmpty(mData.get(position).data.property_status) ?
                    mData.get(position).data.name :
                    mData.get(position).data.name + "（" + mData.get(position).data.property_status + "）");
            // The pending count is a string shown as-is; null or empty becomes "" so a recycled
            // row does not keep an old count.
            holder.countTv.setText(TextUtils.isEmpty(mData.get(position).data.pending_count) ? "" : mData.get(position).data.pending_count);
        }
        return convertView;
    }

    class ViewHolder {
        TextView houseTv;
        TextView countTv;
    }
}
