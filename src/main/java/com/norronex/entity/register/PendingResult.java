/*
 * Holds an organization record and two job lists read from JSON by their Gson field names, and
 * builds display strings from the pending list. The approver, organization and role getters each
 * walk pendingJobs and join one value per entry, trimming the last separator. getAllJobsForEdit
 * merges current and pending jobs into one map keyed by project, and sets the pending flag on the
 * shared pending job objects as it goes.
 */
package com.norronex.entity.register;

import com.google.gson.annotations.SerializedName;
import com.norronex.http.response.MyJobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class PendingResult {
    @SerializedName("organization_info")
    private Organization.DataBean organizationInfo;
    @SerializedName("pending_jobs")
    private List<MyJobs> pendingJobs;
    @SerializedName("jobs")
    private List<MyJobs> jobs;

    public Organization.DataBean getOrganizationInfo() {
        return organizationInfo;
    }

    public void setOrganizationInfo(Organization.DataBean organizationInfo) {
        this.organizationInfo = organizationInfo;
    }

    public List<MyJobs> getPendingJobs() {
        return pendingJobs;
    }

    public void setPendingJobs(List<MyJobs> pendingJobs) {
        this.pendingJobs = pendingJobs;
    }

    public List<MyJobs> getJobs() {
        return jobs;
    }

    public void setJobs(List<MyJobs> jobs) {
        this.jobs = jobs;
    }

    /**
     * Joins every pending staff name from every pending job with commas, skipping jobs with no
     * staff. For example, jobs with staff [A] and [B, C] give "A,B,C". It falls back to "HR" both
     * when the list is null and when no names are found, including an empty list.
     */
    public String getApproverName() {
        if (pendingJobs == null) {
            return "HR";
        }
        StringBuilder builder = new StringBuilder();
        for (MyJobs item : pendingJobs) {
            if (item.getPending_staff() == null || item.getPending_staff().isEmpty()) {
                continue;
            }
            for (MyJobs.PendingStaff pendingStaff : item.getPending_staff()) {
                builder.append(pendingStaff.getPending_staff_name()).append(",");
            }
        }
        int length = builder.length();
        // The length check avoids a negative end index on an empty builder; otherwise the
        // substring drops the trailing comma.
        return length == 0 ? "HR" : builder.substring(0, length - 1);
    }

    /**
     * Builds a breadcrumb path from the parent chain in list order, ending with the project. For
     * example, parents X and Y with project P give "X / Y / P".
     */
    private String getFullCrumbs(List<Organization.DataBean> parent, String project) {
        StringBuilder builder = new StringBuilder();
        for (Organization.DataBean item : parent) {
            builder.append(item.getName()).append(" / ");
        }
        builder.append(project);
        return builder.toString();
    }

    /**
     * Returns null when there are no pending jobs, and an empty string when no pending job has a
     * parent chain. Otherwise it returns the distinct breadcrumb paths, one per line. The HashSet
     * drops duplicate paths and does not keep the list's order.
     */
    public String getPendingOrganizations() {
        if (pendingJobs == null || pendingJobs.isEmpty()) {
            return null;
        }
        Set<String> pendingOrganization = new HashSet<>();
        for (MyJobs item : pendingJobs) {
            if (item.getParent() == null || item.getParent().isEmpty()) {
                continue;
            }
            pendingOrganization.add(getFullCrumbs(item.getParent(), item.getProject()));
        }
        StringBuilder builder = new StringBuilder();
        if (pendingOrganization.isEmpty()) {
            return "";
        }
        for (String item : pendingOrganization) {
            builder.append(item).append("\n");
        }
        // The set is non-empty here, so cutting the last character always removes the trailing
        // newline.
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Lists one role per line for each pending job, keeping duplicates. A null role is appended as
     * the text "null" by StringBuilder.
     */
    public String getPendingRoles() {
        if (pendingJobs == null || pendingJobs.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (MyJobs item : pendingJobs) {
            builder.append(item.getRole()).append("\n");
        }
        int length = builder.length();
        // The list is non-empty and each entry adds a newline, so the length is at least one.
        return builder.substring(0, length - 1);
    }

    /**
     * Groups current and pending jobs by project. A missing list counts as empty. Pending jobs are
     * flagged in place, so they stay marked after this returns.
     */
    public Map<String, List<MyJobs>> getAllJobsForEdit() {
        Map<String, List<MyJobs>> myJobsMap = new HashMap<>();
        // Copying keeps the added pending jobs out of the jobs list itself.
        List<MyJobs> allJobs = jobs != null ? new ArrayList<>(jobs) : new ArrayList<MyJobs>();
        for (MyJobs pendingJob : pendingJobs != null ? pendingJobs : new ArrayList<MyJobs>()) {
            pendingJob.setPending(true);
            allJobs.add(pendingJob);
        }

        for (MyJobs job : allJobs) {
            // Each group keeps current jobs first, then pending jobs. HashMap accepts a null
            // project, so jobs without one share a null key.
            if (myJobsMap.keySet().contains(job.getProject())) {
                myJobsMap.get(job.getProject()).add(job);
            } else {
                List<MyJobs> jobList = new ArrayList<>();
                jobList.add(job);
                myJobsMap.put(job.getProject(), jobList);
            }
        }
        return myJobsMap;
    }
}
