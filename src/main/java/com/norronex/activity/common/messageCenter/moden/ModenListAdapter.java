/*
 * Binds a RecyclerView to a list of arrear-detail entries that it receives by reference from its
 * owner, so remove and removeAllItems also change the caller's list. Each row is inflated from
 * adapter_item_moden and holds two text views. When a click listener is registered, tapping a row
 * stores its layout position in checkedIndex, reports it to the listener and redraws every row.
 */
package com.norronex.activity.common.messageCenter.moden;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.http.response.PaymentDetailResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ModenListAdapter extends RecyclerView.Adapter<ModenListAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the layout position of the most recently tapped row. It is 0 until the first tap.
     */
    private int checkedIndex;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> arrear_detail = new ArrayList<>();

    public ModenListAdapter(Context context, List<PaymentDetailResponse.ResultBean.ArrearDetailBean> datas) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.arrear_detail = datas;
    }

    /**
     * Only the last listener is kept. It must be set before rows bind, because onBindViewHolder
     * attaches a click handler only when a listener exists at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * notifyItemRemoved updates just that row. A position outside the list makes List.remove throw
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        arrear_detail.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the shared list, so the owner's list becomes empty too.
     */
    public void removeAllItems() {
        arrear_detail.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout parameters and leaves
        // attaching it to the RecyclerView.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_moden, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setClickable(true);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows shift.
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                    notifyDataSetChanged();

                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return 11;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_1, tv_2;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_1 = (TextView) itemView.findViewById(R.id.tv1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv2);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
