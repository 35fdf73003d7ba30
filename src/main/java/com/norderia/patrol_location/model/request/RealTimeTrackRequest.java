/*
 * Request body for the latest track points of one employee, capped by pageSize; unlike
 * QueryTrackListRequest it takes no time range or page number.
 */
package com.norderia.patrol_location.model.request;

/**
 * Asks for the latest track points of an employee.
 */
public class RealTimeTrackRequest extends RequestBase {
    private int pageSize;
    private String employeeNo;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    @Override
    public String getUrl() {
        return "locationLabel/queryRealTimeTrackForZYT";
    }
}
