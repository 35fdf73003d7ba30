/*
 * Shows filter options as rows, each with a label and a check image that is visible only when its
 * bean's isSelected is true. Selection state lives in the beans, not the adapter. A click stores
 * the row position in checkedIndex, passes it to the listener and redraws all rows, so the
 * listener must update isSelected for the change to show. The list given to the constructor or to
 * setData is held by reference, and remove and removeAllItems change that same list.
 */
package com.norronex.adapter.payment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.common.paymentNotice.FilterPaymentActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条的中的 提醒时间性质 的listAdapter
 */

public class FilterPaymentTimeStateAdapter extends RecyclerView.Adapter<FilterPaymentTimeStateAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    
    /**
     * -1 means no row has been clicked yet. It is only written on click and is not read when rows
     * are drawn.
     */
    private int checkedIndex = -1;
    
    public FilterPaymentTimeStateAdapter(Context context,List<FilterPaymentActivity.FilterBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener lintener) {
        mOnItemClickListener = lintener;
    }

    /**
     * Field initializers run before the constructor body, so this empty list is replaced by the
     * constructor's argument.
     */
    private List<FilterPaymentActivity.FilterBean> data = new ArrayList<>();

    public void setData(List<FilterPaymentActivity.FilterBean> timeStateList) {
        // No notify call is made here, so the caller must refresh the RecyclerView after swapping
        // lists.
        data = timeStateList;
    }

    public void remove(int position) {
        // The position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clear, so a 3-row list sends notifyItemRangeRemoved(0, 3).
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_color.setText(data.get(position).getShowStr());
        // Both branches set visibility because holders are reused, and INVISIBLE keeps the image's
        // space so labels stay aligned.
        if(data.get(position).isSelected()){
            viewHolder.tag_image.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tag_image.setVisibility(View.INVISIBLE);
        }
        // Rows are given a click handler only if a listener was already set when they were bound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bound position,
                    // which may be stale after removals.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    // Redraws every row so the check images follow whatever isSelected changes the
                    // listener made.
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
        private View itemView;
        private TextView tv_color;
        private ImageView tag_image;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_color = (TextView) itemView.findViewById(R.id.tv_color);
            tag_image = (ImageView) itemView.findViewById(R.id.tag_image_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
