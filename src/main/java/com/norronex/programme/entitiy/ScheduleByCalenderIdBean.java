package com.norronex.programme.entitiy;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Row of a schedule list grouped under pinned headers. Header rows use itemType and
 * pinnedHeaderName; data rows use the schedule fields.
 */
public class ScheduleByCalenderIdBean implements MultiItemEntity {
    public static final int TYPE_HEADER = 1;// 头部
    public static final int TYPE_DATA = 2;//数据
    /**
     * avatarUrl : null
     * createBy : 37377
     * createTime : 2020-08-28 17:04:39
     * deleted : 0
     * enterpriseCode : sdjsd
     * id : 8
     * participants : null
     * reminders : null
     * staffId : 33709
     * updateBy : 0
     * updateTime : null
     * originalSchedule : null
     * staffName : null
     * subject : null
     * targetScheduleDate : null
     * calendarId : 3
     * description : null
     * place : null
     * reminder : 2
     * scheduleMonth : null
     * duplicate : 0
     * duplicateEndDate : null
     * allDay : 0
     * color : #f07f84
     * groupId : 8a93347b0d9e48cc9167921318b81efa
     * scheduleDate : 2020-09-09
     * startTime : 17:30
     * endTime : 18:30
     */
    private int itemType;
    public String pinnedHeaderName;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPinnedHeaderName() {
        return pinnedHeaderName;
    }

    public void setPinnedHeaderName(String pinnedHeaderName) {
        this.pinnedHeaderName = pinnedHeaderName;
    }

    /**
     * This is the only constructor; every instance gets its itemType and header name here.
     */
    public ScheduleByCalenderIdBean(int itemType, String pinnedHeaderName) {
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }


    /**
     * Object-typed fields take whatever the response holds; the sample above shows them as null.
     */
    public Object avatarUrl;
    public int createBy;
    public String createTime;
    public int deleted;
    public String enterpriseCode;
    public int id;
    public Object participants;
    public Object reminders;
    public int staffId;
    public int updateBy;
    public String updateTime;
    public Object originalSchedule;
    public Object staffName;
    public String subject;
    public Object targetScheduleDate;
    public int calendarId;
    public String description;
    public String place;
    /**
     * reminder and duplicate are Strings here, but duplicate is an int in ScheduleDetailBean and
     * ScheduleQueryBean.
     */
    public String reminder;
    public String scheduleMonth;
    public String duplicate;
    public Object duplicateEndDate;
    public int allDay;
    /**
     * The key here is color, not colour as in the other schedule beans.
     */
    public String color;
    public String groupId;
    public String scheduleDate;
    public String startTime;
    public String endTime;
}
