/*
 * Holds the last filter values: organisation and project codes, a time index, start and end times,
 * and a list of status indexes. The setters store what they are given without checks.
 */
package com.norronex.activity.complain;

import java.util.ArrayList;
import java.util.List;

public class LastTopFilterBean {
    private String orgaCode;
    private String projectCode;
    /**
     * -1 until a time index is set.
     */
    private int timeIndex = -1;
    private String startTime;
    private String endTime;
    /**
     * Starts empty rather than null. setStatusIndex stores the list it is given by reference,
     * without copying it.
     */
    private List<Integer> statusIndex = new ArrayList<>();

    public String getOrgaCode() {
        return orgaCode;
    }

    public void setOrgaCode(String orgaCode) {
        this.orgaCode = orgaCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<Integer> getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(List<Integer> statusIndex) {
        this.statusIndex = statusIndex;
    }
}
