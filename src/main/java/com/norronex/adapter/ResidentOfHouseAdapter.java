/*
 * Lists residents in a plain ListView with one view type. It reuses the adapter_item_resident row
 * layout that ResidentAdapter also uses, but has no section headers. Each row shows a rounded
 * avatar through ImageLoader, the name, a job text from the CommonDict read in the constructor,
 * and a status hidden when empty. Avatar options are built once from the first avatar view's width
 * and shared by all rows.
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

import java.util.List;

public class ResidentOfHouseAdapter extends BaseAdapter {

    private CommonDict dict;
    private LayoutInflater mInflater;
    private List<ResidentsResponse.Resident> mData;
    private DisplayImageOptions mOptions; // 头像加载配置

    public ResidentOfHouseAdapter(Context context, List<ResidentsResponse.Resident> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        dict = SharedPreferenceDao.getInstance(context.getApplicationContext()).getCommonDict();
    }

    /**
     * Runs its body only once; the radius is half the first avatar view's declared width in
     * pixels, e.g. 80 gives 40.
     */
    private void initOptions(View view) {
        if (mOptions != null) {
            return;
        }
        int width = view.getLayoutParams().width;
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
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_item_resident, null);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null here means the view was just inflated and has no holder tag yet.
        if (holder == null) {
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.jobTv = (TextView) convertView.findViewById(R.id.tv_job);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
            convertView.setTag(holder);
        }
        // Must run before displayImage, since mOptions is null until this first call.
        initOptions(holder.headImgIv);
        ImageLoader.getInstance().displayImage(mData.get(position).avatar, holder.headImgIv, mOptions);
        holder.nameTv.setText(mData.get(position).name);
        holder.jobTv.setText(dict.getDisplayStr(mData.get(position).identity, mData.get(position).intake));
        holder.statusTv.setText(mData.get(position).status);
        // Set on each bind because a recycled row may carry a hidden status from an earlier
        // resident.
        holder.statusTv.setVisibility(TextUtils.isEmpty(mData.get(position).status) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
