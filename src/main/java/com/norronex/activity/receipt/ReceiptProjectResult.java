package com.norronex.activity.receipt;

import java.io.Serializable;
import java.util.List;

/**
 * One organization with the projects it manages, as the project list returns it.
 */
public class ReceiptProjectResult {

    private String organization_name;
    private List<ProjectsBean> projects;

    public String getOrganization_name() {
        return organization_name;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * A project by name and code; it travels between screens as a Serializable extra.
     */
    public static class ProjectsBean implements Serializable {
        private String project_name;
        private String project_code;

        public ProjectsBean(String project_name, String project_code) {
            this.project_name = project_name;
            this.project_code = project_code;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getProject_code() {
            return project_code;
        }

        public void setProject_code(String project_code) {
            this.project_code = project_code;
        }
    }
}
