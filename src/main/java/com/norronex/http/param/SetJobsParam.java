package com.norronex.http.param;

import java.util.List;

/**
 * The jobs (a role in a project) the staff member applies for, and the nickname chosen with them.
 */
public class SetJobsParam extends BasePostJsonParam {
    private List<Job> jobs;
    private String nickname;

    public void setJobs(List<Job> jobs) {
        this.jobs = jobs;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public static class Job {
        private String projectCode;
        private String roleCode;

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }
    }
}
