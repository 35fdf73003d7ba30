/*
 * Binds each tag's display string into the shared filter item layout, and styles the row green
 * with white text or grey with brown text from the tag's own selected flag. The adapter writes no
 * flag itself, so a tap only reports a position, and a row changes look only after the caller
 * updates the list and refreshes. Row count is the full list size, with no cap.
 */
package com.norronex.activity.complain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.common.paymentNotice.FilterPaymentActivity;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Tags of which any may be selected (the statuses of the complaint filter); the listener toggles them.
 */
public class TopFilterMultiAdapter extends RecyclerView.Adapter<TopFilterMultiAdapter.ViewHolder> {

    /**
     * The caller's list, read on every count and bind, so additions or flag changes made by the
     * caller show after a notify call.
     */
    private List<FilterPaymentActivity.FilterBean> data;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept to resolve the two text colours during binding.
     */
    private Context mContext;

    /**
     * The list is kept by reference, not copied.
     */
    public TopFilterMultiAdapter(Context context, List<FilterPaymentActivity.FilterBean> list) {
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

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Both style branches run on every bind, so a recycled row never keeps the green or grey
        // look of the tag it showed before.
        FilterPaymentActivity.FilterBean item = data.get(position);
        viewHolder.tv_color.setText(item.getShowStr());
        if (item.isSelected()) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_green);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_gray_top_filter);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }
        // Here the tap changes nothing in the list; with no listener set, it has no effect at all.
        viewHolder.itemView.setOnClickListener(v -> {
            // Read when the tap happens, not captured at bind time, so the reported index follows
            // the row's current place in the layout.
            int checkedIndex = viewHolder.getLayoutPosition();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_color;

        public ViewHolder(@NonNull View rootView) {
            super(rootView);
            tv_color = rootView.findViewById(R.id.tv_color);
        }
    }
}
