/*
 * Fetches staff on duty by query rather than by path. business_type and project_code go to
 * setParamValue as given, with no empty check.
 */
package com.norronex.http.param;

public class GetStaffsOnDutyParam2 extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/tasks/staff_on_duty";
    }

    public void setBusinessType(String businessType) {
        setParamValue("business_type", businessType);
    }

    public void setProjectCode(String projectCode) {
        setParamValue("project_code", projectCode);
    }
}
