/*
 * Turns a list of project groups into flat lists for display. The lists come in three forms: with
 * a heading entry per group, without headings, or as bare Project objects. All three read the same
 * result field.
 */
package com.norronex.http.response;

import android.util.Log;

import com.norronex.adapter.SectionListItem;

import java.util.ArrayList;
import java.util.List;

public class ProjectsResponse extends Response {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        public String code;
        public String name;
        public List<Project> projects;
    }

    public static class Project {
        public String project_name;

        public String project_code;
    }

    /**
     * Each group adds one entry with type 1 and the group name, then one type-0 entry per project
     * that carries the Project as data. For example, groups of 2 and 1 projects give 5 entries:
     * heading, project, project, heading, project. Returns null, not an empty list, when result is
     * unset.
     */
    public List<SectionListItem<Project>> getProjects() {
        if (result == null) {
            return null;
        }
        List<SectionListItem<Project>> projects = new ArrayList<>();
        for (Result result : result) {
            projects.add(new SectionListItem<Project>(1, result.name));
            for (Project project : result.projects) {
                SectionListItem<Project> item = new SectionListItem<>(0, project.project_name);
                item.data = project;
                projects.add(item);
            }
        }
        return projects;
    }

    /**
     * Works like getProjects but leaves out the type-1 group headings, so groups of 2 and 1
     * projects give 3 entries.
     */
    public List<SectionListItem<Project>> getNoSelectionProjects() {
        if (result == null) {
            return null;
        }
        List<SectionListItem<Project>> projects = new ArrayList<>();
        for (Result result : result) {
            for (Project project : result.projects) {
                SectionListItem<Project> item = new SectionListItem<>(0, project.project_name);
                item.data = project;
                projects.add(item);
            }
        }
        return projects;
    }

    /**
     * Returns an empty list rather than null when result is unset, unlike the two methods above.
     * Otherwise it joins every group's projects in order and logs how many there are.
     */
    public List<ProjectsResponse.Project> getNoRepeatProjects() {
        List<ProjectsResponse.Project> projects = new ArrayList<>();
        if (result == null) {
            return projects;
        }
        for (Result result : result) {
            projects.addAll(result.projects);
        }
        Log.d("不重复的项目个数", "" + projects.size());
        return projects;
    }
}
