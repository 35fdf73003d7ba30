/*
 * Serializable pair of a department code and a role code, set through its only constructor and
 * printed by toString with both values quoted.
 */
package com.norronex.retrofit.result.newregister;

import java.io.Serializable;

public class HadJobBean implements Serializable {

    /**
     * deptCode : string
     * roleCode : string
     */

    public String deptCode;
    public String roleCode;

    /**
     * There is no no-arg constructor, so Java code must pass both codes when creating one.
     */
    public HadJobBean(String deptCode, String roleCode) {
        this.deptCode = deptCode;
        this.roleCode = roleCode;
    }

    @Override
    public String toString() {
        return "HadJobBean{" +
                "deptCode='" + deptCode + '\'' +
                ", roleCode='" + roleCode + '\'' +
                '}';
    }
}
