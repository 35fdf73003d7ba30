/*
 * RecyclerView adapter for the filter grid. It renders each FilterBean's text and draws it in the
 * selected or unselected style. A click sends the row's current position to OnItemClickListener.
 * The adapter holds the same list object the caller passes in, so the caller changes selection
 * flags directly and then calls a notify method to redraw.
 */
package com.norronex.activity.common.welcomeHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterWelcomeBuildingAdapter extends RecyclerView.Adapter<FilterWelcomeBuildingAdapter.ViewHolder> {

    /**
     * Scratch value that onBindViewHolder overwrites for each row. It carries no state between
     * rows.
     */
    private boolean isSelected;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private String showStr;
    /**
     * The constructor and setData store the caller's list reference, so remove() and
     * removeAllItems() change the caller's list too.
     */
    private List<FilterWelcomeHomeActivity.FilterBean> data=new ArrayList<>();
    /**
     * Last clicked layout position, -1 before any click. It is only written in the click handler.
     */
    private int checkedIndex=-1;

    /**
     * Does not notify the RecyclerView. The caller must call a notify method after swapping the
     * list.
     */
    public void setData(List<FilterWelcomeHomeActivity.FilterBean> data) {
        this.data = data;
    }


    public FilterWelcomeBuildingAdapter(Context context, List<FilterWelcomeHomeActivity.FilterBean> fbStringList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        data = fbStringList;

    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The size is read before clear(), so the range notification covers every row that existed.
     */
    public void removeAllItems() {
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0,count);
    }

    @Override
    public FilterWelcomeBuildingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the RecyclerView attach the view itself while still
        // using the parent's layout params.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.filter_welcome_home_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemView.setClickable(true);
        showStr=data.get(position).getShowStr();
        isSelected=data.get(position).isSelected();
        holder.tv_color.setText(showStr);
        // Selected rows get the green normal background with white text. Unselected rows get the
        // disabled background with greyish-brown text.
        if (isSelected){
            holder.linearLayout.setBackgroundResource(R.drawable.shape_btn_green_style_normal);
            holder.tv_color.setTextColor(mContext.getResources().getColor(com.aldemex.baseui.R.color.white));
        }else {
            holder.linearLayout.setBackgroundResource(R.drawable.shape_btn_green_style_disable);
            holder.tv_color.setTextColor(mContext.getResources().getColor(R.color.greyishBrown));
        }


        // The click handler is attached at bind time. A listener set after rows are bound reaches
        // those rows only once they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of using the bind-time position,
                    // so the reported index matches the row's current place.
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,checkedIndex);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row view, its text label and the layout whose background shows the selection.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tv_color;
        private LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);
            itemView = v;
            tv_color = (TextView) v.findViewById(R.id.tv_color);
            linearLayout=(LinearLayout) v.findViewById(R.id.roodLayout);

        }
    }

}
