/*
 * Builds a GET of a counter, optionally for one service; setService returns this, so calls chain,
 * as in new GetCounterParam().setService("x").
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class GetCounterParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/counter";
	}

	public GetCounterParam setService(String service) {
		if (!TextUtils.isEmpty(service)) {
			setParamValue("service", service);
		}
		return this;
	}

}
