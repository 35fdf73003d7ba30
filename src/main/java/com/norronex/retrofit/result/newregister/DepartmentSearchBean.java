/*
 * One page of a department search: a total count and the records, each with code, name, full path
 * and parent code. total is stored separately and may differ from the size of the records list;
 * neither is checked against the other here.
 */
package com.norronex.retrofit.result.newregister;

import java.util.List;

public class DepartmentSearchBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String code;
        private String name;
        private String fullpath;
        private String parentCode;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getFullpath() {
            return fullpath;
        }

        public String getParentCode() {
            return parentCode;
        }
    }
}
