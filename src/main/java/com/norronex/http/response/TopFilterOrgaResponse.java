/*
 * Holds one organization's code and name with its list of projects, plus selection flags for the
 * organization and for each project. The filter screen changes these flags through the setters.
 * Only the flags have setters; the codes, names and project list are read-only here.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * An organization of the complaint filter with its projects. The selected flags are set by the
 * filter screen for its lists to show.
 */
public class TopFilterOrgaResponse {
    private String organization_code;
    private String organization_name;
    /**
     * Set only through setOrgaSelected; nothing here links it to the selected flags of the
     * projects.
     */
    private boolean orgaSelected;
    private List<ProjectsBean> projects;

    public String getOrganization_code() {
        return organization_code;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public boolean isOrgaSelected() {
        return orgaSelected;
    }

    public void setOrgaSelected(boolean orgaSelected) {
        this.orgaSelected = orgaSelected;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * One project under the organization, with a code, a name and its own selection flag.
     */
    public static class ProjectsBean {
        private String project_code;
        private String project_name;
        /**
         * Independent of the organization's orgaSelected; the caller keeps the two consistent.
         */
        private boolean selected;

        public String getProject_code() {
            return project_code;
        }

        public String getProject_name() {
            return project_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
