/*
 * Holds work order filter settings: a time option, a planned date range, a work type and change
 * flags. getStartTime turns the option and planned start into a Date. The no-argument constructor
 * picks the default option from the app's mode.
 */
package com.norronex.commonview.dialog;

import android.text.TextUtils;

import com.norronex.AppInstance;
import com.norronex.programme.utils.DateUtils;

import java.util.Date;

public class WorkOrderFilteringBean {

    public boolean isChanged;


    //过滤日期的类型
    public int timeOption;
    public boolean isSelected;

    public String plannedStartTime = "";
    public String plannedEndTime = "";


    public String startTime;


    public String workType = "";


    /**
     * Old mode starts at option 1, which getStartTime treats as today. Otherwise the option is 0,
     * which reads plannedStartTime.
     */
    public WorkOrderFilteringBean() {

        if (AppInstance.getInstance().isOldMode()) {
            timeOption = 1;
        } else {
            timeOption = 0;
        }

    }

    public WorkOrderFilteringBean(int timeOption, String plannedStartTime, String plannedEndTime, String workType) {
        this.timeOption = timeOption;
        this.plannedStartTime = plannedStartTime;
        this.plannedEndTime = plannedEndTime;
        this.workType = workType;

    }


    /**
     * Options 1 to 4 always give today. Any other value uses plannedStartTime, falling back to
     * today when it is empty or cannot be parsed. A day string gets " 00:00:00" appended so it
     * resolves to that day's midnight.
     */
    public Date getStartTime() {
        if (timeOption == 1 || timeOption == 2 || timeOption == 3 || timeOption == 4) {
            return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());//默认为获取当天的时间
        } else {
            if (TextUtils.isEmpty(plannedStartTime)) {
                //为空时，主动设置当天
                return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());
            } else {
                try {
                    //补全为当天零点
                    return new Date(plannedStartTime + " 00:00:00");
                } catch (Exception e) {
                    return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());
                }
            }
        }
    }


    @Override
    public String toString() {
        return "WorkOrderFilteringBean{" +
                "startTime='" + startTime + '\'' +
                ", isChanged=" + isChanged +
                ", timeOption=" + timeOption +
                ", plannedStartTime='" + plannedStartTime + '\'' +
                ", plannedEndTime='" + plannedEndTime + '\'' +
                ", workType='" + workType + '\'' +
                '}';
    }
}
