/*
 * Serializable pair of a department code and a role code, set together through the constructor;
 * toString prints both values under the label "HadJobBean".
 */
package com.norronex.activity.contacts;

import java.io.Serializable;

public class HadStaffBean implements Serializable {

    public HadStaffBean(String deptCode, String roleCode) {
        this.deptCode = deptCode;
        this.roleCode = roleCode;
    }

    public String deptCode;

    public String roleCode;

    @Override
    public String toString() {
        return "HadJobBean{" +
                "deptCode='" + deptCode + '\'' +
                ", roleCode='" + roleCode + '\'' +
                '}';
    }
}
