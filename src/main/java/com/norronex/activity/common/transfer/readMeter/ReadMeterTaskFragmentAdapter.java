/*
 * Binds meter-reading task entries to rows of adapter_item_biz_task, showing avatar, contact,
 * phone, status, type, content, house and created time. It reads from the list passed to its
 * constructor, so the owner's changes appear once a notify method is called. Taps and long presses
 * forward the row's current position to the OnItemClickListener.
 */
package com.norronex.activity.common.transfer.readMeter;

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
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ReadMeterTaskFragmentAdapter extends RecyclerView.Adapter<ReadMeterTaskFragmentAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list; remove and removeAllItems change that
     * shared list.
     */
    private List<ReadMeterTaskList.DataBean> data = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Last tapped position; it stays -1 until the first tap.
     */
    private int checkedIndex = -1;
    private Context mContext;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The count is taken before clear so the notification covers every removed row: 5 rows
        // give notifyItemRangeRemoved(0, 5).
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    public ReadMeterTaskFragmentAdapter(Context context, List<ReadMeterTaskList.DataBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;

        private ImageView headIv;
        private TextView nameTv, phoneTv, statusTv, typeTv, remarkTv, appointmentTv, houseTv,
                timeTv;
        private ImageView newIv;

        /**
         * Looks up each child view once so that binding only sets content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            phoneTv = (TextView) itemView.findViewById(R.id.tv_phone);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            typeTv = (TextView) itemView.findViewById(R.id.tv_type);
            remarkTv = (TextView) itemView.findViewById(R.id.tv_remark);
            appointmentTv = (TextView) itemView.findViewById(R.id.tv_appointment);
            houseTv = (TextView) itemView.findViewById(R.id.tv_house);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            newIv = (ImageView) itemView.findViewById(R.id.iv_new);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_biz_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ReadMeterTaskList.DataBean temp = data.get(position);
        holder.itemView.setClickable(true);
        ImageLoader.getInstance().displayImage(temp.getAvatar_url(), holder.headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        holder.nameTv.setText(temp.getContact());
        holder.phoneTv.setText(temp.getMobile());
        holder.statusTv.setText(temp.getStatus_text());
        // The cast below needs this resource to be a shape drawable, which inflates as a
        // GradientDrawable; every status gets the same green fill.
        holder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable gradientDrawable = (GradientDrawable) holder.statusTv.getBackground();
        gradientDrawable.setColor(Color.parseColor("#4DB87F"));
        holder.typeTv.setText(temp.getBusiness_type_name());
        holder.remarkTv.setText(temp.getContent());
        holder.houseTv.setText(temp.getHouse_name());
        holder.timeTv.setText(TimeUtil.getFriendlyTime(temp.getCreated()));

        // Listeners are attached only during binding, so a listener set after rows are bound
        // reaches those rows only when they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current place rather than the position
                    // captured at bind time, which can be out of date after removals.
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
