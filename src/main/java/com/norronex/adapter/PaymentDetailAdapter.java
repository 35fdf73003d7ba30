/*
 * Lists unpaid bills, one row per billing month, each showing the month's total and up to sixteen
 * charge-type lines. Amounts arrive in cents and are divided by 100 for display after a ¥ sign. A
 * billing month of 0 marks a historical-arrears row; any other value is a time in seconds,
 * formatted as year and month. Each holder keeps sixteen item layouts, which bind shows or hides
 * to match the number of charge types. A click records the row in checkedIndex, calls the listener
 * and rebinds every row.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.common.paymentNotice.PaymentDetailItemLayout;
import com.norronex.http.response.PaymentDetailResponse;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaymentDetailAdapter extends RecyclerView.Adapter<PaymentDetailAdapter.ViewHolder> {

    private Context mContext;
    private int checkedIndex = -1;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private List<PaymentDetailResponse.ResultBean.ArrearDetailBean> arrear_detail = new ArrayList<>();

    public PaymentDetailAdapter(Context context, List<PaymentDetailResponse.ResultBean.ArrearDetailBean> arrear_detail) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Held by reference, so remove and removeAllItems also change the caller's list.
        this.arrear_detail = arrear_detail;
    }

    public void remove(int position) {
        arrear_detail.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The count is read before clear since the list is empty afterwards.
        int count = arrear_detail.size();
        arrear_detail.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.payment_detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ViewHolder holder = viewHolder;
        PaymentDetailResponse.ResultBean.ArrearDetailBean arrearDetail = arrear_detail.get(position);
        holder.itemView.setClickable(true);
        // Amounts are given in cents
        float monthCharge = arrearDetail.getMonth_charge();
        // Float division keeps the fraction, so 12345 shows as "¥123.45" and 100 shows as "¥1.0".
        holder.tv_payment_money.setText("¥" + monthCharge / 100);
        // A month value of 0 gets the fixed arrears label instead of a date.
        if (arrearDetail.getBilling_month() == 0) {
            holder.tv_time.setText("历史欠款");
        } else {
            // Seconds are scaled to milliseconds. Multiplying by 1000L makes the product a long,
            // so values above about 2.1 million seconds do not overflow int arithmetic.
            Date t = new Date(arrearDetail.getBilling_month() * 1000L);
            // The pattern gives year and month in the device's default time zone, so a time close
            // to a month boundary can show a different month on devices in other zones.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
            String s = sdf1.format(t);
            holder.tv_time.setText(s);
        }
        // getTypes() must be non-null here.
        int size = arrearDetail.getTypes().size();
        // The loop runs over the sixteen slots, not over the types. With 3 types, slots 0 to 2 are
        // filled and 3 to 15 are hidden, and any types past the sixteenth are not shown. Every
        // slot is set on each bind so a recycled holder drops the previous row's lines.
        for (int i = 0; i < holder.paymentDetailItemLayouts.size(); i++) {
            if (i > size - 1) {
                holder.paymentDetailItemLayouts.get(i).setVisibility(View.GONE);
            } else {
                holder.paymentDetailItemLayouts.get(i).setVisibility(View.VISIBLE);
                holder.paymentDetailItemLayouts.get(i).setPaymentItemName(arrearDetail.getTypes().get(i).getType_name());
                float typeCharge = arrearDetail.getTypes().get(i).getCharge();
                // Uses the same cents-to-units division as the monthly total.
                holder.paymentDetailItemLayouts.get(i).setPaymentItemCharge("¥" + typeCharge / 100);
            }
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                    // Rebinds every row after recording the click.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrear_detail.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in the constructor in the order month_item_detail_1 to 16, so list index i is
         * slot i+1.
         */
        private List<PaymentDetailItemLayout> paymentDetailItemLayouts = new ArrayList<PaymentDetailItemLayout>();
        private View itemView;
        private TextView tv_time;
        private TextView tv_payment_money;

        public ViewHolder(View convertView) {
            super(convertView);
            this.itemView = convertView;
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The monthly total is shown in the view with id tv_content.
            tv_payment_money = (TextView) convertView.findViewById(R.id.tv_content);

            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_1));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_2));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_3));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_4));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_5));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_6));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_7));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_8));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_9));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_10));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_11));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_12));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_13));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_14));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_15));
            paymentDetailItemLayouts.add((PaymentDetailItemLayout) convertView.findViewById(R.id.month_item_detail_16));
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
