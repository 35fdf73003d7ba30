package com.norronex.activity.common.paymentNotice;

import android.content.Context;
import android.util.AttributeSet;

import com.norronex.commonview.TimeLineMarker;

/**
 * The time line node of the payment detail and refund rows: a line in, the marker, a line out.
 */
public class PaymentDetailTimeLineMarker extends TimeLineMarker {

    public PaymentDetailTimeLineMarker(Context context) {
        super(context);
    }

    public PaymentDetailTimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
