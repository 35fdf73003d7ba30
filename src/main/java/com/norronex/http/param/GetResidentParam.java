/*
 * Builds a GET of a customer's record for one house; the id is written in decimal, so 5 and "H1"
 * give "api/norronex/customer/5/house/H1".
 */
package com.norronex.http.param;

public class GetResidentParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/customer/<user_id>/house/<house_code>";
	}
	public void setId(int id){
		setPathParamValue("<user_id>", ""+id);
	}
	public void setHouseCode(String data){
		setPathParamValue("<house_code>", data);
	}
}
