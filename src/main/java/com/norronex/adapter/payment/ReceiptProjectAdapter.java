/*
 * Feeds a PinnedSectionListView with a flat list that mixes section header rows and project rows,
 * with each item's type field deciding its layout. Header rows, type 1, are reported as pinned, so
 * the list keeps the current header fixed at the top while scrolling. getView inflates a layout
 * only when no recycled view is given, and stores a per-type holder in the view's tag so later
 * binds skip findViewById.
 */
package com.norronex.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ReceiptProjectAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Project rows use type 0; since getViewTypeCount returns 2, every item's type must be 0 or 1.
     */
    private static final int TYPE_SECTION = 1;

    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> mData;
    private LayoutInflater mInflater;

    public ReceiptProjectAdapter(Context context, List<SectionListItem<ReceiptProjectResult.ProjectsBean>> list) {
        mInflater = LayoutInflater.from(context);
        mData = list;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every type value stored in the items, here 0 and 1, because ListView
        // recycles views per type index.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SectionViewHolder holders = null;
        // A new view gets the layout for its type; its holder is built further down, since the tag
        // is still empty.
        if (convertView == null) {
            if (mData.get(position).type == TYPE_SECTION) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                convertView = mInflater.inflate(R.layout.adapter_item_me_project, null);
            }
        } else {
            // ListView hands back only a view of the same type for recycling, so the tag cast
            // matches the item's type.
            if (mData.get(position).type == TYPE_SECTION) {
                holders = (SectionViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // This runs only for new project views, because a recycled one already has its holder in
        // the tag.
        if (mData.get(position).type == 0 && holder == null) {
            holder = new ViewHolder();
            holder.houseTv = convertView.findViewById(R.id.tv_project);
            convertView.setTag(holder);
        }
        if (mData.get(position).type == TYPE_SECTION && holders == null) {
            holders = new SectionViewHolder();
            holders.sectionTv = convertView.findViewById(R.id.tv_section);
            convertView.setTag(holders);
        }
        if (mData.get(position).type == TYPE_SECTION) {
            // Header rows show the item's own text, while project rows show the project name from
            // the wrapped bean.
            holders.sectionTv.setText(mData.get(position).text);
        } else {
            holder.houseTv.setText(mData.get(position).data.getProject_name());
        }
        return convertView;
    }

    class ViewHolder {
        TextView houseTv;
    }

}
