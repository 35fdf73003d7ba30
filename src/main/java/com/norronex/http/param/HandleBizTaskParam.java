/*
 * Form body for acting on a business task. Each string setter adds its field through put only when
 * the value is non-empty, while is_visible is written on every call to setVisible.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class HandleBizTaskParam extends BasePostFormParam {

    public void setBizTaskNo(String bizTaskNo) {
        if (!TextUtils.isEmpty(bizTaskNo))
            put("biz_task_no", bizTaskNo);
    }

    public void setAction(String action) {
        if (!TextUtils.isEmpty(action))
            put("action", action);
    }

    public void setRemark(String remark) {
        if (!TextUtils.isEmpty(remark))
            put("remark", remark);
    }

    public void setResumeTime(String resumeTime) {
        if (!TextUtils.isEmpty(resumeTime))
            put("resume_time", resumeTime);
    }

    public void setVisible(boolean visible) {
        // Concatenating with "" turns the flag into the text true or false.
        put("is_visible", visible+"");
    }


}
