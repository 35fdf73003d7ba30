/*
 * A response bean filled by deserialisation, with getters only; coordinates and time arrive as
 * strings and are left for callers to parse.
 */
package com.norderia.patrol_location.model.bean;

/**
 * One track point of an employee: where and when.
 */
public class TaskListItem {
    private String employeeNo;
    private String longitude;
    private String latitude;
    private String createTime;

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCreateTime() {
        return createTime;
    }
}
