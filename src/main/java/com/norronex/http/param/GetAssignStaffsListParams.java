/*
 * Builds a GET listing assignable staff for one business task; setType fills the task number into
 * the path.
 */
package com.norronex.http.param;

public class GetAssignStaffsListParams extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/biz_task/assignment/tasks/<biz_task_no>/staffs";
	}
	public void setType(String number) {
		setPathParamValue("<biz_task_no>", number);
	}
}
