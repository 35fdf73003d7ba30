/*
 * Builds the query for the v2 customer tasks GET. Each setter adds one query parameter through
 * setParamValue. A value left unset or empty is left out of the request.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetResidentTasksParamV2 extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/v2/customers/tasks";
    }

    public void setUserId(int userId) {
        // A userId of 0 counts as unset, so user_id is not added.
        if (userId != 0) {
            setParamValue("user_id", userId);
        }
    }

    public void setCustomerCode(String customerCode) {
        if (!TextUtils.isEmpty(customerCode)) {
            setParamValue("customer_code", customerCode);
        }
    }

    public void setHouseCode(String houseCode) {
        if (!TextUtils.isEmpty(houseCode)) {
            setParamValue("house_code", houseCode);
        }
    }

    public void setTaskType(String taskType) {
        // taskType goes under the plural key business_types.
        if (!TextUtils.isEmpty(taskType)) {
            setParamValue("business_types", taskType);
        }
    }

}
