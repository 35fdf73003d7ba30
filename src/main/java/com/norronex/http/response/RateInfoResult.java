/*
 * Holds two integer values, deptStaffCount and deptStaffRate, each with a getter and a setter;
 * both are zero until set.
 */
package com.norronex.http.response;

public class RateInfoResult {

    private int deptStaffCount;
    private int deptStaffRate;

    public int getDeptStaffCount() {
        return deptStaffCount;
    }

    public void setDeptStaffCount(int deptStaffCount) {
        this.deptStaffCount = deptStaffCount;
    }

    public int getDeptStaffRate() {
        return deptStaffRate;
    }

    public void setDeptStaffRate(int deptStaffRate) {
        this.deptStaffRate = deptStaffRate;
    }
}
