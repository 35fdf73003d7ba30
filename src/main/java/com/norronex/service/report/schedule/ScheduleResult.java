/*
 * Plain data holder with public mobile, staff id, start and end time fields.
 */
package com.norronex.service.report.schedule;

public class ScheduleResult {

    public String mobile;
    public int staffId;
    public long startTime;
    public long endTime;
}
