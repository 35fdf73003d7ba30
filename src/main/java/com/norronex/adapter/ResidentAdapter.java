/*
 * Feeds a PinnedSectionListView with pinned section headers (type 1) and resident rows (type 0)
 * built from SectionListItem wrappers. Resident rows show a rounded avatar through ImageLoader,
 * the name, a job text from the CommonDict loaded once in the constructor, and a status that is
 * hidden when empty. The avatar display options are built lazily from the first avatar view's
 * declared width and then shared by every row.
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

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.ResidentsResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class ResidentAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private CommonDict dict;
    private LayoutInflater mInflater;
    private List<SectionListItem<ResidentsResponse.Resident>> mData;
    private DisplayImageOptions mOptions; // 头像加载配置

    public ResidentAdapter(Context context, List<SectionListItem<ResidentsResponse.Resident>> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        // The dictionary is read once here, so later changes to the stored value are not seen by
        // this adapter.
        dict = SharedPreferenceDao.getInstance(context.getApplicationContext()).getCommonDict();
    }

    /**
     * Builds the options once and returns early on later calls, so every avatar uses the radius
     * taken from the first view seen.
     */
    private void initOptions(View view) {
        if (mOptions != null) {
            return;
        }
        // Reads the declared layout width in pixels, so the avatar view needs a fixed size; e.g.
        // 96 gives a corner radius of 48, which makes a circle.
        int width = view.getLayoutParams().width;
        // Empty avatar URIs show head_default; images are cached on disk and EXIF orientation is
        // applied.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default)
                .displayer(new RoundedBitmapDisplayer(width / 2)).cacheOnDisk(true)
                .considerExifParams(true).build();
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
                convertView = mInflater.inflate(R.layout.adapter_item_resident, null);
            }
        } else {
            // ListView recycles views per type, so the tag here is the holder that matches the
            // item's type.
            if (mData.get(position).type == 1) {
                sectionHolder = (SectionViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // A null holder means the view was just inflated, so its children are looked up once and
        // stored as the tag.
        if (mData.get(position).type == 0 && holder == null) {
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.jobTv = (TextView) convertView.findViewById(R.id.tv_job);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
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
            // Called before displayImage because mOptions stays null until the first resident row
            // is bound.
            initOptions(holder.headImgIv);
            ImageLoader.getInstance().displayImage(mData.get(position).data.avatar, holder.headImgIv, mOptions);
            holder.nameTv.setText(mData.get(position).data.name);
            holder.jobTv.setText(dict.getDisplayStr(mData.get(position).data.identity, mData.get(position).data.intake));
            holder.statusTv.setText(mData.get(position).data.status);
            // Visibility is set on every bind because a recycled row may have hidden the status
            // for an earlier resident.
            holder.statusTv.setVisibility(TextUtils.isEmpty(mData.get(position).data.status) ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }
}
