/*
 * Reply whose result lists the night-school questions; each entry carries an id, topic, status and
 * start time, all kept as strings.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The night-school questions of the staff member.
 */
public class AreUSleepListResponse extends Response {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String topic;
        private String status;
        private String start_time;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The getter is camel case while the field is start_time, so code reads it through
         * getStartTime.
         */
        public String getStartTime() {
            return start_time;
        }
    }
}
