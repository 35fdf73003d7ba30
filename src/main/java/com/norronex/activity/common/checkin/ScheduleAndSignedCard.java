/*
 * Holds the server's reply for today's check-in screen: a list of duties and a list of check-in
 * records, both read only through getters. Records can also be built or changed by the app through
 * their setters. getCheckInRecord turns one record into the local history entity, formatting its
 * epoch-second time as text.
 */
package com.norronex.activity.common.checkin;

import com.norronex.entity.CheckInRecord4;
import com.norronex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's duty schedule of the staff member and the check-ins the server holds for today.
 */
public class ScheduleAndSignedCard {
    /**
     * Both lists may be null, since this class gives them no initial value and no setter.
     */
    private List<ScheduleBean> schedule;
    private List<RecordBean> record;

    public List<ScheduleBean> getSchedule() {
        return schedule;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * One duty of the schedule; the times are in epoch seconds.
     */
    public static class ScheduleBean {
        private String type;
        /**
         * start_time and end_time bound the duty in epoch seconds; nothing here checks that start
         * comes before end.
         */
        private long start_time;
        private long end_time;

        public String getType() {
            return type;
        }

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }

    /**
     * One check-in as the time line shows it; record_time is in epoch seconds.
     */
    public static class RecordBean {
        private long record_time;
        private String location;
        private int area;
        private String attendance;
        private PhotoBean photo;
        /**
         * localCache is carried unchanged into the entity's IsLocalCache flag by getCheckInRecord.
         */
        private boolean localCache;
        /**
         * review_status stays the server's text and is copied as is.
         */
        private String review_status;

        public long getRecord_time() {
            return record_time;
        }

        public void setRecord_time(long record_time) {
            this.record_time = record_time;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public int getArea() {
            return area;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public String getAttendance() {
            return attendance;
        }

        public void setAttendance(String attendance) {
            this.attendance = attendance;
        }

        public PhotoBean getPhoto() {
            return photo;
        }

        public void setPhoto(PhotoBean photo) {
            this.photo = photo;
        }

        public boolean isLocalCache() {
            return localCache;
        }

        public void setLocalCache(boolean localCache) {
            this.localCache = localCache;
        }

        public String getReview_status() {
            return review_status;
        }

        public void setReview_status(String review_status) {
            this.review_status = review_status;
        }

        /**
         * The record as a row of the local check-in history, the reverse of
         * CheckInRecord4.getRecordBean; its images are the photo's.
         */
        public CheckInRecord4 getCheckInRecord() {
            CheckInRecord4 checkInRecord = new CheckInRecord4();
            // The entity keeps its time as text in yyyy-MM-dd HH:mm:ss form, which TimeUtil.get
            // formats from record_time.
            checkInRecord.setTime(TimeUtil.get(record_time, "yyyy-MM-dd HH:mm:ss"));
            checkInRecord.setProjectName(location);
            checkInRecord.setArea(area);
            checkInRecord.setAttendance(attendance);
            // Without a photo, the entity's text and images are left unset rather than given empty
            // values.
            if (photo != null) {
                checkInRecord.setText(photo.getText());
                checkInRecord.setImages(photo.getImages());
            }
            // The local-cache flag and review status are copied for every record, whether or not
            // it has a photo.
            checkInRecord.setIsLocalCache(localCache);
            checkInRecord.setReview_status(review_status);
            return checkInRecord;
        }

        /**
         * The caption text and image list of a check-in's photo; either may be null.
         */
        public static class PhotoBean {
            private String text;
            private ArrayList<String> images;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public ArrayList<String> getImages() {
                return images;
            }

            public void setImages(ArrayList<String> images) {
                this.images = images;
            }
        }
    }
}
