/*
 * Orders bill entries for sorting: with the flag set, by order creation time in "yyyy-MM-dd
 * HH:mm:ss" form via TimeUtil; otherwise by billing cycle id parsed as an integer, highest first.
 */
package com.norronex.activity.property;

import com.norronex.activity.property.model.PropertyBillResponse;
import com.norronex.util.DigitalUtil;
import com.norronex.util.TimeUtil;

import java.util.Comparator;

public class PropertyComparator implements Comparator<PropertyBillResponse.BillData> {

    boolean isOtherId;

    public PropertyComparator(boolean isOtherId) {
        this.isOtherId = isOtherId;
    }

    @Override
    public int compare(PropertyBillResponse.BillData o1, PropertyBillResponse.BillData o2) {
        if (isOtherId) {
            return TimeUtil.isDate2Bigger(o1.orderCrtTime,o2.orderCrtTime,"yyyy-MM-dd HH:mm:ss") ? 1:-1;
        } else {
            Integer billCycleId1 = DigitalUtil.parseInteger(o1.billingCycleId);
            Integer billCycleId2 = DigitalUtil.parseInteger(o2.billingCycleId);

            // Comparing the second id to the first gives descending order: for ids 202405 and
            // 202404 this returns -1, so 202405 sorts first.
            return billCycleId2.compareTo(billCycleId1);
        }

    }
}
