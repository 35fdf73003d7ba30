/*
 * Wraps a list of entries plus an after string. Each entry has a bizTaskNo, project and house
 * names, content, a status code with its text and color, and image strings. It also has a contact
 * and mobile, appointment start and end times as longs, and an ExtrasBean. ExtrasBean is a static
 * class of its own, and DecorationActionParam uses it too.
 */
package com.norronex.retrofit.result.decoration;

import java.util.ArrayList;
import java.util.List;

public class DecorationResult {
    private List<DataBean> data;
    private String after;

    public List<DataBean> getData() {
        return data;
    }

    public String getAfter() {
        return after;
    }

    public static class DataBean {
        private String bizTaskNo;
        private String projectName;
        private String houseName;
        private String content;
        private String statusCode;
        private String statusText;
        private String statusColor;
        /**
         * A list of image strings here, while ExtrasBean keeps images as one string.
         */
        private ArrayList<String> images;
        private String contact;
        private String mobile;
        /**
         * Start and end are separate longs; this class does not check that the end comes after the
         * start.
         */
        private long appointmentStartTime;
        private long appointmentEndTime;
        private ExtrasBean extras;

        public String getBizTaskNo() {
            return bizTaskNo;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getContent() {
            return content;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public long getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public long getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public ExtrasBean getExtras() {
            return extras;
        }
    }

    /**
     * The only mutable part: both images and content have setters, so callers can fill it and pass
     * it to DecorationActionParam.setExtras.
     */
    public static class ExtrasBean {
        private String images;
        private String content;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
