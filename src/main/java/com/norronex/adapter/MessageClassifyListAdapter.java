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
 * Message classes: icon, class name and its last message, with the unread count; a tap opens the
 * class and a long press offers to delete it.
 */
public class MessageClassifyListAdapter extends RecyclerView.Adapter<MessageClassifyListAdapter.ViewHolder> {

    private Context mContext;
    private List<Classify> mData;
    private OnItemClickListener mOnItemClickListener;

    public MessageClassifyListAdapter(Context context, List<Classify> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_icon_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Classify classify = mData.get(position);
        Glide.with(mContext).load(classify.getIcon()).placeholder(R.drawable.menu_default).into(holder.icon);
        holder.name.setText(classify.getClassify());
        holder.desc.setText(classify.getTitle());
        holder.extra.setText(classify.getUnreadNum() > 0 ? String.valueOf(classify.getUnreadNum()) : classify.getCreated());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(v, holder.getLayoutPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView extra;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            extra = itemView.findViewById(R.id.tv_extra);
        }
    }
}
