/*
 * Binds a list of task records into list rows, each showing an avatar, contact name, a description
 * capped at four lines, address, an optional latest addition note, an optional appointment range
 * and a wrapping row of coloured tags. getView reuses recycled rows through a holder stored in the
 * view's tag. It then rebinds every field from the record at that position, so no visible state
 * carries over between rows. Tags are drawn by a nested RecyclerView that gets a fresh
 * TaskListTagAdapter and Flexbox layout manager on each bind.
 */
package com.norronex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.TasksResponse;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference as passed in; getCount, getItem and getView all index straight into it.
	 */
	private List<TasksResponse.Task> mData;

	private Context mContext;

	public TaskListAdapter(Context context, List<TasksResponse.Task> list) {
		mInflater = LayoutInflater.from(context);
		mData = list;
		mContext = context;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot, not the task.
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
			// Inflated without a parent, so the item layout's root layout params are not applied;
			// the holder is built just below.
			convertView = mInflater.inflate(R.layout.adapter_item_task_list_new, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reached for a fresh view, or a recycled one with no holder tag; the view lookups then
		// run once per view and are cached in the tag.
		if (holder == null) {
			holder = new ViewHolder();
			holder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			holder.contentTv.setMaxLines(4);
			holder.locationTv = (TextView) convertView.findViewById(R.id.tv_house);
			holder.appendixTv = (TextView) convertView.findViewById(R.id.tv_appendix); // 补充信息

			holder.appointmentTv = (TextView) convertView.findViewById(R.id.tv_appointment); // 预约上门
			holder.recyclerView = convertView.findViewById(R.id.tag_recyclerView);
			convertView.setTag(holder);
		}

		ImageLoader.getInstance().displayImage(mData.get(position).avatar, holder.headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
		holder.nameTv.setText(mData.get(position).contact);
		holder.contentTv.setText(mData.get(position).desc);
		holder.locationTv.setText(mData.get(position).address);

		// The container two levels above the text view is hidden when there is no addition note,
		// so an empty note leaves no gap; it is set on every bind because recycled rows keep the
		// last state.
		holder.appendixTv.setText(mData.get(position).last_addition_info);
		((View) holder.appendixTv.getParent().getParent()).setVisibility(TextUtils.isEmpty(mData.get(position)
				.last_addition_info) ? View.GONE : View.VISIBLE);

		// Visibility depends only on the start time: with a start time but no end time the
		// container still shows whatever getAppointment returns.
		holder.appointmentTv.setText(TimeUtil.getAppointment(mData.get(position).appointment_start_time,
				mData.get(position).appointment_end_time));
		((View) holder.appointmentTv.getParent().getParent()).setVisibility(!TextUtils.isEmpty(mData.get(
				position).appointment_start_time) ? View.VISIBLE : View.GONE);

		// A new layout manager per bind: tag items wrap onto new lines, are centred on the cross
		// axis and pack from the start.
		FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
		// 方向 主轴为水平方向，起点在左端。
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
		// Each bind replaces the nested adapter with one over this task's own tags.
		TaskListTagAdapter statusAdapter = new TaskListTagAdapter(mData.get(position).tags);
		holder.recyclerView.setAdapter(statusAdapter);
		holder.recyclerView.setLayoutManager(flexboxLayoutManager);
		holder.recyclerView.setClickable(false);
		holder.recyclerView.setPressed(false);

		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored instead of being passed on to BaseAdapter.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Per-row cache of child views, kept as the row view's tag.
	 */
	class ViewHolder {
		ImageView headImgIv;
		TextView nameTv;
		TextView contentTv;
		TextView locationTv;
		TextView appendixTv; // 补充信息
		TextView appointmentTv; // 预约上门
		RecyclerView recyclerView;
	}

}
