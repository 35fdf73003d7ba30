/*
 * Builds a GET of message classification icons, filtered by the classify query value.
 */
package com.norronex.http.param;

public class GetMsgIconsParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/messages/classify/icons";
		
	}


	public void setClassify(String type) {
		setParamValue("classify",type);
		
	}
	
}
