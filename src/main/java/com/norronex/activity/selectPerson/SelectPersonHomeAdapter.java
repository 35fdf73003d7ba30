/*
 * Adapter that shows each service line's name as a row and reports taps and long presses to a
 * single listener. It does not copy the list it is given. Click handlers report the row's layout
 * position at the moment of the click.
 */
package com.norronex.activity.selectPerson;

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

public class SelectPersonHomeAdapter extends RecyclerView.Adapter<SelectPersonHomeAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this initial list with the caller's list, so later changes made by
     * the caller show up only after a notify call.
     */
    private List<ServiceLine.RecordsBean> data = new ArrayList<>();
    /**
     * Set to the last clicked position and -1 until the first click; nothing in this class reads
     * it.
     */
    private int checkedIndex = -1;

    public SelectPersonHomeAdapter(Context context, List<ServiceLine.RecordsBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The position must be in 0..size-1, otherwise List.remove throws.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is taken before clearing, because the range notification needs the old count;
        // with 4 items it reports the range (0, 4).
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = mLayoutInflater.inflate(R.layout.adapter_item_select_person, parent, false);
        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ServiceLine.RecordsBean serviceLine = data.get(position);

        viewHolder.itemView.setClickable(true);
        viewHolder.nameTv.setText(serviceLine.getName());
        // Handlers are attached only if a listener was set before this row was bound; rows bound
        // earlier get none.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                // Reads the position at click time, so the reported index follows any moves made
                // since binding.
                checkedIndex = viewHolder.getLayoutPosition();
                mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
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
}
