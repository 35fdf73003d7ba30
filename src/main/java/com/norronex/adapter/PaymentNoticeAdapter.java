/*
 * Binds payment notice entries (HousesBean) into a RecyclerView, one row per house showing its
 * name, a month count, an amount and an optional tag. Each item's flags set the row style: red or
 * black text, fake-bold or normal, and a status drawable chosen by the item's color string. The
 * list is held by reference, so remove and removeAllItems change the caller's list and then send
 * the matching RecyclerView notification. Click and long-click events go to an OnItemClickListener
 * with the row's layout position read at the moment of the event.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.PaymentListResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentNoticeAdapter extends RecyclerView.Adapter<PaymentNoticeAdapter.ViewHolder> {

    /**
     * Callback for row taps; both methods receive the row view and its layout position as read
     * when the event fires.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Holds the layout position of the last tapped row; -1 means no row has been tapped yet.
     */
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    private List<PaymentListResult.HousesBean> data = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy, so later changes to it show up on the next bind.
     */
    public PaymentNoticeAdapter(Context context, List<PaymentListResult.HousesBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = list;

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the backing list without any notify call, so the caller must trigger a refresh
     * afterwards.
     */
    public void setData(List<PaymentListResult.HousesBean> list) {
        data = list;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clear, because afterwards it would be 0 and the removal range
        // would be empty.
        int count = data.size();
        data.clear();

        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.payment_notice_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Skips binding when the position lies beyond the end of the list.
        if (position > data.size() - 1) {
            return;
        }
        final PaymentListResult.HousesBean item = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.tv_house.setText(item.getHouse_name());
        // Each branch sets all three views both ways, because recycled holders keep the color and
        // bold state of the row they showed before.
        if (item.isIs_marked_with_red()) {
            viewHolder.tv_needpayMoney.setTextColor(Color.RED);
            viewHolder.tv_needpayMonth.setTextColor(Color.RED);
            viewHolder.tv_havePaymentTag.setTextColor(Color.RED);
        } else {
            viewHolder.tv_needpayMoney.setTextColor(Color.BLACK);
            viewHolder.tv_needpayMonth.setTextColor(Color.BLACK);
            viewHolder.tv_havePaymentTag.setTextColor(Color.BLACK);
        }
        if (item.isIs_bold()) {
            viewHolder.tv_needpayMoney.getPaint().setFakeBoldText(true);
            viewHolder.tv_needpayMonth.getPaint().setFakeBoldText(true);
            viewHolder.tv_havePaymentTag.getPaint().setFakeBoldText(true);
        } else {
            viewHolder.tv_needpayMoney.getPaint().setFakeBoldText(false);
            viewHolder.tv_needpayMonth.getPaint().setFakeBoldText(false);
            viewHolder.tv_havePaymentTag.getPaint().setFakeBoldText(false);
        }
        viewHolder.tv_needpayMonth.setText(item.getMonths() + "个月");
        // Charge is divided by 100.0F and the float is printed as-is before the suffix, e.g. 12345
        // gives 123.45 and 12300 gives 123.0.
        viewHolder.tv_needpayMoney.setText(item.getCharge() / 100.0F + "元");

        //设置标签
        if (TextUtils.isEmpty(item.getTag())) {
            viewHolder.tv_havePaymentTag.setVisibility(View.GONE);
        } else {
            viewHolder.tv_havePaymentTag.setText(item.getTag());
            viewHolder.tv_havePaymentTag.setVisibility(View.VISIBLE);
        }

        //设置状态标志
        switch (item.getColor()) {
            case "#FF79D06E":
                viewHolder.tv_color.setBackgroundResource(R.drawable.blue_tag);
                break;
            case "#FFFF8880":
                viewHolder.tv_color.setBackgroundResource(R.drawable.red_tag);
                break;
            case "#FFFFE269":
                viewHolder.tv_color.setBackgroundResource(R.drawable.yellow_tag);
                break;
            default:
                viewHolder.tv_color.setBackgroundResource(0);
        }

        // Listeners are attached only if one was set before this bind; rows bound earlier get no
        // listener until they are rebound.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the bound
                    // position, which can be stale after removals; notifyDataSetChanged then
                    // rebinds every row.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                    notifyDataSetChanged();
                }
            });


            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press so no regular click follows it.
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
        private TextView tv_house;
        private TextView tv_color;
        private TextView tv_needpayMoney;
        private TextView tv_needpayMonth;
        private TextView tv_havePaymentTag;
        /**
         * Shadows the inherited itemView field and holds the same view.
         */
        private View itemView;
        private LinearLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_house = (TextView) itemView.findViewById(R.id.tv_house);
            tv_color = (TextView) itemView.findViewById(R.id.tv_color);
            tv_needpayMoney = (TextView) itemView.findViewById(R.id.need_payment_money);
            tv_needpayMonth = (TextView) itemView.findViewById(R.id.need_payment_month);
            tv_havePaymentTag = (TextView) itemView.findViewById(R.id.have_payment_tag);
            relativeLayout = (LinearLayout) itemView.findViewById(R.id.roodLayout);
        }
    }


}
