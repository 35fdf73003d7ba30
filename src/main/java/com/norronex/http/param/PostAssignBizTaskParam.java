/*
 * Form body for assigning a business task to a staff member. Each setter puts its field only when
 * non-empty, so an empty staffId leaves staff_id out entirely.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PostAssignBizTaskParam extends BasePostFormParam {

    public void setBizTaskNo(String bizTaskNo) {
        if (!TextUtils.isEmpty(bizTaskNo))
            put("biz_task_no", bizTaskNo);
    }

    public void setStaffId(String staffId) {
        if (!TextUtils.isEmpty(staffId))
            put("staff_id", staffId);
    }

    public void setAction(String action) {
        if (!TextUtils.isEmpty(action))
            put("action", action);
    }
}
