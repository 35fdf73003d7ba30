/*
 * Feeds a pinned-section list from one flat list of SectionListItem entries, in which each entry's
 * type picks its row. Type 1 rows show the entry's text as a header and are pinned, and type 0
 * rows show the name of the entry's organization. getItemViewType returns that type and
 * getViewTypeCount reports two, so the list recycles a view only into a row of the same type and
 * the tag cast in getView matches. Types other than 0 and 1 break this recycling contract.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.entity.register.Organization;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class SearchOrganizationAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference; each getView call reads the entry at its position
     * again, so changes show once the adapter is notified.
     */
    private List<SectionListItem<Organization.DataBean>> mData;

    public SearchOrganizationAdapter(Context context, List<SectionListItem<Organization.DataBean>> data) {
        super();
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
        // The list keeps one recycle pool per type and expects every type value to be below this
        // count, so entry types must be 0 or 1.
        return 2;
    }

    // type 1 is a section header, type 0 is an organization item
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SectionViewHolder sectionHolder = null;
        SearchOrganizationAdapter.ViewHolder holder = null;
        // A freshly inflated view has no tag, so both holders stay null and are built below; a
        // recycled view already carries the holder made for its type.
        if(convertView == null){
            if(mData.get(position).type == 1){
                convertView = mInflater.inflate(R.layout.adapter_item_section_white, null);
            }else{
                convertView = mInflater.inflate(R.layout.adapter_item_organization_big, null);
            }
        }else{
            if(mData.get(position).type == 1){
                sectionHolder = (SectionViewHolder)convertView.getTag();
            }else{
                holder = (SearchOrganizationAdapter.ViewHolder)convertView.getTag();
            }
        }
        // Runs for a new item view: it looks up the text view once and stores the holder as the
        // tag so later binds skip findViewById.
        if(mData.get(position).type == 0 && holder == null){
            holder = new SearchOrganizationAdapter.ViewHolder();
            holder.textView = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }
        if(mData.get(position).type == 1 && sectionHolder == null){
            sectionHolder = new SectionViewHolder();
            sectionHolder.sectionTv = (TextView)convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionHolder);
        }
        // Header rows show the entry's own text, and item rows show data.getName() of the wrapped
        // organization.
        if(mData.get(position).type == 1 && sectionHolder != null){
            sectionHolder.sectionTv.setText(mData.get(position).text);
        }else if(holder != null){
            holder.textView.setText(mData.get(position).data.getName());
        }
        return convertView;
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }
    class ViewHolder{
        TextView textView;
    }
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
}
