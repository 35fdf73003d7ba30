/*
 * Requests the residents of one house for the keeper path; setHouseCode supplies the value for the
 * <house_code> placeholder.
 */
package com.norronex.http.param;

public class GetResidentsOfHouse4KeeperParam extends BaseGetParam{
    @Override
    public void onInitApi() {
        api = "api/norronex/customer/house/<house_code>/customers/keeper";
    }

    public void setHouseCode(String houseCode) {
        setPathParamValue("<house_code>", houseCode);
    }
}
