package com.norronex.http.param;

public class GetResidentTagsParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/customer/<user_id>/tags";
	}
	/**
	 * The id is written in decimal into the path, e.g. 42 gives "api/norronex/customer/42/tags".
	 */
	public void setId(int id){
		setPathParamValue("<user_id>", ""+id);
	}
}
