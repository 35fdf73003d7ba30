/*
 * Backs a PinnedSectionListView of staff contacts in which section header items and contact items
 * share one list and are told apart by their type field. Each recycled row keeps its holder in its
 * tag, and rows of the two kinds are never mixed because the list keeps separate views for each
 * type. A contact row shows an avatar, either a downloaded image or a bitmap drawn from text, plus
 * name and job. In select mode a checkbox appears only for contacts that have a cloud id.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.entity.StaffInfo;
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ContactsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater mInflater;
    /**
     * Each item carries a type, a header text and, for contact rows, a StaffInfo.
     */
    private List<SectionListItem<StaffInfo>> mData;
    /**
     * When true, contact rows show a checkbox and dim contacts that cannot be picked.
     */
    private boolean isSelect;

    public ContactsAdapter(final Context context, List<SectionListItem<StaffInfo>> data, boolean isSelect) {
        mInflater = LayoutInflater.from(context);
        this.isSelect = isSelect;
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
        // Types must be 0 or 1 to stay within the two counted by getViewTypeCount.
        return mData.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from passing a header view into a contact row, or the other
        // way round.
        return 2;
    }

    // type 1 is a section header, type 0 a contact row
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Both holders start null and one is filled only from a recycled view's tag, so a null
        // holder below means the view was just inflated.
        ViewHolder viewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        if (convertView == null) {
            if (mData.get(position).type == 1) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                convertView = mInflater.inflate(R.layout.adapter_item_contacts, null);
            }
        } else {
            if (mData.get(position).type == 1) {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        // A fresh contact view finds its child views once and stores them in its tag for later
        // reuse.
        if (mData.get(position).type == 0 && viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.jobTv = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.checkboxIv = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            viewHolder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);

        }
        if (mData.get(position).type == 1 && sectionViewHolder == null) {
            sectionViewHolder = new SectionViewHolder();
            sectionViewHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionViewHolder);
        }

        // Header rows only set their section text.
        if (mData.get(position).type == 1 && sectionViewHolder != null) {
            sectionViewHolder.sectionTv.setText(mData.get(position).text);
        } else {
            if (viewHolder != null) {
                // With no avatar URL but a cloud id, the picture is drawn from the id's last
                // character and the full name: the id "ab12" passes '2'. Otherwise the avatar URL
                // is loaded through ImageLoader.
                if (TextUtils.isEmpty(mData.get(position).data.getAvatar()) && !TextUtils.isEmpty(mData.get(position).data.getCloudId()))
                    viewHolder.headImgIv.setImageBitmap(BitMapUtil.drawTextBitmap(
                            mData.get(position).data.getCloudId().charAt(mData.get(position).data.getCloudId().length() - 1)
                            , mData.get(position).data.getFullname()));
                else
                    ImageLoader.getInstance().displayImage(mData.get(position).data.getAvatar(),
                            viewHolder.headImgIv,
                            MyDisplayImageOptions.getInstance().getAvatarOptions());
                viewHolder.nameTv.setText(mData.get(position).data.getFullname());
                viewHolder.jobTv.setText(mData.get(position).data.getJob());

                // A contact with an empty cloud id has no checkbox and a grey name; the others get
                // a checkbox and a black name.
                if (isSelect) {
                    if (TextUtils.isEmpty(mData.get(position).data.getCloudId())) {
                        viewHolder.checkboxIv.setVisibility(View.GONE);
                        viewHolder.nameTv.setTextColor(Color.GRAY);
                    } else {
                        viewHolder.checkboxIv.setVisibility(View.VISIBLE);
                        viewHolder.nameTv.setTextColor(Color.BLACK);
                    }
                } else {
                    viewHolder.checkboxIv.setVisibility(View.GONE);
                }
            }
        }

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are added or removed.
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows stay pinned at the top while scrolling.
        return viewType == 1;
    }

    /**
     * Caches a contact row's child views.
     */
    static class ViewHolder {
        ImageView headImgIv;
        TextView nameTv;
        TextView jobTv;
        ImageView checkboxIv;
    }
}
