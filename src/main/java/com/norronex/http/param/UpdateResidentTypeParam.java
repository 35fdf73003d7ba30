/*
 * Form body with a status field; a null Integer is skipped, otherwise it is unboxed and put.
 */
package com.norronex.http.param;

public class UpdateResidentTypeParam extends BasePostFormParam {
    public void setStatus(Integer status) {
        if(null!=status)
            put("status",status.intValue());
    }
}
