/*
 * Shows a list of filter options as selectable rows built from each bean's display string,
 * inflating filter_payment_item_layout_2 for each row. Selected rows get a green shape with white
 * text, and others a grey shape with greyish-brown text. A tap passes the row's layout position to
 * the listener and then rebinds all rows, so flags the listener changes on the beans are redrawn.
 * The list is held by reference, and remove and removeAllItems edit it in place before announcing
 * the change.
 */
package com.norronex.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.common.paymentNotice.FilterPaymentActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPaymentTimeAdapter extends RecyclerView.Adapter<FilterPaymentTimeAdapter.ViewHolder> {

    private List<FilterPaymentActivity.FilterBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    public FilterPaymentTimeAdapter(Context context, List<FilterPaymentActivity.FilterBean> list) {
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
     * The list is swapped without any notify call, so the caller must refresh the adapter
     * afterwards.
     */
    public void setData(List<FilterPaymentActivity.FilterBean> datas) {
        this.data = datas;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }
    //删除全部item
    public void removeAllItems(){
        // The count is read first because clear empties the list, and a count of 0 would announce
        // nothing.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0,count);
    }

    @NonNull
    @Override
    public FilterPaymentTimeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Uses the second item layout, which must still contain a view with id tv_color for the
        // holder lookup to find.
        return new FilterPaymentTimeAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout_2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterPaymentTimeAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_color.setText(data.get(i).getShowStr());

        // Each branch sets both background and text colour because a recycled holder keeps the old
        // row's values.
        if(data.get(i).isSelected()){
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_green);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));
        }else{
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_gray_top_filter);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }


        // The listener has to be registered before binding for rows to react to taps.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition reflects the row's place at tap time, which can differ
                    // from the bind-time i after removals.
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
        private ImageView tag_image;
        private View itemView;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            itemView = rootView;
            tv_color = rootView.findViewById(R.id.tv_color);
            tag_image = rootView.findViewById(R.id.tag_image_view);
        }
    }
}
