/*
 * Fetches one task's detail; setTaskNo supplies the value for the <task_no> placeholder in the
 * path.
 */
package com.norronex.http.param;

public class GetTaskParam extends BaseGetParam {
    @Override
    public void onInitApi() {
        api = "api/norronex/tasks/<task_no>/detail";
    }

    public void setTaskNo(String taskNo) {
        setPathParamValue("<task_no>", taskNo);
    }
}
