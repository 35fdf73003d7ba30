/*
 * Binds the filter screen's FilterBean items into grid cells, drawing selected cells with the
 * green normal background and white text and the rest with the disabled background and grey-brown
 * text. The adapter keeps the caller's list by reference, so the activity changes that same list
 * and then calls notifyDataSetChanged. Taps are only forwarded to the listener with the tapped
 * position; the listener decides what the tap changes.
 */
package com.norronex.activity.welcomeHome;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterWelcomeBuildingAdapter extends RecyclerView.Adapter<FilterWelcomeBuildingAdapter.ViewHolder> {

    /**
     * Layout position of the last tapped cell, starting at -1 before any tap.
     */
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private List<FilterWelcomeHomeActivity.FilterBean> data = new ArrayList<>();

    /**
     * showStr and isSelected are overwritten on every bind, so they hold no per-item state between
     * binds.
     */
    private String showStr;
    private boolean isSelected;

    private Context mContext;

    public FilterWelcomeBuildingAdapter(Context context, List<FilterWelcomeHomeActivity.FilterBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the list reference without notifying, so the caller must trigger a refresh.
     */
    public void setData(List<FilterWelcomeHomeActivity.FilterBean> data) {
        this.data = data;
    }


    /**
     * Removes from the shared list, so the activity's list shrinks too; position must lie in
     * 0..size-1 or the list throws.
     */
    public void remove(int position) {
        this.data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing because after clear() it is 0, and the range
        // notification needs the old count.
        int count = this.data.size();
        this.data.clear();
        notifyItemRangeRemoved(0, count);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mLayoutInflater.inflate(R.layout.filter_welcome_home_item_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setClickable(true);

        showStr = data.get(position).getShowStr();
        isSelected = data.get(position).isSelected();
        holder.tv_color.setText(showStr);
        if (isSelected) {
            holder.linearLayout.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
            holder.tv_color.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.linearLayout.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
            holder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }
        // The click handler is attached only if a listener was set before this bind; rows bound
        // earlier get one only when rebound.
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time,
                    // because a recycled holder may now show a different row.
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                }
            });

        }

    }


    @Override
    public int getItemCount() {
        return this.data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv_color;
        private LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_color = itemView.findViewById(R.id.tv_color);
            linearLayout = itemView.findViewById(R.id.roodLayout);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
