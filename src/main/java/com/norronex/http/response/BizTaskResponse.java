/*
 * Reply holding one business task: who asked, where, what, when it was booked, and its status.
 * Only bizTaskNo and businessTypeName have setters, so code holding a ResultBean can change just
 * those two; every other value stays as the reply gave it. BizTasksResponse reuses ResultBean for
 * each entry of a page.
 */
package com.norronex.http.response;

import java.io.Serializable;

/**
 * One business task (a resident's order handled by a keeper). ResultBean goes into intents as a
 * Serializable extra.
 */
public class BizTaskResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Since this class is Serializable, every field must be too. All of them are now strings or
     * primitives; a nested field of a non-serializable type would throw NotSerializableException
     * when the bean is written into an intent.
     */
    public static class ResultBean implements Serializable {
        private String bizTaskNo;
        private String orderNo;
        private String businessTypeCode;
        private String businessTypeName;
        /**
         * status is the numeric code; statusText and statusColor are what is shown for it.
         */
        private int status;
        private String statusText;
        private String statusColor;
        private String username;
        private String mobile;
        private String avatarUrl;
        private String houseName;
        private String content;
        /**
         * Kept as a long, while created stays a string.
         */
        private long appointmentStartTime;
        private String created;
        private boolean isNew;

        public String getBizTaskNo() {
            return bizTaskNo;
        }

        public void setBizTaskNo(String bizTaskNo) {
            this.bizTaskNo = bizTaskNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getBusinessTypeCode() {
            return businessTypeCode;
        }

        public String getBusinessTypeName() {
            return businessTypeName;
        }

        public void setBusinessTypeName(String businessTypeName) {
            this.businessTypeName = businessTypeName;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getContent() {
            return content;
        }

        public long getAppointmentStartTime() {
            return appointmentStartTime;
        }

        public String getCreated() {
            return created;
        }

        public boolean isNew() {
            return isNew;
        }
    }
}
