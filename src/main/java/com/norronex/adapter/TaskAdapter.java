/*
 * ListView adapter for tasks that fills one row layout per task. Its view holder is kept in the
 * row's tag and reused when a row is recycled. Each bind sets the avatar, contact, description,
 * status and VIP text, address, last addition info and appointment time. Empty optional fields
 * hide their view, or for the appendix and appointment the container two levels above the text
 * view. The status background is tinted with the task's status_color. unregisterDataSetObserver
 * passes only non-null observers to the base class.
 */
package com.norronex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.TasksResponse;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class TaskAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TasksResponse.Task> mData;

    public TaskAdapter(Context ctx, List<TasksResponse.Task> data) {
        super();
        mInflater = LayoutInflater.from(ctx);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null for new views; a recycled view returns the holder stored in its tag.
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_item_task, null);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs once per inflated row, so the lookups and the fixed four-line limit are applied a
        // single time.
        if(holder == null) {
            holder = new ViewHolder();
            holder.headImgIv = (ImageView) convertView.findViewById(R.id.iv_head_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.contentTv.setMaxLines(4);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            holder.vipTv = (TextView) convertView.findViewById(R.id.tv_vip);
            holder.locationTv = (TextView) convertView.findViewById(R.id.tv_house);
            holder.appendixTv = (TextView) convertView.findViewById(R.id.tv_appendix);
            holder.appointmentTv = (TextView) convertView.findViewById(R.id.tv_appointment);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(mData.get(position).avatar,
                holder.headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());

        holder.nameTv.setText(mData.get(position).contact);
        holder.contentTv.setText(mData.get(position).desc);

        holder.statusTv.setText(mData.get(position).status_name);
        // The background is reset before tinting, and mutate gives this row its own copy of the
        // shape, so each bind colours the status drawable for its own row.
        holder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        // Color.parseColor throws for a null or unparseable status_color; the exception is
        // swallowed, so the row keeps the untinted background set just above.
        try {
            ((GradientDrawable) holder.statusTv.getBackground().mutate()).setColor(Color.parseColor(mData.get(position).status_color));
        } catch (Exception e) {
        }
        // The status label is hidden when status_name is null or empty.
        holder.statusTv.setVisibility(TextUtils.isEmpty(mData.get(position).status_name) ? View.GONE : View.VISIBLE);
        holder.vipTv.setText(mData.get(position).vip_status);
        holder.vipTv.setVisibility(TextUtils.isEmpty(mData.get(position).vip_status) ? View.GONE : View.VISIBLE);
        holder.locationTv.setText(mData.get(position).address);
        holder.appendixTv.setText(mData.get(position).last_addition_info);
        ((View) holder.appendixTv.getParent().getParent()).setVisibility(TextUtils.isEmpty(mData.get(position).last_addition_info) ? View.GONE : View.VISIBLE);
        // The text is built from start and end times, but the container's visibility depends on
        // the start time alone.
        holder.appointmentTv.setText(TimeUtil.getAppointment(mData.get(position).appointment_start_time, mData.get(position).appointment_end_time));
        ((View) holder.appointmentTv.getParent().getParent()).setVisibility(TextUtils.isEmpty(mData.get(position).appointment_start_time) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // The base class throws IllegalArgumentException when asked to unregister a null observer,
        // so null is skipped here.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }
    /**
     * Views of one task row, filled once when its row view is first inflated.
     */
    class ViewHolder{
        ImageView headImgIv;
        TextView nameTv;
        TextView contentTv;
        TextView statusTv;
        TextView vipTv;
        TextView locationTv;
        TextView appendixTv;//附加信息
        TextView appointmentTv;//预约时间
    }

}
