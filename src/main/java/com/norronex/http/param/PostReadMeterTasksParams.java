/*
 * Form body with status, after and limit for the meter reading tasks request.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PostReadMeterTasksParams extends BasePostFormParam {

    /**
     * status is put as given, with no empty check.
     */
    public void setStatus(String status) {
        put("status", status);
    }

    public void setAfter(String after) {
        if (!TextUtils.isEmpty(after)) {
            put("after", after);
        }
    }

    public void setLimit(int limit) {
        // Only limits from 1 to 100 are put; 0, -5 or 150 leave limit out of the body.
        if (limit > 0 && limit <= 100)
            put("limit", limit);
    }


}
