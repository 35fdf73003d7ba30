/*
 * Pairs an action string with a failure message; the no-argument constructor leaves both fields
 * null.
 */
package com.norronex.activity.common.task.bean;

public class TaskCheckBean {

	public String action;

	public String msg; //失败提示信息

	public TaskCheckBean(String action, String msg){
		this.action = action;
		this.msg = msg;
	}

	public TaskCheckBean() {}
}
