/*
 * Backs a PinnedSectionListView of duty posts grouped under section headers, with both kinds held
 * in one list and told apart by the item's type field. The context must be a BaseActivity, because
 * init casts it. Header rows show the section text and post rows show the post's name in a
 * single-choice list item, with each row's holder kept in the view's tag.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class DutyPostAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Holds the context cast to BaseActivity.
     */
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private List<SectionListItem<DutyPosResult.PostsBean>> mData;

    /**
     * Any Context that is not a BaseActivity fails the cast in init with a ClassCastException.
     */
    public DutyPostAdapter(final Context context, List<SectionListItem<DutyPosResult.PostsBean>> data) {
        init(context, data);
    }

    private void init(final Context context, List<SectionListItem<DutyPosResult.PostsBean>> data) {
        this.mContext = (BaseActivity) context;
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
        // Must be 0 or 1 to fit the two view types.
        return mData.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // type 1 is a section header, type 0 a post row
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        if (convertView == null) {
            if (mData.get(position).type == 1) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                // Post rows use a single-choice multi-line list item layout.
                convertView = mInflater.inflate(R.layout.common_adapter_list_item_single_choice_multi_line, null);
            }
        } else {
            if (mData.get(position).type == 1) {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        if (mData.get(position).type == 0 && viewHolder == null) {
            viewHolder = new ViewHolder();
            // The text view id comes from butterknife's R class, so the layout must contain a view
            // with that id.
            viewHolder.tv = (TextView) convertView.findViewById(butterknife.R.id.text);
            convertView.setTag(viewHolder);

        }
        if (mData.get(position).type == 1 && sectionViewHolder == null) {
            sectionViewHolder = new SectionViewHolder();
            sectionViewHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionViewHolder);
        }

        // No null check is made here; the blocks above guarantee a holder exists for the row's
        // type.
        if (mData.get(position).type == 1) {
            sectionViewHolder.sectionTv.setText(mData.get(position).text);
        } else {
            // Post rows show the PostsBean's name.
            viewHolder.tv.setText(mData.get(position).data.getName());
        }

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only section headers pin while scrolling.
        return viewType == 1;
    }

    class ViewHolder {

        TextView tv;
    }
}
