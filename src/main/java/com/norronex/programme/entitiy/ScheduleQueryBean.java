/*
 * One row of a list of query results: either a pinned header that carries a header name, or a
 * schedule entry with its time, place, reminder, calendar, colour and audit fields. Through
 * MultiItemEntity, a multi-type list adapter picks the row layout from itemType. Through
 * Parcelable, a row of either kind can pass between Android components.
 */
package com.norronex.programme.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 精确查询的按照时间划分的数据
 */
public class ScheduleQueryBean implements MultiItemEntity , Parcelable {
    /**
     * Header rows use TYPE_HEADER and data rows use TYPE_DATA. getItemType returns whichever value
     * was passed to the constructor or to setItemType.
     */
    public static final int TYPE_HEADER = 1;// 头部
    public static final int TYPE_DATA = 2;//数据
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
     * The constructor sets only the row kind and the header name; the schedule fields stay at 0 or
     * null until filled in.
     */
    public ScheduleQueryBean(int itemType, String pinnedHeaderName) {
        this.itemType = itemType;
        this.pinnedHeaderName = pinnedHeaderName;
    }

    public int id;
    public String subject;
    public String scheduleMonth;
    public String scheduleDate;
    public String startTime;
    public String endTime;
    public int allDay;
    public String place;
    public String reminder;
    public int duplicate;
    public String description;
    public int calendarId;
    public String groupId;
    public int staffId;
    public String enterpriseCode;
    public int deleted;
    public String createTime;
    public int createBy;
    public String updateTime;
    public int updateBy;
    public String colour;

    /**
     * itemType and pinnedHeaderName are written first, so a header row keeps its kind and label
     * after unparcelling. The schedule fields follow as ints or strings in declaration order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.pinnedHeaderName);
        dest.writeInt(this.id);
        dest.writeString(this.subject);
        dest.writeString(this.scheduleMonth);
        dest.writeString(this.scheduleDate);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.allDay);
        dest.writeString(this.place);
        dest.writeString(this.reminder);
        dest.writeInt(this.duplicate);
        dest.writeString(this.description);
        dest.writeInt(this.calendarId);
        dest.writeString(this.groupId);
        dest.writeInt(this.staffId);
        dest.writeString(this.enterpriseCode);
        dest.writeInt(this.deleted);
        dest.writeString(this.createTime);
        dest.writeInt(this.createBy);
        dest.writeString(this.updateTime);
        dest.writeInt(this.updateBy);
        dest.writeString(this.colour);
    }

    /**
     * Reads back in exactly the same sequence and types. Any new field must go in at the same spot
     * here and in writeToParcel, or later values shift.
     */
    protected ScheduleQueryBean(Parcel in) {
        this.itemType = in.readInt();
        this.pinnedHeaderName = in.readString();
        this.id = in.readInt();
        this.subject = in.readString();
        this.scheduleMonth = in.readString();
        this.scheduleDate = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.allDay = in.readInt();
        this.place = in.readString();
        this.reminder = in.readString();
        this.duplicate = in.readInt();
        this.description = in.readString();
        this.calendarId = in.readInt();
        this.groupId = in.readString();
        this.staffId = in.readInt();
        this.enterpriseCode = in.readString();
        this.deleted = in.readInt();
        this.createTime = in.readString();
        this.createBy = in.readInt();
        this.updateTime = in.readString();
        this.updateBy = in.readInt();
        this.colour = in.readString();
    }

    /**
     * Used by the platform to rebuild rows, singly or as arrays, from a Parcel.
     */
    public static final Creator<ScheduleQueryBean> CREATOR = new Creator<ScheduleQueryBean>() {
        @Override
        public ScheduleQueryBean createFromParcel(Parcel source) {
            return new ScheduleQueryBean(source);
        }

        @Override
        public ScheduleQueryBean[] newArray(int size) {
            return new ScheduleQueryBean[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
