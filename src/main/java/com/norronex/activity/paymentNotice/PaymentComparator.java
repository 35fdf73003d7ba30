/*
 * Orders PaymentRechargeData items in one of four modes chosen when the comparator is built. Mode
 * 1 sorts by houseNameSort in ascending order. Modes 2 and 3 sort by charge and by months in
 * descending order; for charges 300 and 500 it returns 500 - 300 = 200, so the larger item comes
 * first. Mode 0 sorts by share status, and any other index treats all items as equal.
 */
package com.norronex.activity.paymentNotice;

import com.norronex.retrofit.result.PaymentRechargeResponse;

import java.util.Comparator;

public class PaymentComparator implements Comparator<PaymentRechargeResponse.PaymentRechargeData> {

    /**
     * Fixed at construction and chooses which comparison branch compare takes.
     */
    private int mIndex = 0;

    public PaymentComparator(int index) {
        mIndex = index;
    }

    @Override
    public int compare(PaymentRechargeResponse.PaymentRechargeData o1, PaymentRechargeResponse.PaymentRechargeData o2) {
        // In mode 0, items with noNeedShare go last and are ordered by house name among
        // themselves. Among the rest, items without a usable share time come first by house name,
        // followed by timed items with the earliest share time first.
        if (mIndex == 0) {
            //分享排序：无需分享的房子排在后面，再看分享时间
            boolean o1NoNeedShare = o1.noNeedShare();
            boolean o2NoNeedShare = o2.noNeedShare();
            if (o1NoNeedShare && o2NoNeedShare) {
                return o1.houseNameSort - o2.houseNameSort;
            }
            if (o1NoNeedShare) {
                return 1;
            }
            if (o2NoNeedShare) {
                return -1;
            }


            // A share time counts only when hasShareType is also true; otherwise the item is
            // ordered as if untimed.
            boolean o1HasTime = o1.getShareTime() != null && o1.hasShareType();
            boolean o2HasTime = o2.getShareTime() != null && o2.hasShareType();
            if (o1HasTime && o2HasTime) {
                return o1.getShareTime().compareTo(o2.getShareTime());
            }
            if (o1HasTime) {
                return 1;
            }
            if (o2HasTime) {
                return -1;
            }
            //只看房屋名了
            return o1.houseNameSort - o2.houseNameSort;


        } else if (mIndex == 1) {
            //房屋名
            return o1.houseNameSort - o2.houseNameSort;

        } else if (mIndex == 2) {
            //欠费金额
            return o2.charge - o1.charge;

        } else if (mIndex == 3) {
            //欠费月数
            return o2.months - o1.months;

        }
        // Reached only for an index outside 0 to 3; returning 0 leaves the input order unchanged
        // under a stable sort.
        return 0;
    }
}
