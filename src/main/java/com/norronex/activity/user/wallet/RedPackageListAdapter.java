/*
 * Binds BonusResult records into list rows. Each row shows a title, a creation time formatted from
 * seconds, and an amount whose sign, icon and colour depend on the income type. The adapter keeps
 * the list passed to it instead of a copy, so remove and removeAllItems change the caller's list
 * as well. Clicks reach the optional listener with the row's position at the moment of the click.
 */
package com.norronex.activity.user.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.BonusResult;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedPackageListAdapter extends RecyclerView.Adapter<RedPackageListAdapter.ViewHolder> {


    /**
     * This empty list is replaced by the constructor argument.
     */
    private List<BonusResult> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Position of the last clicked row; -1 means no row has been clicked yet.
     */
    private int checkedIndex = -1;

    public RedPackageListAdapter(Context context, List<BonusResult> mData) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Only the reference is stored. If the caller changes this list directly, it must also
        // call the matching notify method.
        this.data = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * The position must be between 0 and size-1, or List.remove throws. Calling notifyItemRemoved
     * instead of notifyDataSetChanged lets the rows below animate up.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clear(), because afterwards it is 0 and the removed range would
        // be empty.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView topic;
        private TextView subTopic;
        private TextView money;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.type_img);
            topic = itemView.findViewById(R.id.topic);
            subTopic = itemView.findViewById(R.id.subtopic);
            money = itemView.findViewById(R.id.money);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.redpackage_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        BonusResult bonus = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.topic.setText(bonus.getTitle());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // getCreated is in seconds. Multiplying by the long literal 1000L gives the milliseconds
        // that Date expects and keeps the product in long arithmetic.
        Date date = new Date(bonus.getCreated() * 1000L);
        viewHolder.subTopic.setText(formatter.format(date));

        if ("cash_in".equals(bonus.getIncome_type())) {
            viewHolder.imageView.setImageResource(R.drawable.icon_get_money);
            viewHolder.money.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
            // The amount is in hundredths: 1250 becomes "+12.5" and 100 becomes "+1.0", because
            // float-to-string keeps one decimal.
            viewHolder.money.setText("+" + bonus.getMoney() / 100F);
        } else if ("cash_out".equals(bonus.getIncome_type())) {
            viewHolder.imageView.setImageResource(R.drawable.icon_back_money);
            viewHolder.money.setTextColor(mContext.getResources().getColor(R.color.red));
            // Outgoing amounts use "- " with a space, unlike the "+" prefix above.
            viewHolder.money.setText("- " + bonus.getMoney() / 100F);
        }

        // Handlers are attached only if a listener is already set when the row is bound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured from position, so it
                    // stays correct after earlier rows are removed.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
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
