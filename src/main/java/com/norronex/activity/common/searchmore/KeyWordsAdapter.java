/*
 * Shows a list of keyword strings as tappable rows, one string per row in a TextView. A tap
 * reports the row's view and its current adapter position to a listener registered through
 * setOnItemClickListener.
 */
package com.norronex.activity.common.searchmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import java.util.List;

/**
 * 房屋搜索的关键字标签（楼栋、单元等），点击后追加到输入框
 */
public class KeyWordsAdapter extends RecyclerView.Adapter<KeyWordsAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Held by reference and read on every getItemCount and bind, so a caller that changes this
     * list must notify the adapter itself.
     */
    private final List<String> data;
    private OnItemClickListener onItemClickListener;

    public KeyWordsAdapter(Context context, List<String> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_search_key_word, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.keyWord.setText(data.get(position));
        // The click handler is set again on every bind and reads the listener field only at tap
        // time, so a listener set after binding still works and a null one is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's index at tap time rather than the index when
                // it was bound. RecyclerView can return NO_POSITION (-1) here while a layout
                // update is pending.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView keyWord;

        ViewHolder(View itemView) {
            super(itemView);
            keyWord = itemView.findViewById(R.id.text_key_word);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
