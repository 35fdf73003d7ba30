/*
 * Shows filter choices as colour swatches: the first three rows get red, yellow and blue
 * backgrounds, each with a selected variant used when the bean at that row is marked selected.
 * Only the bean's selected flag is read here; its text is not shown. A tap reports the row's
 * layout position to the listener and then rebinds all rows, so the swatch drawables follow any
 * flag changes. The list is shared by reference and edited in place by remove and removeAllItems.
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

public class FilterPaymentColorAdapter extends RecyclerView.Adapter<FilterPaymentColorAdapter.ViewHolder> {

    private List<FilterPaymentActivity.FilterBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    public FilterPaymentColorAdapter(Context context, List<FilterPaymentActivity.FilterBean> list) {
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
     * Replaces the list reference without a notify call, so the caller must refresh the adapter
     * for the new list to draw.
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
        // The count is taken before clear, because after clearing the size is 0 and the removal
        // range would be empty.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0,count);
    }

    @NonNull
    @Override
    public FilterPaymentColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FilterPaymentColorAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_color_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterPaymentColorAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setClickable(true);

        // The drawable is picked by row position, not by bean content, so list order fixes each
        // bean's colour; for example, the bean at index 1 always draws the yellow pair.
        switch (i) {
            case 0:
                if(data.get(i).isSelected()){
                    viewHolder.tv_color.setBackgroundResource(R.drawable.red_selected);
                }else{
                    viewHolder.tv_color.setBackgroundResource(R.drawable.red);
                }
                break;
            case 1:
                if(data.get(i).isSelected()){
                    viewHolder.tv_color.setBackgroundResource(R.drawable.yellow_selected);
                }else{
                    viewHolder.tv_color.setBackgroundResource(R.drawable.yellos);
                }
                break;
            // This is the last index handled; a row at index 3 or higher matches no case and is
            // bound without any background change.
            case 2:
                if(data.get(i).isSelected()){
                    viewHolder.tv_color.setBackgroundResource(R.drawable.blue_selected);
                }else{
                    viewHolder.tv_color.setBackgroundResource(R.drawable.blue);
                }
                break;
        }

        // The handler is set only when a listener exists at bind time, so the listener should be
        // registered before the rows are first bound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the current layout, not from the
                    // bind-time index i.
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
