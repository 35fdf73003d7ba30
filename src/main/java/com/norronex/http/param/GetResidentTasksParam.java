package com.norronex.http.param;

public class GetResidentTasksParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/tasks/user/<user_id>";
	}
	/**
	 * The id is written in decimal into the path, e.g. 7 gives "api/norronex/tasks/user/7".
	 */
	public void setId(int id){
		setPathParamValue("<user_id>", ""+id);
	}
}
