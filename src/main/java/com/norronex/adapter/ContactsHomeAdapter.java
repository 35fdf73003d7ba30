/*
 * Lists service-line records in a RecyclerView and shows only each record's name. The adapter
 * keeps the caller's list by reference, so remove and removeAllItems edit that list and notify the
 * view. Taps and long presses go to one optional listener with the row's current layout position.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.newregister.ServiceLine;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsHomeAdapter extends RecyclerView.Adapter<ContactsHomeAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Layout position of the last tapped row, -1 before any tap.
     */
    private int checkedIndex = -1;
    /**
     * Replaced in the constructor by the caller's own list.
     */
    private List<ServiceLine.RecordsBean> data = new ArrayList<>();

    public ContactsHomeAdapter(Context context, List<ServiceLine.RecordsBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setOnItemClickListener(ContactsHomeAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Position must be in range, or List.remove throws before any notify call.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // Counted before clear; 3 rows notify the range starting at 0 with count 3.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ContactsHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactsHomeAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_contacts2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactsHomeAdapter.ViewHolder viewHolder, final int position) {
        ServiceLine.RecordsBean concatsUsers = data.get(position);
        viewHolder.itemView.setClickable(true);

        // Only the name is bound on each row.
        viewHolder.nameTv.setText(concatsUsers.getName());

        //点击事件
        if (mOnItemClickListener != null) {
            // Rows bound before a listener is set keep no listeners until they are bound again.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens, so rows shifted by earlier removals
                    // report their current index.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView,  checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView,  viewHolder.getLayoutPosition());
                    // Returning true stops the long press from also producing a click.
                    return true;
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
        private ImageView headIv;
        private TextView nameTv;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }


}
