/*
 * Wraps a list of service line records, each with a code, a name and an icon string; the list is
 * returned as stored and reads null when absent.
 */
package com.norronex.retrofit.result.newregister;

import java.util.List;

public class ServiceLine {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String code;
        private String name;
        private String icon;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
