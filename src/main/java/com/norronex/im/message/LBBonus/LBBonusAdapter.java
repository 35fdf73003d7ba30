/*
 * Lists the key/value rows of a bonus message's details in a RecyclerView, with one
 * lbbonus_notice_list_item row per DetailsBean. The adapter keeps the list it is given and makes
 * no copy of it. So remove and removeAllItems change the caller's list and then tell the
 * RecyclerView which positions went away.
 */
package com.norronex.im.message.LBBonus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class LBBonusAdapter extends RecyclerView.Adapter<LBBonusAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<LBBonusMessage.DetailsBean> data = new ArrayList<>();

    public  LBBonusAdapter(Context context, List<LBBonusMessage.DetailsBean> mData) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        data = mData;
    }


    /**
     * i must be a valid position. Otherwise List.remove throws IndexOutOfBoundsException before
     * any notification is sent. With an int argument, the index overload of remove is the one
     * chosen.
     */
    public void remove(int i) {
        data.remove(i);
        notifyItemRemoved(i);
    }

    public void removeAllItems() {
        // The size is read before clear so that the removal notice covers every old row. For
        // example, 3 rows give notifyItemRangeRemoved(0, 3).
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @NonNull
    @Override
    public LBBonusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LBBonusAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.lbbonus_notice_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LBBonusAdapter.ViewHolder holder, int position) {

        LBBonusMessage.DetailsBean bean = data.get(position);
        // Makes each row non-clickable, so rows do not respond to taps.
        holder.itemView.setClickable(false);
        holder.key.setText(bean.getKey());
        holder.value.setText(bean.getValue());

    }


    @Override
    public int getItemCount() {
            return data.size();

    }

    /**
     * Looks up the key and value TextViews once per row view, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView key;
        private TextView value;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
        }

    }
}
