/*
 * Shows BizTaskResponse.ResultBean records as adapter_item_biz_task rows in a RecyclerView.
 * onBindViewHolder fills in the avatar, new marker, name, mobile, status badge, business type,
 * content, appointment, house and creation time from the record at the bound index. Records of
 * business type BUCR240101 take their status label and colour from the numeric status instead of
 * the server text. The constructor keeps the caller's list, so remove and removeAllItems edit it
 * and notify the view. Taps go to an OnItemClickListener set before binding.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BizTaskAdapter extends RecyclerView.Adapter<BizTaskAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this starting list with the caller's list and does not copy it.
     */
    private List<BizTaskResponse.ResultBean> data = new ArrayList<>();
    public BizTaskAdapter(Context context, List<BizTaskResponse.ResultBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.adapter_item_biz_task, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // This local shadows the list field, which is why the list is reached through this.data.
        BizTaskResponse.ResultBean data = this.data.get(position);
        viewHolder.itemView.setClickable(true);

        // When the record is not new, the marker is GONE, so it takes no space.
        viewHolder.newIv.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
        // The avatar loads with the shared avatar options from MyDisplayImageOptions.
        ImageLoader.getInstance().displayImage(data.getAvatarUrl(),
                viewHolder.headIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        viewHolder.nameTv.setText(data.getUsername());
        viewHolder.phoneTv.setText(data.getMobile());
        // The status background is set again on every bind so the cast holds. The color from
        // getStatusColor applies first and may be replaced below. An unparseable color string
        // makes Color.parseColor throw. mutate keeps the color to this row's own copy of the shape.
        viewHolder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.statusTv.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(data.getStatusColor()));

        // Only BUCR240101 records take this branch. Status 1006 shows 已失效 on #E65045, 1011 shows
        // 已完成 on the server colour, and any other status shows 待处理 on #4DB87F. Other types keep
        // the server colour and getStatusText.
        if ("BUCR240101".equals(data.getBusinessTypeCode())) {
            // Concatenating with an empty string turns the status into text for the string
            // comparisons. For example, status 1006 becomes "1006".
            String status = data.getStatus() + "";
            if ("1006".equals(status)) {
                gradientDrawable.setColor(Color.parseColor("#E65045"));
                viewHolder.statusTv.setText("已失效");
            } else if ("1011".equals(status)) {
                gradientDrawable.setColor(Color.parseColor(data.getStatusColor()));
                viewHolder.statusTv.setText("已完成");
            } else {
                gradientDrawable.setColor(Color.parseColor("#4DB87F"));
                viewHolder.statusTv.setText("待处理");
            }
        } else {
            viewHolder.statusTv.setText(data.getStatusText());
        }

        viewHolder.typeTv.setText(data.getBusinessTypeName());
        viewHolder.remarkTv.setText(data.getContent());
        // A start time of exactly 0 shows the fixed text 尽快上门. Any other value is passed to
        // TimeUtil.get.
        if (data.getAppointmentStartTime() == 0) {
            viewHolder.appointmentTv.setText("尽快上门");
        } else {
            viewHolder.appointmentTv.setText(TimeUtil.get(data.getAppointmentStartTime()));
        }
        viewHolder.houseTv.setText(data.getHouseName());

        viewHolder.timeTv.setText(TimeUtil.getFriendlyTime(data.getCreated()));

        // Listeners are attached only if one is set when the row is bound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at tap time, so an earlier removal does not
                    // leave the reported index out of date.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIv;
        private ImageView newIv;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView statusTv;
        private TextView typeTv;
        private TextView remarkTv;
        private TextView appointmentTv;
        private TextView houseTv;
        private TextView timeTv;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.headIv = itemView.findViewById(R.id.iv_head);
            this.nameTv = itemView.findViewById(R.id.tv_name);
            this.phoneTv = itemView.findViewById(R.id.tv_phone);
            this.statusTv = itemView.findViewById(R.id.tv_status);
            this.typeTv = itemView.findViewById(R.id.tv_type);
            this.remarkTv = itemView.findViewById(R.id.tv_remark);
            this.appointmentTv = itemView.findViewById(R.id.tv_appointment);
            this.houseTv = itemView.findViewById(R.id.tv_house);
            this.timeTv = itemView.findViewById(R.id.tv_time);
            this.newIv = itemView.findViewById(R.id.iv_new);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
