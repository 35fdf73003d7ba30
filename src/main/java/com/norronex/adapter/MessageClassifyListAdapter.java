/*
 * Binds message categories to RecyclerView rows, each with an icon, the category name, the latest
 * message, its time and an unread badge, and passes taps and long presses to an optional listener.
 * Icons load through Glide with the adapter's context; the other fields are copied straight from
 * each Classify.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norronex.entity.Classify;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * The message centre's categories: icon, name, latest message, its time and the unread count.
 */
public class MessageClassifyListAdapter extends RecyclerView.Adapter<MessageClassifyListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private List<Classify> data;

    public MessageClassifyListAdapter(Context context, List<Classify> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_msg_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Classify classify = data.get(position);
        viewHolder.classifyTv.setText(classify.getClassify());
        viewHolder.messageTv.setText(classify.getMessage());
        viewHolder.timeTv.setText(classify.getCreated());
        // The count is written even when it is zero, and then the badge is hidden for a count of
        // zero or less, so a recycled row never keeps an earlier row's badge on show.
        viewHolder.unreadTv.setText(String.valueOf(classify.getUnreadNum()));
        viewHolder.unreadTv.setVisibility(classify.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(classify.getIcon()).into(viewHolder.iconIv);
        // Handlers are attached only if a listener exists at bind time. A listener set later
        // reaches only the rows bound after it, and a recycled row keeps whatever handlers it got
        // before.
        if (mOnItemClickListener != null) {
            // getLayoutPosition is read at click time, so the position reported follows the row's
            // current place rather than its place at bind time.
            viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition()));
            // Returning true consumes the long press, so a normal click does not follow it.
            viewHolder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The callback pair for rows; both get the row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView classifyTv;
        TextView messageTv;
        TextView timeTv;
        TextView unreadTv;

        ViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_icon);
            classifyTv = itemView.findViewById(R.id.tv_classify);
            messageTv = itemView.findViewById(R.id.tv_message);
            timeTv = itemView.findViewById(R.id.tv_time);
            unreadTv = itemView.findViewById(R.id.tv_unread);
        }
    }
}
