/*
 * Shows community records as orga_item_layout rows with a radio button for picking one community.
 * The constructor keeps the caller's list. addItems appends to it and notifies only the new range,
 * while remove and removeAllItems shrink it. A tap stores the row in checkedIndex, reports it to
 * the listener, and rebinds every row, so only the row at checkedIndex ends up checked.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.http.response.CommunityListResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class Commun_Adapter extends RecyclerView.Adapter<Commun_Adapter.ViewHolder > {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * A value of -1 means no community has been picked, so no radio is checked.
     */
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    private List<CommunityListResponse.Community> data = new ArrayList<>();

    public Commun_Adapter(Context context, List<CommunityListResponse.Community> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<CommunityListResponse.Community> list){
        // start is the old size, which is the index of the first new item. With 10 items and 5
        // added, rows 10 to 14 are reported as inserted.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());//刷新部分

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = mLayoutInflater.inflate(R.layout.orga_item_layout, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        CommunityListResponse.Community  item = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_content.setText(item.getName());
        // Both branches set the radio, so a recycled row never keeps a check from the item it
        // showed before.
        if(position == checkedIndex){
            viewHolder.rb_check.setChecked(true);
        }else{
            viewHolder.rb_check.setChecked(false);
        }
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    // The previously checked row is not tracked, so every row is rebound to clear
                    // its radio.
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
        private TextView tv_content;
        private RadioButton rb_check;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tv_content = itemView.findViewById(R.id.tv_name);
            this.rb_check = itemView.findViewById(R.id.radioButton);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
