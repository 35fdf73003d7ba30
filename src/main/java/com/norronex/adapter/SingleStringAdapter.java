/*
 * Shows a list of strings in a RecyclerView, one text row per entry, and hides the radio button on
 * every row. Clicks are wired at bind time only if a listener is already set. A click stores the
 * row's layout position in checkedIndex, passes it to the listener and redraws all rows. remove
 * and removeAllItems change the list and send matching removal notifications.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SingleStringAdapter extends RecyclerView.Adapter<SingleStringAdapter.ViewHolder> {

    // 接口控件的实现（外部实现并内部调用，所的外部要对该接口进行实例化）
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * 对外暴露的接口控件和方法，外部可以通过以下方法实现接口的具体实现
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Set this before rows bind, since onBindViewHolder attaches a click handler only when a
        // listener is present.
        mOnItemClickListener = onItemClickListener;
    }

    // ------------------------------------------------------------------------
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced by the constructor argument, so the removal methods change the
     * caller's list.
     */
    private List<String> data = new ArrayList<>();
    /**
     * -1 until the first click.
     */
    private int checkedIndex = -1;

    public SingleStringAdapter(Context context, List<String> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * position must be a valid index; the item is removed from the list and then the same position
     * is notified as removed.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clear, since afterwards it is zero; with five strings the call
        // notifies the range starting at 0 with count 5.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.orga_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rows are clickable even when no listener was set.
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_content.setText(data.get(position));
        viewHolder.rb_check.setVisibility(View.GONE);
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current layout position is read at click time because the bound position
                    // goes stale once earlier rows are removed without a rebind.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row view, its text view and its radio button, found once per created view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tv_content;
        private RadioButton rb_check;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tv_content = itemView.findViewById(R.id.tv_name);
            this.rb_check = itemView.findViewById(R.id.radioButton);
        }
    }
}
