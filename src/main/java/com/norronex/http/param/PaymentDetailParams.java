/*
 * Fetches arrears detail; the house code given to setHouseCode is the value for the <int_id>
 * placeholder in the path.
 */
package com.norronex.http.param;

public class PaymentDetailParams extends BaseGetParam{
    @Override
    public void onInitApi() {
        api = "api/norronex/arrears/<int_id>";
    }

    public void setHouseCode(String house_code) {
        setPathParamValue("<int_id>", house_code);
    }
}
