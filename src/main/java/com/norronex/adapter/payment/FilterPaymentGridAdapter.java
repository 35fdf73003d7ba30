/*
 * Lists grid entries from a payment grid result as selectable rows, each showing the entry's grid
 * name. Selected entries get a green background with white text, and the rest get a grey
 * background. While collapsed the adapter reports at most three rows, and setShowMore switches it
 * to the full list. A tap sends the row's layout position to the listener and then rebinds every
 * row, so selection flags the listener changes on the entries are redrawn. The list is held by
 * reference and edited in place.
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

import com.norronex.retrofit.result.PaymentGridResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterPaymentGridAdapter extends RecyclerView.Adapter<FilterPaymentGridAdapter.ViewHolder> {

    private List<PaymentGridResult.GridsBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    /**
     * These are scratch values shared across binds; each onBindViewHolder call overwrites them
     * before use, so they hold nothing between rows.
     */
    private String showStr;
    private boolean isSelected;

    /**
     * It is false by default, so a new adapter shows only the first three entries.
     */
    private boolean isShowMore = false;

    public FilterPaymentGridAdapter(Context context, List<PaymentGridResult.GridsBean> list) {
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

    public void setData(List<PaymentGridResult.GridsBean> datas) {
        this.data = datas;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }
    //删除全部item
    public void removeAllItems(){
        // The displayed count is used rather than the list size, so the removal notice covers only
        // the rows on screen; with 7 entries collapsed, 3 rows are announced as removed.
        int count = getItemCount();
        data.clear();
        notifyItemRangeRemoved(0,count);
    }

    @NonNull
    @Override
    public FilterPaymentGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new FilterPaymentGridAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterPaymentGridAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setClickable(true);
        showStr = data.get(position).getGrid_name();
        isSelected = data.get(position).getSelected();
        viewHolder.tv_color.setText(showStr);

        // Background and text colour are set in both branches because recycled holders keep the
        // previous row's look.
        if(isSelected){
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_green);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));
        }else{
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_gray_top_filter);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }


        // A click handler exists only if the listener was set before this bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * This only stores the flag; getItemCount reads it on the next layout pass, so the caller must
     * notify the adapter before the row count changes.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public int getItemCount() {
        // Worked example: 7 entries give 7 rows when expanded and 3 when collapsed, and 2 entries
        // give 2 rows either way.
        if (isShowMore){
            return data.size();
        }else {
            if (data.size() > 3) {
                return 3;
            } else {
                return data.size();
            }
        }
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
