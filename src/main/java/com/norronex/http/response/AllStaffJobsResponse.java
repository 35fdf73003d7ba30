/*
 * Holds a response whose result carries one organization record and two lists of MyJobs, kept in
 * separate fields named pending_jobs and jobs. Callers reach them through getResult, which is null
 * until the constructor or setResult supplies a Result.
 */
package com.norronex.http.response;

import com.google.gson.annotations.SerializedName;
import com.norronex.entity.register.Organization;

import java.util.List;

@Deprecated
public class AllStaffJobsResponse extends Response{
    public AllStaffJobsResponse(Result result) {
        this.result = result;
    }

    public AllStaffJobsResponse() {
    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each Result keeps a reference to an enclosing
     * AllStaffJobsResponse and must be created through one.
     */
    public class Result{
        @SerializedName("organization_info")
        private Organization.DataBean organizationInfo;

        List<MyJobs> pending_jobs;
        List<MyJobs> jobs;

        /**
         * Sets only the two lists; organizationInfo stays null until setOrganizationInfo is
         * called.
         */
        public Result(List<MyJobs> pending_jobs, List<MyJobs> jobs) {
            this.pending_jobs = pending_jobs;
            this.jobs = jobs;
        }

        public List<MyJobs> getPending_jobs() {
            return pending_jobs;
        }

        public void setPending_jobs(List<MyJobs> pending_jobs) {
            this.pending_jobs = pending_jobs;
        }

        public List<MyJobs> getJobs() {
            return jobs;
        }

        public void setJobs(List<MyJobs> jobs) {
            this.jobs = jobs;
        }

        public Organization.DataBean getOrganizationInfo() {
            return organizationInfo;
        }

        public void setOrganizationInfo(Organization.DataBean organizationInfo) {
            this.organizationInfo = organizationInfo;
        }
    }
}
