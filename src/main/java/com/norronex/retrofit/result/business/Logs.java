/*
 * One log entry parsed from JSON: who acted (id, mobile, name and numeric staff id), plus the
 * entry type, content, note and creation time, all kept as raw values.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Logs implements Serializable {

	public int id;
	@SerializedName("user_mobile")
	public String	userMobile;
	@SerializedName("user_name")
	public String	userName;
	@SerializedName("staff_id")
	public int		staffId;

	public String type;
	public String content;
	public String note;

	public String created;

}
