/*
 * Two int values, authorModuleType and staffId, each 0 until its setter is called.
 */
package com.norronex.retrofit.param;

public class PrivateParams {
    private int authorModuleType;
    private int staffId;

    public void setAuthorModuleType(int authorModuleType) {
        this.authorModuleType = authorModuleType;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }
}
