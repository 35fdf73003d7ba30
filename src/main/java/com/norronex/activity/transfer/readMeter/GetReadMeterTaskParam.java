/*
 * Holds two strings, status_code and after, set together by the constructor and changeable through
 * plain getters and setters.
 */
package com.norronex.activity.transfer.readMeter;

public class GetReadMeterTaskParam {

	/**
	 * Package-private, so classes in the same package can read these fields without the getters.
	 */
	String status_code;
	String after;


	public GetReadMeterTaskParam(String status_code,String after) {
		this.status_code = status_code;
		this.after = after;
	}
	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}
}
