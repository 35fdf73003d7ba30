/*
 * Builds a GET of arrears, narrowed to one grid when a non-empty grid code is passed to
 * setGridCode.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetPaymentNoticeListParams extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/arrears";
    }
    public void setGridCode(String gridCode){
        if(!TextUtils.isEmpty(gridCode)){
            setParamValue("grid_code",gridCode);
        }
    }
}
