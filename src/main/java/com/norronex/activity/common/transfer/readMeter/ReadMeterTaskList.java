package com.norronex.activity.common.transfer.readMeter;

import java.util.List;

/**
 * One page of read-meter tasks; after is the cursor that asks for the next page.
 */
public class ReadMeterTaskList {

    private String after;
    private List<DataBean> data;

    public String getAfter() {
        return after;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String biz_task_no;
        private String avatar_url;
        private String contact;
        private String mobile;
        private String status_text;
        private String business_type_name;
        private String content;
        private String house_name;
        private long created;

        public String getBiz_task_no() {
            return biz_task_no;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getBusiness_type_name() {
            return business_type_name;
        }

        public String getContent() {
            return content;
        }

        public String getHouse_name() {
            return house_name;
        }

        public long getCreated() {
            return created;
        }
    }
}
