package com.norronex.entity;

/**
 * The step count of one day (time is yyyyMMdd) and the seconds since midnight when it was read.
 */
public class StepCountDateTime {
    private String time;
    private int stepCount;
    private int periodZeroTime;

    public StepCountDateTime() {
    }

    public StepCountDateTime(String time, int stepCount, int periodZeroTime) {
        this.time = time;
        this.stepCount = stepCount;
        this.periodZeroTime = periodZeroTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getPeriodZeroTime() {
        return periodZeroTime;
    }

    public void setPeriodZeroTime(int periodZeroTime) {
        this.periodZeroTime = periodZeroTime;
    }
}
