/*
 * Shows complaint records in a RecyclerView, one row per record with its business type, house
 * name, a coloured status badge and its formatted creation time. The list passed to the
 * constructor is kept by reference, so remove and removeAllItems change the caller's list and tell
 * the view which rows went. Row taps and long presses go to one optional listener, reported by the
 * row's current layout position.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.complain.ComplainBean;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Layout position of the last tapped row, -1 until a tap happens.
     */
    private int checkedIndex = -1;
    /**
     * The constructor replaces this empty list with the caller's own list instance.
     */
    private List<ComplainBean> data = new ArrayList<>();
    private ComplainAdapter.OnItemClickListener mOnItemClickListener;

    @Override
    public ComplainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ComplainAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_complain, parent, false));
    }

    public ComplainAdapter(Context context, List<ComplainBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setOnItemClickListener(ComplainAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Position must be within 0..size-1, or List.remove throws before any notify call.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // Size is read before clearing because it is 0 afterwards: with 5 rows this notifies the
        // range starting at 0 with count 5.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public void onBindViewHolder(final ComplainAdapter.ViewHolder viewHolder, final int position) {
        ComplainBean taskInfo = data.get(position);
        viewHolder.itemView.setClickable(true);

        viewHolder.taskTypeTv.setText(taskInfo.getBusinessTypeName());

        //小区等地址信息
        viewHolder.houseTv.setText(taskInfo.getHouseName());

        viewHolder.statusTv.setText(taskInfo.getStatusText());
        // The background is reset from the resource on every bind, so a recycled row starts from
        // the plain shape before this record's colour is applied.
        viewHolder.statusTv.setBackgroundResource(R.drawable.shape_bg_status_dark);
        // A missing or malformed color string, or a background that is not a GradientDrawable,
        // throws here. The exception is ignored and the background set above stays as it is.
        // mutate keeps the colour to this row's own copy of the shape.
        try {
            ((GradientDrawable) viewHolder.statusTv.getBackground().mutate()).setColor(Color.parseColor(taskInfo.getStatusColor()));
        } catch (Exception e) {
            //不设置
        }

        //时间
        viewHolder.timeTv.setText(TimeUtil.getFullFormat(taskInfo.getCreated()));
        //点击事件
        if (mOnItemClickListener != null) {
            // Listeners are attached only when a listener was set before binding, so rows bound
            // earlier get none until they are bound again.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not taken from the bind argument, so after
                    // removals shift rows the reported index matches the current layout.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView,  checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView,  viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so no plain click fires after it.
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
     * Finds the row's views once, when the row is created, so each bind only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView statusTv;
        private TextView houseTv;
        private TextView taskTypeTv;
        private TextView timeTv;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
            houseTv = (TextView) itemView.findViewById(R.id.houseTv);
            taskTypeTv = (TextView) itemView.findViewById(R.id.taskTypeTv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }


}
