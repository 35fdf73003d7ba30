package com.norronex.entity;

import java.util.List;

/**
 * One page of the sharing records (RmApiService.getMsgHelperList): what was shared, by whom and
 * until when.
 */
public class MsgHelperBean {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public static class Record {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
