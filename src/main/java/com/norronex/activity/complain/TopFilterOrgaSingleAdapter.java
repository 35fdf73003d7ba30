/*
 * Binds organization names as tags, green when orgaSelected is set, over a list shared by
 * reference with the caller. getItemCount caps the rows at three while collapsed, and setShowMore
 * only flips the flag the cap reads. A tap rewrites the flag of every organization in the list,
 * redraws all rows and only then calls the listener, so the listener sees the new selection
 * already stored.
 */
package com.norronex.activity.complain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.http.response.TopFilterOrgaResponse;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Organizations of the complaint filter, one of them selected; shows three until show-more is on.
 */
public class TopFilterOrgaSingleAdapter extends RecyclerView.Adapter<TopFilterOrgaSingleAdapter.ViewHolder> {

    /**
     * The caller's list; selection flags are written straight into its items, so the caller reads
     * the chosen organization from its own list.
     */
    private List<TopFilterOrgaResponse> data;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Collapsed, the list shows its first three items.
     */
    private boolean isShowMore = false;

    /**
     * The list is kept by reference, not copied.
     */
    public TopFilterOrgaSingleAdapter(Context context, List<TopFilterOrgaResponse> list) {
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

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * Only stores the flag. The row count changes after the caller refreshes the adapter.
     */
    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public int getItemCount() {
        // For example, with 5 organizations it gives min(3, 5) = 3 rows collapsed and 5 expanded;
        // with 2 it gives 2 either way.
        return isShowMore ? data.size() : Math.min(3, data.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.filter_payment_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The position stays below getItemCount, so while collapsed only indexes 0 to 2 are ever
        // bound.
        TopFilterOrgaResponse item = data.get(position);
        viewHolder.tv_color.setText(item.getOrganization_name());
        if (item.isOrgaSelected()) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_green);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_bg_gray_top_filter);
            viewHolder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }
        viewHolder.itemView.setOnClickListener(v -> {
            // Rows map one to one onto the start of the list, so this index also indexes data; if
            // it is -1 the loop below clears every flag.
            int checkedIndex = viewHolder.getLayoutPosition();
            // Single choice: the tapped item becomes the only selected one.
            for (int i = 0; i < data.size(); i++) {
                // The loop covers the whole list, hidden items included, so a selection beyond the
                // third row is cleared too; with 5 items and a tap on row 1, items 0, 2, 3 and 4
                // become false and item 1 true.
                data.get(i).setOrgaSelected(i == checkedIndex);
            }
            // Redrawing all rows is needed because the row that lost its selection can be any
            // visible row, not only the tapped one.
            notifyDataSetChanged();
            // Called after the flags and the redraw, so the listener can read the selected
            // organization from the list at the given index.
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
