/*
 * Builds the task grid GET query from status, project_code and grid_code. Each setter skips null
 * or empty input, so a filter that is never set, or is set to "", stays out of the query rather
 * than being sent blank.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetTasksGridParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/tasks/grid";
    }

    public void setStatus(String status) {
        if (!TextUtils.isEmpty(status))
            setParamValue("status", status);
    }

    public void setProjectCode(String projectCode) {
        if (!TextUtils.isEmpty(projectCode))
            setParamValue("project_code", projectCode);
    }

    public void setGridCode(String gridCode) {
        if (!TextUtils.isEmpty(gridCode))
            setParamValue("grid_code", gridCode);
    }
}
