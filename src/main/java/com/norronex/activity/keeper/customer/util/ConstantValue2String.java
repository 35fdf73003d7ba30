/*
 * Maps integer customer codes to fixed Chinese display labels: one method for the person's
 * relation to the property, one for the owner's status.
 */
package com.norronex.activity.keeper.customer.util;

public class ConstantValue2String {
    public static String getCustomerIdentify(int customer_identify) {
        switch (customer_identify) {
            case 1:
                return "产权人";
            case 2:
                return "住户";
            case 3:
                return "家属";
            case 4:
                return "租客";
            case 5:
                return "雇佣(如家政保姆等)";
            case 6:
                return "朋友";
            // Code 30 and any unlisted code return the same catch-all label, so both give
            // identical output.
            case 30:
                return "其它";
            default:
                return "其它";
        }
    }

    public static String getOwnerStatus(int owner_status) {
        switch (owner_status) {
            case 1:
                return "错误产权人";
            case 2:
                return "共有产权人";
            case 3:
                return "已搬离旧产权人";
            case 4:
                return "其他未知问题";
            // Any code outside 1 to 4, including 0 and negatives, falls through to the label for
            // the current owner status.
            default:
                return "当前产权人状态";
        }
    }
}
