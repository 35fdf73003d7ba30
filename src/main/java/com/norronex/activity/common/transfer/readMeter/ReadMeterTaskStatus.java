package com.norronex.activity.common.transfer.readMeter;

import java.util.List;

/**
 * The read-meter task statuses: each has the text that a tab shows and the code that a list
 * request sends.
 */
public class ReadMeterTaskStatus {

    private List<StatusBean> status;

    public List<StatusBean> getStatus() {
        return status;
    }

    public static class StatusBean {
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}
