/*
 * Mutable holder for a task number, an action string and a visibility flag, all set by the single
 * constructor. The accessor names keep the fields' underscores, as in isIs_visible.
 */
package com.norronex.activity.transfer.readMeter;

public class PatchMeterOperators {

	private String biz_task_no;
	private String action;
	private boolean is_visible;

	public String getBiz_task_no() {
		return biz_task_no;
	}

	public void setBiz_task_no(String biz_task_no) {
		this.biz_task_no = biz_task_no;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isIs_visible() {
		return is_visible;
	}

	public void setIs_visible(boolean is_visible) {
		this.is_visible = is_visible;
	}

	public PatchMeterOperators(String biz_task_no, String action, boolean is_visible) {
		this.biz_task_no = biz_task_no;
		this.action = action;
		this.is_visible = is_visible;
	}


}
