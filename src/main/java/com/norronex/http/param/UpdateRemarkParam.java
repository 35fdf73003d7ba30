/*
 * Form body with a remark field that is added only when non-empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class UpdateRemarkParam extends BasePostFormParam {
    public void setRemark(String remark) {
        if(!TextUtils.isEmpty(remark))
            put("remark",remark);
    }
}
