/*
 * Binds a list of commerce messages to rows that show an avatar, name, category, content, time and
 * location. The list is held by reference, so the caller's own changes to that list also change
 * what getItemCount and onBindViewHolder see. The remove, removeAllItems and addItems methods
 * change the list and then send the matching range notification. Row taps and long presses go to
 * an optional listener with the row's position at the time of the tap.
 */
package com.norronex.activity.keeper.commerce.experiment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.BaseAdapterTagBean;
import com.common.recyclerview.RecyclerViewUtils;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.CircleImageView;
import com.norronex.http.response.CommerceMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class CommerceWaitAdapter extends RecyclerView.Adapter<CommerceWaitAdapter.ViewHolder> {
    private BaseAdapterTagBean baseAdapterTagBean;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This is the exact list given to the constructor, not a copy. It is shared with whoever
     * created the adapter.
     */
    private List<CommerceMessage> itemModelList;
    private RecyclerView mRecycleView;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public CommerceWaitAdapter(Context context, RecyclerView recyclerView, List<CommerceMessage> itemModelList){
        mContext = context;
        mRecycleView = recyclerView;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.itemModelList = itemModelList;
    }

    // 删除数据
    public void remove(int position){
        itemModelList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        int count = itemModelList.size();
        itemModelList.clear();
        // The count is taken before clear(), because size() would be 0 afterwards. For example,
        // with 5 rows the notification is (0, 5).
        notifyItemRangeRemoved(0,count);
    }

    public void addItems(List<CommerceMessage> moreItemModelList) {
        // The new rows go after the existing ones. For example, 20 rows plus 10 new ones gives an
        // inserted range that starts at 20 with 10 items.
        int start = itemModelList.size();
        itemModelList.addAll(moreItemModelList);
        notifyItemRangeInserted(start,moreItemModelList.size());
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the row gets layout params from the parent but is not
        // added to it. The RecyclerView attaches it itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.commerce_wait_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final ViewHolder holder = viewHolder;

        CommerceMessage itemModel = itemModelList.get(position);

        ImageLoader.getInstance().displayImage(itemModel.getAvatar(), holder.iv_head_img, MyDisplayImageOptions.getInstance().getAvatarOptions());

        // The position is added to the name. For example, name "A" at position 3 shows "A ## 3".
        String nameAndPosition = itemModel.getUser_name()+" ## "+position;
        holder.tv_name.setText(nameAndPosition);

        holder.tv_type.setText(itemModel.getCategory_name());
        holder.tv_content.setText(itemModel.getContent());
        holder.tv_time.setText(itemModel.getCreated());
        holder.tv_location.setText(itemModel.getHouse_name());

        // Handlers are set only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener is called get no click handling until they are bound again.
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the tap happens. The bound position may be
                    // out of date after earlier rows are removed with notifyItemRemoved.
                    int position = RecyclerViewUtils.getLayoutPosition(mRecycleView, holder);
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = RecyclerViewUtils.getLayoutPosition(mRecycleView, holder);
                    mOnItemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so no ordinary click is also sent.
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * This field holds the inflated row view that the findViewById lookups below search.
         */
        private View itemView;
        // 头像
        public CircleImageView iv_head_img;
        // 名字
        public TextView tv_name;
        // 类型
        public TextView tv_type;
        // 内容
        public TextView tv_content;
        // 时间
        public TextView tv_time;
        // 房屋位置
        public TextView tv_location;

        public ViewHolder(@NonNull View view) {
            super(view);
            itemView = view;
            iv_head_img = itemView.findViewById(R.id.head_img);
            tv_name = itemView.findViewById(R.id.name);
            tv_type = itemView.findViewById(R.id.type);
            tv_content = itemView.findViewById(R.id.content);
            tv_time = itemView.findViewById(R.id.time);
            tv_location = itemView.findViewById(R.id.location_text);
        }
    }
}
