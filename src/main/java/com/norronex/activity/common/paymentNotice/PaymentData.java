/*
 * Serializable holder that carries an item id, project and house details, a service code, a total
 * amount and several flags as one object.
 */
package com.norronex.activity.common.paymentNotice;

import java.io.Serializable;

public class PaymentData implements Serializable {
    public String id;
    public String projectCode;
    public String projectName;
    public String houseName;
    public boolean isPostCreate = false;
    public boolean isNeedWebLook = false;
    public boolean isOnlinSerarch;
    public String qryWho = "2";
    public float toalMoney;
    public String sevCode;

    @Override
    public String toString() {
        // Prints only some fields; toalMoney, qryWho, isNeedWebLook and isOnlinSerarch are left
        // out.
        return "PaymentData{" +
                "id='" + id + '\'' +
                ", projectCode='" + projectCode + '\'' +
                ", projectName='" + projectName + '\'' +
                ", sevCode='" + sevCode + '\'' +
                ", houseName='" + houseName + '\'' +
                ", isPostCreate=" + isPostCreate +
                '}';
    }
}
