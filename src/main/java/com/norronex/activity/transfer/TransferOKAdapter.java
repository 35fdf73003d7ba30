/*
 * Shows each confirmation item's comment in a row with a checkbox. A tap flips the row's checked
 * state and reports the row's position. The state lives in the row view's tag as a Boolean, reset
 * to false on every bind, and the checkbox is set to match it. The listener must be set before
 * rows are bound for taps to be handled.
 */
package com.norronex.activity.transfer;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.retrofit.result.TransferOKResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TransferOKAdapter extends RecyclerView.Adapter<TransferOKAdapter.ViewHolder> {


    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;
    private int checkedIndex = -1;
    private List<TransferOKResult> data = new ArrayList<>();

    public TransferOKAdapter(Context mContext, List<TransferOKResult> datas) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = datas;
    }

    public interface OnItemClickListener {
        void onCheckBoxClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list is the caller's own, so this edits the caller's list as well.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing so the notified range covers all former rows.
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.transfer_ok_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.itemView.setClickable(true);
        // Resetting the tag on each bind means the Boolean cast in onClick always finds a value.
        viewHolder.itemView.setTag(false);
        viewHolder.detail.setText(data.get(i).getConfirm_comment());
        if (!TextUtils.isEmpty(data.get(i).getUrl())) {
        }
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the item's tag holds its current checked state
                    boolean tag = (boolean) viewHolder.itemView.getTag();
                    // Example: a tag of false becomes true and the checkbox is ticked; the next
                    // tap turns both back to false.
                    viewHolder.itemView.setTag(!tag);
                    // This is the same view as ViewHolder.checkBox, looked up again by id.
                    CheckBox checkBox = viewHolder.itemView.findViewById(R.id.house_image);
                    checkBox.setChecked(!tag);
                    // The position is read at click time so it stays correct if rows shifted after
                    // binding.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onCheckBoxClick(viewHolder.itemView, checkedIndex);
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
        private TextView detail;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.checkBox = (CheckBox) itemView.findViewById(R.id.house_image);
            this.detail = (TextView) itemView.findViewById(R.id.textView21);
        }


    }
}
