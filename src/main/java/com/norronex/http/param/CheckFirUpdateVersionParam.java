/*
 * Builds a GET on an absolute update-check URL, filling its id path placeholder and adding an
 * api_token query value.
 */
package com.norronex.http.param;

public class CheckFirUpdateVersionParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "http://api.fir.im/apps/latest/<id>";
	}

	public void setId(String id) {
		setPathParamValue("<id>", id);
	}

	public void setApiTocken(String token) {
		setParamValue("api_token", token);
	}

}
