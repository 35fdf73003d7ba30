/*
 * Shows a project's staff list split by section headers that stay pinned at the top while
 * scrolling. Each entry carries a type: 1 for a header holding only text, 0 for a staff member
 * with avatar, name, job and status. getView picks both the layout and the holder class by that
 * type. Because ListView recycles by view type, a header view is never handed to a staff row.
 * Staff rows can open a call dialog when tapped, which needs the context to be a BaseActivity.
 */
package com.norronex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.util.BuildCallDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class TeamAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private LayoutInflater mInflater;
	private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;
	/**
	 * When false, staff rows get no tap handler and so never open the call dialog.
	 */
	private boolean isSetCallListener;
	private BaseActivity mContext;

    public TeamAdapter(final Context context, List<SectionListItem<StaffsOfProjectsResponse.Staff>> list, boolean isSetCallListener) {
        init(context, list, isSetCallListener);
    }
    
	public TeamAdapter(final Context context, List<SectionListItem<StaffsOfProjectsResponse.Staff>> list) {
	    init(context, list, true);
	}
	
	private void init(final Context context, List<SectionListItem<StaffsOfProjectsResponse.Staff>> list, boolean isSetCallListener){
	    // The cast throws ClassCastException for any context that is not a BaseActivity.
	    mContext = (BaseActivity) context;   
        mInflater = LayoutInflater.from(context);
        mData = list;
        this.isSetCallListener = isSetCallListener;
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
		// Exactly two types, so every item's type must be 0 or 1, since ListView needs each view
		// type to be below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).type;
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SectionViewHolder sectionViewHolder = null;
		ViewHolder holder = null;
		// type 1: section header, type 0: staff item
		if (convertView == null) {
			if (mData.get(position).type == 1) {
				convertView = mInflater.inflate(R.layout.adapter_item_section, null);
			} else {
				convertView = mInflater.inflate(R.layout.adapter_item_team, null);
			}		
		} else {
			// A recycled view comes from the same view type, so its tag is the matching holder
			// class.
			if (mData.get(position).type == 1) {
				sectionViewHolder = (SectionViewHolder) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		
		// Creates and caches the staff holder the first time a view of this type is bound.
		if (mData.get(position).type == 0 && holder == null) {
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.jobTv = (TextView) convertView.findViewById(R.id.tv_job);
			holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
			holder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
			convertView.setTag(holder);
		}
		// Same lazy creation for header views, which only need the section title.
		if (mData.get(position).type == 1 && sectionViewHolder == null) {
			sectionViewHolder = new SectionViewHolder();
			sectionViewHolder.sectionTv = (TextView) convertView.findViewById(R.id.tv_section);
			convertView.setTag(sectionViewHolder);
		}
		if (mData.get(position).type == 1) {
			sectionViewHolder.sectionTv.setText(mData.get(position).text);
		} else {
			ImageLoader.getInstance().displayImage(mData.get(position).data.avatar_url, holder.headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
			holder.nameTv.setText(mData.get(position).data.fullname);
			holder.jobTv.setText(mData.get(position).data.work_on_job);
			// Job and status are each hidden when empty and shown otherwise, set on every bind so
			// a recycled row doesn't keep another member's visibility.
			holder.jobTv
					.setVisibility(TextUtils.isEmpty(mData.get(position).data.work_on_job)	? View.GONE : View.VISIBLE);

			holder.statusTv.setText(mData.get(position).data.work_status);
			holder.statusTv
					.setVisibility(TextUtils.isEmpty(mData.get(position).data.work_status) ? View.GONE : View.VISIBLE);
			
			// The listener looks the item up by position when tapped, not when bound; the dialog
			// builder may return null, and then nothing is shown.
			if (isSetCallListener) {
			    convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SectionListItem<StaffsOfProjectsResponse.Staff> item = mData.get(position);
                        Dialog callDialog = BuildCallDialogUtils.buildCallDialog(mContext, item.data.fullname, item.data.mobile, item.data.avatar_url);
                        if (callDialog != null) {
                            callDialog.show();
                        }
                        
                    }
                });
			}            
		}
		
		return convertView;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only headers, type 1, stick to the top of the list.
		return viewType == 1;
	}
	
}
