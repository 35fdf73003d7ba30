/*
 * Form body with one service field, added only when non-empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PostCounterParam extends BasePostFormParam {

    public void setService(String service){
        if (!TextUtils.isEmpty(service))
            put("service", service);
    }
}
