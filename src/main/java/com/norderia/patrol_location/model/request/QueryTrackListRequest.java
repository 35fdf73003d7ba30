/*
 * Request body for the paged track query; RequestBase supplies the rest, and getUrl gives the path
 * it is sent to. pageNum and pageSize stay 0 and the other fields stay null until set.
 */
package com.norderia.patrol_location.model.request;

/**
 * Asks for one page of an employee's track points between two times.
 */
public class QueryTrackListRequest extends RequestBase {
    private String startTime;
    private String endTime;
    private int pageNum;
    private int pageSize;
    private String employeeNo;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    @Override
    public String getUrl() {
        // A relative path with no scheme or host.
        return "locationLabel/queryTrackListForZYT";
    }
}
