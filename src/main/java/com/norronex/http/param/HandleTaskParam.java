/*
 * Form body for acting on a task. Every setter puts its field only when the value is non-empty, so
 * callers may set any subset and the rest stay out of the body.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class HandleTaskParam extends BasePostFormParam {

    public void setAction(String action) {
        if (!TextUtils.isEmpty(action))
            put("action", action);
    }

    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg))
            put("msg", msg);
    }

    public void setResumeTime(String resumeTime) {
        if (!TextUtils.isEmpty(resumeTime))
            put("resume_time", resumeTime);
    }

    public void setInternal(String internal) {
        if (!TextUtils.isEmpty(internal))
            put("internal", internal);
    }

    /**
     * The images string is put exactly as given; this method does no formatting of its own.
     */
    public void setImages(String data) {
        if (!TextUtils.isEmpty(data))
            put("images", data);
    }
}
