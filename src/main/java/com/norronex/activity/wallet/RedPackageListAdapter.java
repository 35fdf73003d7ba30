/*
 * Binds a list of BonusResult entries into RecyclerView rows, each showing a title, a formatted
 * creation time, and a signed money amount whose icon and colour depend on the entry's income
 * type. The adapter reads the list it is given on every bind and count, and remove and
 * removeAllItems change that same list and then send the matching RecyclerView notification.
 * Clicks and long clicks go to an optional OnItemClickListener with the row's current layout
 * position.
 */
package com.norronex.activity.wallet;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.retrofit.result.BonusResult;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedPackageListAdapter extends RecyclerView.Adapter<RedPackageListAdapter.ViewHolder> {

    //这是我们的点击监听器接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called on a long press. The adapter's handler returns true and so consumes the press,
         * which means onItemClick does not also fire for it.
         */
        void onItemLongClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView topic;
        private TextView subTopic;
        private TextView money;
        private View itemView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.type_img);
            topic = (TextView) itemView.findViewById(R.id.topic);
            subTopic = (TextView) itemView.findViewById(R.id.subtopic);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }

    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's list object.
     */
    private List<BonusResult> data = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    private int checkedIndex = -1;

    public RedPackageListAdapter(final Context context, List<BonusResult> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clearing because afterwards it would be 0, and the range
        // notification would then report that no rows were removed.
        int size = data.size();
        data.clear();
        this.notifyItemRangeRemoved(0, size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.redpackage_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        BonusResult bean = data.get(position);

        viewHolder.itemView.setClickable(true);

        viewHolder.topic.setText(bean.getTitle());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // getCreated is treated as seconds. For example, 60 becomes 60000 ms after the epoch, and
        // the result is formatted in the default time zone.
        Date date = new Date(bean.getCreated() * 1000l);
        viewHolder.subTopic.setText(sdf.format(date));
        if ("cash_in".equals(bean.getIncome_type())) {
            viewHolder.imageView.setImageResource(R.drawable.icon_get_money);
            viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // Money is stored in hundredths and divided by 100f, so 1250 is shown as +12.5.
            viewHolder.money.setText("+" + bean.getMoney() / 100f);
        } else if ("cash_out".equals(bean.getIncome_type())) {
            viewHolder.imageView.setImageResource(R.drawable.icon_back_money);
            viewHolder.money.setTextColor(mContext.getResources().getColor(io.rong.imkit.R.color.red));
            viewHolder.money.setText("- " + bean.getMoney() / 100f);
        }

        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows are removed or moved without a rebind.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
