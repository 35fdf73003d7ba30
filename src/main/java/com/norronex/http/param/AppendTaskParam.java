/*
 * Builds a JSON request body through the base class's Gson serialization, so the private fields
 * partner, paid_no, paid and rm_code become JSON keys under their field names; fields left unset
 * keep Java defaults such as null or 0.0.
 */
package com.norronex.http.param;

import android.text.TextUtils;

import java.util.List;

public class AppendTaskParam extends BasePostJsonParam {
	// ----参数----begin
	// 被加入搭档的员工
	private List<Parter> partner;
	// sting	抛费咨询的咨询No
	private String paid_no;
	// float	请求加入搭档的员工希望获得的抛费金额
	private float paid;
	// ----参数----end


	// ----setter/getter----begin
	public float getPaid() {
		return paid;
	}

	public void setPaid(float paid) {
		this.paid = paid;
	}

	/**
	 * An empty or null number is ignored, so any earlier value is kept.
	 */
	public void setPaidNo(String paidNo) {
		if (!TextUtils.isEmpty(paidNo)) {
			paid_no = paidNo;
		}
	}

	public List<Parter> getPartner() {
		return partner;
	}

	public void setPartner(List<Parter> partner) {
		this.partner = partner;
	}

	@Deprecated
	public String getRmCode() {
		return rm_code;
	}

	@Deprecated
	public void setRmCode(String rmCode) {
		rm_code = rmCode;
	}
	// ----setter/getter----end

	public static class Parter {
		/**
		 * Each list entry serializes as an object with the keys staff_id and work_hour_percent.
		 */
		public int staff_id;
		public int work_hour_percent;
	}

	@Deprecated
	private String rm_code;
}
