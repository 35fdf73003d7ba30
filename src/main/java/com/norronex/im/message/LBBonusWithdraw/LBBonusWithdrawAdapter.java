/*
 * Binds each key/value row of a bonus withdraw message's details to a row view holding a key text
 * and a value text. It uses the same row layout as the bonus notice list. The caller's list is
 * held by reference, so the row count is its current size, and rows are made non-clickable as they
 * are bound.
 */
package com.norronex.im.message.LBBonusWithdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Lists the key/value detail rows of a bonus withdraw message.
 */
public class LBBonusWithdrawAdapter extends RecyclerView.Adapter<LBBonusWithdrawAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    /**
     * Not copied: the caller's later changes show after a notify call. It must be non-null, since
     * getItemCount reads its size.
     */
    private List<LBBonusWithdrawMessage.DetailsBean> data;

    public LBBonusWithdrawAdapter(Context context, List<LBBonusWithdrawMessage.DetailsBean> mData) {
        mLayoutInflater = LayoutInflater.from(context);
        data = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the notice layout, so both detail lists look the same. Passing the parent
        // without attaching it lets RecyclerView do the attaching.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.lbbonus_notice_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LBBonusWithdrawMessage.DetailsBean bean = data.get(position);
        // Reset on every bind because recycled views are reused, so no row takes taps.
        holder.itemView.setClickable(false);
        holder.key.setText(bean.getKey());
        holder.value.setText(bean.getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the key and value views once per row view, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView key;
        private TextView value;

        public ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
        }
    }
}
