/*
 * Plain data holder for a task summary: day figures for deadline, overdue, SR and undergoing, and
 * week figures for deadline, finished and SR. Each figure is a string with its own getter and
 * setter. No value is parsed or checked here, so a field that is never set reads as null.
 */
package com.norronex.retrofit.result;

public class TaskPaneResult {

    /**
     * Day figures; they are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String dayDeadline;
    private String dayOverdue;
    private String daySR;
    private String dayUndergoing;
    /**
     * Week figures, held in the same string form as the day figures.
     */
    private String weekDeadline;
    private String weekFinished;
    private String weekSR;

    public String getDayDeadline() {
        return dayDeadline;
    }

    public void setDayDeadline(String dayDeadline) {
        this.dayDeadline = dayDeadline;
    }

    public String getDayOverdue() {
        return dayOverdue;
    }

    public void setDayOverdue(String dayOverdue) {
        this.dayOverdue = dayOverdue;
    }

    public String getDaySR() {
        return daySR;
    }

    public void setDaySR(String daySR) {
        this.daySR = daySR;
    }

    public String getDayUndergoing() {
        return dayUndergoing;
    }

    public void setDayUndergoing(String dayUndergoing) {
        this.dayUndergoing = dayUndergoing;
    }

    public String getWeekDeadline() {
        return weekDeadline;
    }

    public void setWeekDeadline(String weekDeadline) {
        this.weekDeadline = weekDeadline;
    }

    public String getWeekFinished() {
        return weekFinished;
    }

    public void setWeekFinished(String weekFinished) {
        this.weekFinished = weekFinished;
    }

    public String getWeekSR() {
        return weekSR;
    }

    public void setWeekSR(String weekSR) {
        this.weekSR = weekSR;
    }
}
