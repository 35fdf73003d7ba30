/*
 * Posts mobile, service and code as form fields; unlike most setters here, none of them skip empty
 * values.
 */
package com.norronex.http.param;

public class CheckSmsCodeParam extends BasePostFormParam {
	
	public void setMobile(String mobile) {
		put("mobile", mobile);
	}
	public void setService(String service) {
		put("service", service);
	}
	public void setCode(String code) {
		put("code", code);
	}
}
