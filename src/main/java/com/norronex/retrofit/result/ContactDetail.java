/*
 * Holds a serviceline name, a department name and a list of JobListBean entries, each with just a
 * name; the list is null until assigned.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class ContactDetail {
    private String servicelineName;
    private String deptName;
    private List<JobListBean> jobList;

    public String getServicelineName() {
        return servicelineName;
    }

    public String getDeptName() {
        return deptName;
    }

    public List<JobListBean> getJobList() {
        return jobList;
    }

    public static class JobListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
