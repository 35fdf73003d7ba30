/*
 * Binds meter-reading task entries to the rows of a RecyclerView. The list given to the
 * constructor is kept by reference, so the caller's edits followed by a notify call show up here,
 * and remove and removeAllItems change the caller's list too. Click and long-click listeners are
 * attached while binding, and only if a listener has already been set. Each click passes the row's
 * current layout position to that listener.
 */
package com.norronex.activity.transfer.readMeter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 抄表任务列表
 */
public class ReadMeterTaskFragmentAdapter extends RecyclerView.Adapter<ReadMeterTaskFragmentAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ReadMeterTaskList.DataBean> data = new ArrayList<>();
    /**
     * -1 until a row is clicked, then the layout position of the last clicked row.
     */
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The caller's list replaces the field's initial empty list; it is not copied.
     */
    public ReadMeterTaskFragmentAdapter(Context context, List<ReadMeterTaskList.DataBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Rows bound before this call get no click handlers until they are bound again, because
     * onBindViewHolder checks the listener only while binding.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Removes the entry from the shared list, so the fragment's list loses it as well.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the shared list, so the fragment's list is emptied too.
     */
    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_item_biz_task, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final ReadMeterTaskList.DataBean resultBean = data.get(position);
        viewHolder.itemView.setClickable(true);

        // Loads the avatar from its URL into the row with the shared avatar display options.
        ImageLoader.getInstance().displayImage(resultBean.getAvatar_url(), viewHolder.headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());

        viewHolder.nameTv.setText(resultBean.getContact());
        viewHolder.phoneTv.setText(resultBean.getMobile());

        viewHolder.statusTv.setText(resultBean.getStatus_text());
        // The background is set again on every bind before the cast. The cast works only if this
        // shape resource inflates as a GradientDrawable. Every status gets the same fill colour.
        viewHolder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        GradientDrawable drawable = (GradientDrawable) viewHolder.statusTv.getBackground();
        drawable.setColor(Color.parseColor("#4DB87F"));

        viewHolder.typeTv.setText(resultBean.getBusiness_type_name());
        viewHolder.remarkTv.setText(resultBean.getContent());

        viewHolder.houseTv.setText(resultBean.getHouse_name());

        // The creation time is formatted by TimeUtil.getFriendlyTime before display.
        viewHolder.timeTv.setText(TimeUtil.getFriendlyTime(resultBean.getCreated()));

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays right after rows above it are removed.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view as RecyclerView.ViewHolder's itemView and hides that field inside
         * this class.
         */
        private View itemView;
        private ImageView headIv;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView statusTv;
        private TextView typeTv;
        private TextView remarkTv;
        private TextView appointmentTv;
        private TextView houseTv;
        private TextView timeTv;
        private ImageView newIv;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
            headIv = (ImageView) view.findViewById(R.id.iv_head);
            nameTv = (TextView) view.findViewById(R.id.tv_name);
            phoneTv = (TextView) view.findViewById(R.id.tv_phone);
            statusTv = (TextView) view.findViewById(R.id.tv_status);
            typeTv = (TextView) view.findViewById(R.id.tv_type);
            remarkTv = (TextView) view.findViewById(R.id.tv_remark);
            appointmentTv = (TextView) view.findViewById(R.id.tv_appointment);
            houseTv = (TextView) view.findViewById(R.id.tv_house);
            timeTv = (TextView) view.findViewById(R.id.tv_time);
            newIv = (ImageView) view.findViewById(R.id.iv_new);
        }
    }
}
