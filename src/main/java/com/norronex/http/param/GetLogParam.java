/*
 * Builds a GET for the visit log with chained setters; each returns this and skips empty or zero
 * input.
 */
package com.norronex.http.param;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GetLogParam extends BaseGetParam {

	@Override
	public void onInitApi() {
		api = "api/norronex/visit_log";
	}
	
	public GetLogParam setFromType(String type) {
		if (!TextUtils.isEmpty(type)) {
			setParamValue("f_type", type);
		}
		return this;
	}

	public GetLogParam setFromId(String code) {
		if (!TextUtils.isEmpty(code)) {
			setParamValue("f_id", code);
		}
		return this;
	}

	public GetLogParam setToType(String type) {
		if (!TextUtils.isEmpty(type)) {
			setParamValue("t_type", type);
		}
		return this;
	}

	public GetLogParam setToId(String code) {
		if (!TextUtils.isEmpty(code)) {
			try {
				// Only t_id is URL-encoded, so "a b" becomes "a+b", while the other values go in
				// as given. UTF-8 is always supported, so the catch should not run; if it did,
				// t_id would be left out.
				setParamValue("t_id", URLEncoder.encode(code, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	public GetLogParam setStaffId(int staffId) {
		if (staffId != 0) {
			setParamValue("account_id", staffId);
		}
		return this;
	}
}
