/*
 * Binds commerce entries to RecyclerView rows showing avatar, name, category, content, time and
 * location, and reports taps through its own OnItemClickListener. The adapter works on the list
 * the caller passed in. remove, removeAllItems and addItems change that list and then send the
 * matching range notification, so the RecyclerView updates only the affected rows. The position
 * passed to a click callback is looked up through RecyclerViewUtils when the click happens, not
 * captured when the row is bound.
 */
package com.norronex.activity.commerce.experiment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.recyclerview.BaseAdapterTagBean;
import com.common.recyclerview.RecyclerViewUtils;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.CommerceMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class CommerceWaitAdapter extends RecyclerView.Adapter<CommerceWaitAdapter.ViewHolder> {
    private Context mContext;
    private RecyclerView mRecycleView;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The same instance the caller passed to the constructor. Changes the caller makes directly
     * need their own notify call.
     */
    private List<CommerceMessage> itemModelList;

    private BaseAdapterTagBean baseAdapterTagBean;

    /**
     * Must be set before rows are bound. Rows bound while it is null get no click handlers.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CommerceWaitAdapter(Context mContext, RecyclerView mRecyclerView, List<CommerceMessage> itemModelList) {
        this.mContext = mContext;
        this.mRecycleView = mRecyclerView;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.itemModelList = itemModelList;
    }

    public void remove(int position) {//删除数据源,移除集合中当前下标的数据
        itemModelList.remove(position);
        //刷新被删除的地方
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing, since afterwards it is 0. For example, 20 rows notify
        // removal of positions 0 through 19.
        int oldSize = itemModelList.size();
        itemModelList.clear();
        notifyItemRangeRemoved(0, oldSize);
    }

    public void addItems(List<CommerceMessage> newItemModelList) {
        // New rows start at the old end. With 20 rows, adding 10 notifies insertion at positions
        // 20 through 29.
        int start = itemModelList.size();
        itemModelList.addAll(newItemModelList);
        notifyItemRangeInserted(start, newItemModelList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.commerce_wait_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        CommerceMessage bean = itemModelList.get(position);
        ImageLoader.getInstance().displayImage(bean.getAvatar(), viewHolder.iv_head_img, MyDisplayImageOptions.getInstance().getAvatarOptions());
        // The bind-time position is appended to the name, so the text shows where the row sat when
        // it was last bound.
        viewHolder.tv_name.setText(bean.getUser_name() + " ## " + position);
        viewHolder.tv_type.setText(bean.getCategory_name());
        viewHolder.tv_content.setText(bean.getContent());
        viewHolder.tv_time.setText(bean.getCreated());
        viewHolder.tv_location.setText(bean.getHouse_name());

        // Fresh listeners are attached on each bind and capture the holder, not the position
        // argument.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks RecyclerViewUtils for the position at click time instead of using the
                    // bind-time argument, which can be stale after inserts or removals.
                    int position = RecyclerViewUtils.getLayoutPosition(mRecycleView, viewHolder);
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = RecyclerViewUtils.getLayoutPosition(mRecycleView, viewHolder);
                    mOnItemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    /**
     * Looks up the row's subviews once per inflated item, so binding reuses them instead of
     * searching again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        public CircleImageView iv_head_img;
        public TextView
                tv_name,
                tv_type,
                tv_content,
                tv_time,
                tv_location;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_head_img = (CircleImageView) itemView.findViewById(R.id.head_img);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_type = (TextView) itemView.findViewById(R.id.type);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            // This id is taken from another package's R class rather than the app's own.
            tv_time = (TextView) itemView.findViewById(io.rong.imkit.R.id.time);
            tv_location = (TextView) itemView.findViewById(R.id.location);
        }

    }

    /**
     * Both callbacks receive the tapped row view and the position obtained at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
