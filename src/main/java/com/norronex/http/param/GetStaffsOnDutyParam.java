/*
 * Fetches the staff on duty for one task; setTaskNo supplies the value for the <task_no>
 * placeholder in the path.
 */
package com.norronex.http.param;

public class GetStaffsOnDutyParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/tasks/<task_no>/staff_on_duty";
    }

    public void setTaskNo(String taskNo) {
        setPathParamValue("<task_no>", taskNo);
    }
}
