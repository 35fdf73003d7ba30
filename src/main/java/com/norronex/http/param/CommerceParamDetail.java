/*
 * Builds a GET for one business info record; an empty code leaves the literal "<code>" placeholder
 * in the path.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class CommerceParamDetail extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/business_infos/<code>";
	}
	public void setCommerceCode(String code) {
		if(!TextUtils.isEmpty(code)){
			setPathParamValue("<code>", code);
		}
		
	}
}
