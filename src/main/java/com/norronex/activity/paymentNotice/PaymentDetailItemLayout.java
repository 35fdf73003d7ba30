/*
 * A LinearLayout row that inflates a name-and-charge layout into itself and offers setters for the
 * two texts. MyAdapter in the receipt screen builds one per fee type in code, through the
 * one-argument constructor.
 */
package com.norronex.activity.paymentNotice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class PaymentDetailItemLayout extends LinearLayout {

    private TextView paymentItem;
    private TextView paymentCharge;

    private Context mContext = null;

    @SuppressLint("NewApi")
    public PaymentDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflation has to come before the lookups, since both TextViews live in the inflated
        // layout; any override of inflaterLayout must still supply those two ids.
        inflaterLayout(context);
        paymentItem = (TextView) findViewById(R.id.payment_detail_item_name);
        paymentCharge = (TextView) findViewById(R.id.payment_detail_item_charge);

        setFocusable(false);
    }

    public PaymentDetailItemLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    protected void inflaterLayout(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.payment_item_with_name_charge, this, true);
    }

    public void setPaymentItemName(String text) {
        paymentItem.setText(text);
    }

    public void setPaymentItemCharge(String text) {
        paymentCharge.setText(text);
    }

    public void setPaymentItemChargeTextColorBlack(){
        paymentCharge.setTextColor(Color.BLACK);
    }

}
