/*
 * Holds the confirmed and pending job lists from a response and merges both into one map, keyed by
 * project name, for editing.
 */
package com.norronex.retrofit.result.newregister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJobsResult {
    private List<JobsBean> pending_jobs;

    private List<JobsBean> jobs;

    public List<JobsBean> getPending_jobs() {
        return pending_jobs;
    }

    public void setPending_jobs(List<JobsBean> pending_jobs) {
        this.pending_jobs = pending_jobs;
    }

    public List<JobsBean> getJobs() {
        return jobs;
    }

    public void setJobs(List<JobsBean> jobs) {
        this.jobs = jobs;
    }

    public Map<String, List<JobsBean>> getAllJobsForEdit() {
        Map<String, List<JobsBean>> map = new HashMap<>();

        // jobs is copied so that adding pending entries never changes it; a null list becomes an
        // empty one.
        List<JobsBean> allList = jobs != null ? new ArrayList<>(jobs) : new ArrayList<JobsBean>();
        for (JobsBean pending_job : pending_jobs != null ? pending_jobs : new ArrayList<JobsBean>()) {
            // This marks the original pending bean, so the flag also stays set on the objects
            // still held in pending_jobs.
            pending_job.setPending(true);
            allList.add(pending_job);
        }

        for (JobsBean myJob : allList) {
            // Jobs are grouped by getProject, with confirmed jobs first in each group; jobs with a
            // null project share the HashMap's null key. Example: projects A, B, A give A with two
            // jobs and B with one.
            if (map.keySet().contains(myJob.getProject())) {
                map.get(myJob.getProject()).add(myJob);
            } else {
                List<JobsBean> tempList = new ArrayList<>();
                tempList.add(myJob);
                map.put(myJob.getProject(), tempList);
            }
        }
        return map;
    }
}
