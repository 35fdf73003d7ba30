/*
 * Adapter that binds a caller-owned list of arrear entries to rows inflated from
 * adapter_item_moden. It holds that list by reference, so `remove` and `removeAllItems` also
 * change the caller's list before notifying the view. When a click listener is set, each bind
 * attaches a handler that records the clicked position, forwards it to the listener and redraws
 * all rows.
 */
package com.norronex.activity.messageCenter.moden;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.http.response.PaymentDetailResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ModenListAdapter extends RecyclerView.Adapter<ModenListAdapter.ViewHolder>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> arrear_detail = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ModenListAdapter(Context context, List<PaymentDetailResponse.ResultBean.ArrearDetailBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list replaces the initial empty ArrayList, so both sides share one list.
        this.arrear_detail = data;
    }

    /**
     * `position` must be a valid index, or List.remove throws. notifyItemRemoved updates only that
     * row instead of rebinding everything.
     */
    public void remove(int position) {
        arrear_detail.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        arrear_detail.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_moden, parent, false));
    }

    /**
     * Layout position of the most recently clicked row. It is written only inside the click
     * handler.
     */
    private int checkedIndex;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.itemView.setClickable(true);
        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if(mOnItemClickListener != null)
            viewHolder.itemView.setOnClickListener(new  View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured from the `position`
                    // argument, so it follows rows that moved after binding.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    // Every row is rebound after each click.
                    ModenListAdapter.this.notifyDataSetChanged();
                }

            });
    }

    @Override
    public int getItemCount() {
        return  11;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_1;
        private TextView tv_2;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_1 = (TextView) itemView.findViewById(R.id.tv1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
