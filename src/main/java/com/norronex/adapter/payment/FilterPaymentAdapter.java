/*
 * Shows a list of filter options as selectable rows, with each bean's display string as the row
 * text and its selected flag choosing the text and background colours. A tap sends the row's
 * position to the registered listener and then rebinds every row with notifyDataSetChanged. Rows
 * redraw from the beans' selected flags, so any flag the listener changes shows straight away. The
 * list passed in is held by reference, and remove and removeAllItems edit it in place before
 * sending the matching removal notice.
 */
package com.norronex.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.common.paymentNotice.FilterPaymentActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPaymentAdapter extends RecyclerView.Adapter<FilterPaymentAdapter.ViewHolder> {

    private List<FilterPaymentActivity.FilterBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    public FilterPaymentAdapter(Context context, List<FilterPaymentActivity.FilterBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        data = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller has to trigger a
     * refresh before the new items show.
     */
    public void setData(List<FilterPaymentActivity.FilterBean> datas) {
        this.data = datas;
    }

    /**
     * The bean is removed from the list first so that the item count already matches when the
     * removal is announced; position must be within 0..size-1 or List.remove throws.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }
    //删除全部item
    public void removeAllItems(){
        // The size is read before clearing because afterwards it would be 0, and the range notice
        // would then cover no rows.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0,count);
    }

    @NonNull
    @Override
    public FilterPaymentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new FilterPaymentAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterPaymentAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_color.setText(data.get(i).getShowStr());

        // Both branches set both colours because a recycled holder still carries the previous
        // row's colours.
        if(data.get(i).isSelected()){
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.ching));
        }else{
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_common));
        }


        // The click handler is attached only if a listener is already set at bind time; rows bound
        // before that get one on their next rebind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's current place instead of the i captured at
                    // bind time, which can be out of date after removals.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_color;
        private View itemView;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            itemView = rootView;
            tv_color = rootView.findViewById(R.id.tv_color);
        }
    }
}
