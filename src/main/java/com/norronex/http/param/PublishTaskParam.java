/*
 * Form body for publishing a task. Every setter puts its field only when non-empty. The short
 * setter names map to longer keys, such as setType to business_type and setStart and setEnd to the
 * appointment start and end time keys.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PublishTaskParam extends BasePostFormParam {

    public void setType(String type) {
        if (!TextUtils.isEmpty(type))
            put("business_type", type);
    }

    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg))
            put("msg", msg);
    }

    public void setInternal(String internal) {
        if (!TextUtils.isEmpty(internal))
            put("internal", internal);
    }

    public void setStart(String start) {
        if (!TextUtils.isEmpty(start))
            put("appointment_start_time", start);
    }

    public void setEnd(String end) {
        if (!TextUtils.isEmpty(end))
            put("appointment_end_time", end);
    }
}
