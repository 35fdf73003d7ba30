/*
 * Shows promotions in a RecyclerView, each row with a title, a time built from the created field,
 * and an unread marker. The list is kept by reference, and remove, removeAllItems and addItems
 * edit it in place and then send the matching range notification. Taps are forwarded with a
 * position resolved at click time through RecyclerViewUtils, using the RecyclerView given to the
 * constructor.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.RecyclerViewUtils;
import com.norronex.http.response.PromotionsResponse;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept only to resolve click positions through RecyclerViewUtils.
     */
    private RecyclerView mRecycleView;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private List<PromotionsResponse.Promotion> itemModelList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public PromotionAdapter(Context context, RecyclerView recyclerView, List<PromotionsResponse.Promotion> list) {
        this.mContext = context;
        this.mRecycleView = recyclerView;
        mLayoutInflater = LayoutInflater.from(context);
        this.itemModelList = list;
    }

    public void remove(int position) {
        itemModelList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        int count = itemModelList.size();
        itemModelList.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addItems(List<PromotionsResponse.Promotion> addedList) {
        // The start is read before addAll so the inserted range begins at the old end, e.g. 10
        // existing items plus 5 added notifies positions 10 to 14.
        int start = itemModelList.size();
        itemModelList.addAll(addedList);
        notifyItemRangeInserted(start, addedList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final PromotionsResponse.Promotion item = itemModelList.get(position);
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvTime.setText(TimeUtil.get(item.created));
        // INVISIBLE rather than GONE keeps the marker's space in the layout for read rows.
        viewHolder.ivUnread.setVisibility(item.is_read ? View.INVISIBLE : View.VISIBLE);

        // Only a listener set before this bind is attached; rows bound earlier get none until they
        // are rebound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the row is tapped, not captured at bind, so
                    // it follows later inserts and removals.
                    int pos = RecyclerViewUtils.getLayoutPosition(mRecycleView, viewHolder);
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public ImageView ivUnread;

        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The title id comes from the io.rong.imkit R class, not from this app's R.
            tvTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivUnread = (ImageView) itemView.findViewById(R.id.iv_unread);
        }
    }
}
