/*
 * Builds a GET of promotions, with a status value appended exactly as passed.
 */
package com.norronex.http.param;

public class GetPromotionsParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/promotions";
	}

	public void setStatus(String data) {
		setParamValue("status", data);
	}
}
