/*
 * Backs a PinnedSectionListView of contact search results in which section headers and user rows
 * share one list, told apart by the item's type field. Headers pin while scrolling. A user row
 * shows a downloaded avatar or a text-drawn one, the full name, and a job line that is hidden when
 * the job is empty. Each row's holder lives in the view's tag, so recycled views skip the view
 * lookups.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.ContactsUserResponse;
import com.norronex.util.BitMapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ContactsSearchAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private LayoutInflater mInflater;
    /**
     * Each item has a type, a header text and, for user rows, a UserInfo.
     */
    private List<SectionListItem<ContactsUserResponse.UserInfo>> mData;

    public ContactsSearchAdapter(final Context context, List<SectionListItem<ContactsUserResponse.UserInfo>> data) {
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
        // Must return 0 or 1, matching the two types counted below.
        return mData.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // type 1 is a section header, type 0 a user row
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Null holders after this block mean the view was just inflated and needs its views found.
        ViewHolder viewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        if (convertView == null) {
            if (mData.get(position).type == 1) {
                convertView = mInflater.inflate(R.layout.adapter_item_section, null);
            } else {
                // User rows use the team item layout.
                convertView = mInflater.inflate(R.layout.adapter_item_team, null);
            }
        } else {
            if (mData.get(position).type == 1) {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }

        // A fresh user view looks up its child views once and keeps them in its tag.
        if (mData.get(position).type == 0 && viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.jobTv = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
            convertView.setTag(viewHolder);

        }
        if (mData.get(position).type == 1 && sectionViewHolder == null) {
            sectionViewHolder = new SectionViewHolder();
            sectionViewHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
            convertView.setTag(sectionViewHolder);
        }

        if (mData.get(position).type == 1 && sectionViewHolder != null) {
            sectionViewHolder.sectionTv.setText(mData.get(position).text);
        } else {
            if (viewHolder != null) {
                // Drawing a text avatar needs a StaffInfo with a cloud id and no avatar URL. It
                // uses the id's last character, so "u07" passes '7'. In every other case,
                // including no StaffInfo, the URL is loaded.
                if (mData.get(position).data.getStaffInfo() != null && TextUtils.isEmpty(mData.get(position).data.getAvatar()) && !TextUtils.isEmpty(mData.get(position).data.getStaffInfo().getCloudId()))
                    viewHolder.headImgIv.setImageBitmap(BitMapUtil.drawTextBitmap(
                            mData.get(position).data.getStaffInfo().getCloudId().charAt(mData.get(position).data.getStaffInfo().getCloudId().length() - 1)
                            , mData.get(position).data.getFullname()));
                else
                    ImageLoader.getInstance().displayImage(mData.get(position).data.getAvatar(),
                            viewHolder.headImgIv,
                            MyDisplayImageOptions.getInstance().getAvatarOptions());
                viewHolder.nameTv.setText(mData.get(position).data.getFullname());
                viewHolder.jobTv.setText(mData.get(position).data.getJob());
                // An empty job collapses the line: "" gives GONE, while "Guard" shows it.
                viewHolder.jobTv.setVisibility(TextUtils.isEmpty(mData.get(position).data.getJob()) ? View.GONE : View.VISIBLE);
            }
        }

        return convertView;

    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, not stable record ids.
        return position;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Header rows, type 1, are the pinned ones.
        return viewType == 1;
    }
}
