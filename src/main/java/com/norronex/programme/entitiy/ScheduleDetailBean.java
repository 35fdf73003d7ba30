/*
 * Full details of one schedule: its time, repeat and reminder settings, place, owning calendar and
 * its colour, creator, and participant list. It is a Parcelable, so the whole record, participants
 * included, can be handed between Android components. writeToParcel and the Parcel constructor
 * must keep the same field order. The participant list is written and read through
 * ParticipantsBean's own Parcelable code.
 */
package com.norronex.programme.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ScheduleDetailBean implements Parcelable {
    /**
     * id : 1
     * subject : Test String
     * scheduleMonth : String
     * scheduleDate : 2019-11-29
     * startTime : 18:45
     * endTime : 18:46
     * allDay : 1
     * place : String
     * reminder : 0
     * duplicate : 1
     * duplicateEndDate : String
     * description : String
     * calendarId : 7
     * groupId : String
     * staffId : 1
     * enterpriseCode : 201
     * staffName : 测试1
     * avatarUrl : headimg
     * calendarName : 测试
     * colour : #FFC234
     * participants : [{"id":1,"scheduleId":1,"staffId":1,"partType":1,"scheduleStatus":0,"staffName":"测试名字","avatarUrl":"头像"}]
     */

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
    public String duplicateEndDate;
    public String description;
    public int calendarId;
    public String groupId;
    public int staffId;
    public String enterpriseCode;
    public String staffName;
    public String avatarUrl;
    public String calendarName;
    public String colour;
    /**
     * id : 1
     * scheduleId : 1
     * staffId : 1
     * partType : 1
     * scheduleStatus : 0
     * staffName : 测试名字
     * avatarUrl : 头像
     */

    public List<ParticipantsBean> participants;

    /**
     * The order is id, subject, scheduleMonth, scheduleDate, startTime, endTime, allDay, place,
     * reminder, duplicate, duplicateEndDate, description, calendarId, groupId, staffId,
     * enterpriseCode, staffName, avatarUrl, calendarName, colour, then participants. A new field
     * must go in at the same spot on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(this.duplicateEndDate);
        dest.writeString(this.description);
        dest.writeInt(this.calendarId);
        dest.writeString(this.groupId);
        dest.writeInt(this.staffId);
        dest.writeString(this.enterpriseCode);
        dest.writeString(this.staffName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.calendarName);
        dest.writeString(this.colour);
        // writeTypedList writes the count and then each element through its writeToParcel; a null
        // list is written as count -1.
        dest.writeTypedList(this.participants);
    }

    /**
     * Mirror of writeToParcel; each read must use the same type as the matching write.
     */
    protected ScheduleDetailBean(Parcel in) {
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
        this.duplicateEndDate = in.readString();
        this.description = in.readString();
        this.calendarId = in.readInt();
        this.groupId = in.readString();
        this.staffId = in.readInt();
        this.enterpriseCode = in.readString();
        this.staffName = in.readString();
        this.avatarUrl = in.readString();
        this.calendarName = in.readString();
        this.colour = in.readString();
        // Rebuilds the list with ParticipantsBean.CREATOR. A count of -1 gives back null, so a
        // null list stays null and an empty list comes back empty.
        this.participants = in.createTypedArrayList(ParticipantsBean.CREATOR);
    }

    /**
     * Entry point the platform uses to rebuild a ScheduleDetailBean from a Parcel.
     */
    public static final Creator<ScheduleDetailBean> CREATOR = new Creator<ScheduleDetailBean>() {
        @Override
        public ScheduleDetailBean createFromParcel(Parcel source) {
            return new ScheduleDetailBean(source);
        }

        @Override
        public ScheduleDetailBean[] newArray(int size) {
            return new ScheduleDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One participant of the schedule, with its own Parcelable code so it can travel inside the
     * parent's typed list.
     */
    public static class ParticipantsBean implements Parcelable {
        public int id;
        public int scheduleId;
        public int staffId;
        public int partType;
        /**
         * An int here, while AddUpdateProgrameBean.ParticipantsBean holds the status as a String.
         */
        public int scheduleStatus;
        public String staffName;
        public String avatarUrl;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.scheduleId);
            dest.writeInt(this.staffId);
            dest.writeInt(this.partType);
            dest.writeInt(this.scheduleStatus);
            dest.writeString(this.staffName);
            dest.writeString(this.avatarUrl);
        }

        /**
         * Public no-argument constructor for building participants in code; the Parcel constructor
         * serves CREATOR.
         */
        public ParticipantsBean() {
        }

        /**
         * Reads id, scheduleId, staffId, partType and scheduleStatus as ints, then staffName and
         * avatarUrl as strings, matching writeToParcel. A mismatch would misalign this participant
         * and every later participant in the same list.
         */
        protected ParticipantsBean(Parcel in) {
            this.id = in.readInt();
            this.scheduleId = in.readInt();
            this.staffId = in.readInt();
            this.partType = in.readInt();
            this.scheduleStatus = in.readInt();
            this.staffName = in.readString();
            this.avatarUrl = in.readString();
        }

        public static final Parcelable.Creator<ParticipantsBean> CREATOR = new Parcelable.Creator<ParticipantsBean>() {
            @Override
            public ParticipantsBean createFromParcel(Parcel source) {
                return new ParticipantsBean(source);
            }

            @Override
            public ParticipantsBean[] newArray(int size) {
                return new ParticipantsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
