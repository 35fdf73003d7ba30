/*
 * A compound row view that inflates a name-and-charge layout into itself. It offers setters for
 * the two texts and one that turns the charge text black.
 */
package com.norronex.activity.common.paymentNotice;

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

    /**
     * The layout must be inflated first: it is attached to this view, so the two findViewById
     * lookups only find their TextViews afterwards. The row is also made non-focusable.
     */
    public PaymentDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflaterLayout(mContext);
        paymentItem = (TextView) findViewById(R.id.payment_detail_item_name);
        paymentCharge = (TextView) findViewById(R.id.payment_detail_item_charge);
        setFocusable(false);
    }

    /**
     * Constructor for building the row in code; it passes no attributes to the other constructor,
     * which does all the setup.
     */
    public PaymentDetailItemLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    protected void inflaterLayout(Context context){
        LayoutInflater.from(context).inflate(R.layout.payment_item_with_name_charge,this,true);
    }

    public void setPaymentItemName(String c){
        paymentItem.setText(c);
    }

    public void setPaymentItemCharge(String c){
        paymentCharge.setText(c);
    }

    /**
     * 修改文本颜色为黑色*/
    public void setPaymentItemChargeTextColorBlack(){
        paymentCharge.setTextColor(Color.BLACK);
    }
}
