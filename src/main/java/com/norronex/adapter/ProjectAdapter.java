/*
 * Feeds a PinnedSectionListView with a mixed list of section headers (type 1, pinned) and project
 * rows (type 0), each wrapped in a SectionListItem. getView inflates or reuses a view for each
 * type and caches its child TextView in a tag holder. Project names show the first occurrence of
 * the current search key in common_green.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.http.response.ProjectsResponse;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ProjectAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Every item's type must be 0 or 1, because getViewTypeCount reports 2 and ListView requires
     * types below that count.
     */
    private List<SectionListItem<ProjectsResponse.Project>> mData;
    /**
     * An empty key means no highlighting. setKeySearch does not notify, so the caller must refresh
     * the list before a new key shows.
     */
    private String keySearch = "";

    public ProjectAdapter(final Context context, List<SectionListItem<ProjectsResponse.Project>> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they do not stay stable when the data changes.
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
        return mData.get(position).type;
    }

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SectionViewHolder sectionHolder = null;
        if (convertView == null) {
            if (mData.get(position).type == 1) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                convertView = mInflater.inflate(R.layout.adapter_item_me_project, null);
            }
        } else {
            // ListView only recycles views of the same type, so the tag on convertView is the
            // holder class that matches this item's type.
            if (mData.get(position).type == 1) {
                sectionHolder = (SectionViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // The holder is still null only for a freshly inflated view, which then gets its holder
        // created and stored as the tag.
        if (mData.get(position).type == 0 && holder == null) {
            holder = new ViewHolder();
            holder.houseTv = (TextView) convertView.findViewById(R.id.tv_project);
            convertView.setTag(holder);
        }

        if (mData.get(position).type == 1 && sectionHolder == null) {
            sectionHolder = new SectionViewHolder();
            sectionHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionHolder);
        }

        if (mData.get(position).type == 1) {
            sectionHolder.sectionTv.setText(mData.get(position).text);
        } else {
            SpannableString spannableString = new SpannableString(mData.get(position).data.project_name);
            String text = spannableString.toString();
            // A null or empty key skips highlighting, and only the first match is colored, e.g.
            // name "North Park" with key "Park" gives index 6 and end 10.
            if (!TextUtils.isEmpty(keySearch) && text.contains(keySearch)) {
                int index = text.indexOf(keySearch);
                // Despite its name, this is the exclusive end index of the span.
                int length = index + keySearch.length();
                ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_green));
                spannableString.setSpan(span, index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.houseTv.setText(spannableString);
        }
        return convertView;
    }

    class ViewHolder {
        TextView houseTv;
    }
}
