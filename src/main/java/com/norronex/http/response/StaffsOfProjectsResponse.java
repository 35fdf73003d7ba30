/*
 * Holds staff grouped by project under result.data and flattens them into sectioned lists: a
 * type-1 heading entry per project, then type-0 entries that each carry a Staff. The overload
 * keeps only one project code, and it also copies each staff member's job into work_on_job.
 */
package com.norronex.http.response;

import com.norronex.adapter.SectionListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StaffsOfProjectsResponse extends Response {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        public List<Data> data;
    }

    public static class Data {
        public String project_code;
        public String project_name;
        public List<Staff> staffs;
    }

    public static class Staff implements Serializable {
        public String fullname;
        public String avatar_url;
        public int id;
        public String mobile;
        public String work_status;
        public String job;
        public String work_on_job;
    }

    /**
     * Returns null when data is null or empty, so callers must check before use; result itself
     * must already be set. For example, projects with 3 and 2 staff give 7 entries.
     */
    public List<SectionListItem<Staff>> getStaffs() {
        List<SectionListItem<Staff>> result = new ArrayList<>();
        if (this.result.data == null || this.result.data.isEmpty()) {
            return null;
        }
        for (Data s : this.result.data) {
            result.add(new SectionListItem<Staff>(1, s.project_name));
            for (Staff staff : s.staffs) {
                SectionListItem<Staff> item = new SectionListItem<>(0, staff.fullname);
                item.data = staff;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * projectCode must be non-null because equals is called on it. Returns an empty list, not
     * null, when no project matches the code.
     */
    public List<SectionListItem<Staff>> getStaffs(String projectCode) {
        List<SectionListItem<Staff>> result = new ArrayList<>();
        if (this.result.data == null || this.result.data.isEmpty()) {
            return null;
        }
        for (Data s : this.result.data) {
            if (!projectCode.equals(s.project_code))
                continue;

            result.add(new SectionListItem<Staff>(1, s.project_name));
            for (Staff staff : s.staffs) {
                SectionListItem<Staff> item = new SectionListItem<>(0, staff.fullname);
                // Writes into the Staff object held inside result, so the copied value stays for
                // anyone who later reads the same response.
                staff.work_on_job = staff.job;
                item.data = staff;
                result.add(item);
            }
        }
        return result;
    }
}
