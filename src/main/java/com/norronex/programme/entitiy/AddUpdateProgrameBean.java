/*
 * Fields of a schedule to add or update: its time range, all-day and repeat settings, reminder,
 * target calendar and participants.
 */
package com.norronex.programme.entitiy;

import java.util.List;

/**
 * 更新日程 实体
 */

public class AddUpdateProgrameBean {

    public String id;
    public String subject;
    public String startTime;
    public String endTime;
    public int allDay;
    public String place;
    public String reminder;
    public int duplicate;
    public String duplicateEndDate;
    public String description;
    public int calendarId;
    public int staffId;
    public String enterpriseCode;

    public static class ParticipantsBean {
        /**
         * id : 1
         * scheduleId : 1
         * staffId : 1
         * partType : 1
         * scheduleStatus : 0
         */
        public int id;
        public int scheduleId;
        public int staffId;
        public int partType;
        /**
         * Held as a String here, while ScheduleDetailBean.ParticipantsBean keeps the same status
         * as an int.
         */
        public String scheduleStatus;
        public String staffName;
        public String avatarUrl;


    }

    /**
     * Unlike the lists in AddCanlenderBean, this one stays null until it is assigned.
     */
    public List<ParticipantsBean> participants;
}
