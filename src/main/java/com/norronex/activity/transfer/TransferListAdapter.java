/*
 * Turns transfer records into rows showing the house name, the creation text and a status label,
 * and reports taps to a listener with the row's position. The list passed to the constructor is
 * kept, not copied, so the owner can change it and then notify the adapter. remove and
 * removeAllItems change that same list.
 */
package com.norronex.activity.transfer;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.retrofit.result.TransferResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TransferListAdapter extends RecyclerView.Adapter<TransferListAdapter.ViewHolder> {


    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private int checkedIndex = -1;
    /**
     * Replaced in the constructor by the caller's list.
     */
    private List<TransferResult.DataBean> data = new ArrayList<>();

    public TransferListAdapter(Context mContext, List<TransferResult.DataBean> datas) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = datas;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Because the list is shared, this also removes the record from the caller's list.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing so the notified range covers every former row.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.transfer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        TransferResult.DataBean dataBean = data.get(i);
        viewHolder.itemView.setClickable(true);
        viewHolder.topic.setText(dataBean.getHouse_name());
        viewHolder.subTopic.setText(dataBean.getCreated());

        // States 0 to 3 map to not passed, transfer done, pending review and transferring; any
        // other value sets no text.
        if (dataBean.getState() == 0) {
            viewHolder.statues.setText("未通过");
        } else if (dataBean.getState() == 1) {
            viewHolder.statues.setText("过户完");
        } else if (dataBean.getState() == 2) {
            viewHolder.statues.setText("待审核");
        } else if (dataBean.getState() == 3) {
            viewHolder.statues.setText("过户中");
        }

        // Click handling is attached during binding, so a listener set after rows are bound
        // reaches only rows bound later.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from i, since rows can
                    // shift after binding, for example after remove.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView subTopic;
        private TextView topic;
        private TextView statues;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.topic = (TextView) itemView.findViewById(R.id.house_name);
            this.subTopic = (TextView) itemView.findViewById(R.id.created);
            this.statues = (TextView) itemView.findViewById(R.id.statues);
        }

    }
}
