/*
 * Binds transfer summaries to rows that show house name, creation time and status text, and
 * reports row clicks to a listener set by the owning screen. The adapter holds the caller's list
 * itself. The owner changes that list and then notifies the adapter, while remove and
 * removeAllItems change it from the adapter side and send matching removal notifications.
 */
package com.norronex.activity.common.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.TransferResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TransferListAdapter extends RecyclerView.Adapter<TransferListAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    private List<TransferResult.DataBean> data = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public TransferListAdapter(Context context, List<TransferResult.DataBean> resultBeanList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list reference, not a copy.
        data = resultBeanList;
    }

    public void remove(int position) {
        data.remove(position);
        // Notifying only the removed position lets RecyclerView animate that row instead of
        // rebinding every row.
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing because afterwards it is zero and the range
        // notification would cover nothing.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView topic, subTopic, statues;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            topic = (TextView) itemView.findViewById(R.id.house_name);
            subTopic = (TextView) itemView.findViewById(R.id.created);
            statues = (TextView) itemView.findViewById(R.id.statues);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.transfer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        TransferResult.DataBean resultBean = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.topic.setText(resultBean.getHouse_name());
        viewHolder.subTopic.setText(resultBean.getCreated());
        viewHolder.statues.setText(resultBean.getTag_text());

        // The handler is set only when a listener exists at bind time, so the listener must be
        // registered before rows bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time so it matches the row's current place in
                    // the layout.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
