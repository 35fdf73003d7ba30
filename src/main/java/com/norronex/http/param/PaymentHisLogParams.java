package com.norronex.http.param;

public class PaymentHisLogParams extends BaseGetParam{
    @Override
    public void onInitApi() {
        api = "api/norronex/arrears/<int_id>/log";
    }


    /**
     * Fills <int_id>; a code H1 yields api/norronex/arrears/H1/log.
     */
    public void setHouseCode(String house_code) {
        setPathParamValue("<int_id>", house_code);
    }
}
