/*
 * Row model for the bill selection list. A row is either a bill with optional item details or a
 * group header holding only a label. Its check state is set on construction, either by comparing
 * months or by looking up the order id.
 */
package com.norronex.activity.property.model;

import com.norronex.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public class PropertyData {
    public PropertyBillResponse.BillData billData;
    public List<PropertyBillItemResponse.BillItemData> billItemList;
    public boolean isExpand = false;
    /**
     * Stays true when the constructors receive null data or a null id list.
     */
    public boolean isCheck = true;//是否选中
    public String label;

    public PropertyData(PropertyBillResponse.BillData data, String selectMonth) {
        billData = data;
        if (data != null) {
            // A bill is checked when the selected month is not before its own billing month.
            isCheck = compareDate(data.billingCycleId, selectMonth);
        }
    }

    public PropertyData(PropertyBillResponse.BillData data, List<String> selectId) {
        billData = data;
        if (data != null&&selectId!=null) {
            // A bill is checked only when its order id is among the given ids.
            isCheck = compareOrderId(data.orderId, selectId);
        }
    }

    public PropertyData(String label) {
        this.label = label;
    }

    private boolean compareOrderId(String orderId,List<String> selectId){
        return selectId.contains(orderId);
    }

    private boolean compareDate(String current, String select) {
        Calendar currentCalendar = TimeUtil.getCalendar(current, "yyyyMM");
        Calendar selectCalendar = TimeUtil.getCalendar(select, "yyyyMM");
        // Equal months count as checked, because the selected month is not before the current one.
        return !selectCalendar.before(currentCalendar);
    }

    public void updateCheck(String current, String select){
        isCheck = compareDate(current, select);
    }


}
