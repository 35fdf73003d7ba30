/*
 * TaskManageBean bundles a task name, a route string and an integer nativeModule in public mutable
 * fields, with no constructor logic or accessors.
 */
package com.norronex.entity;


public class TaskManageBean {
    public String taskName;
    public String route;
    public int nativeModule;
}
