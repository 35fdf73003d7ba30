/*
 * Deprecated response model for a list of staff jobs. Each Result holds a job id, project and role
 * codes and names, a QR code string and three boolean flags. Its getters and setters expose the
 * snake_case fields under camelCase names. SignInProject is a separate Serializable pair of
 * project name and code, and two of them are equal when both strings match.
 */
package com.norronex.http.response;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class StaffJobsResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public class Result {
        /**
         * Read and written through getJobId and setJobId; the other snake_case fields are mapped
         * to camelCase accessors the same way.
         */
        private int job_id;

        private String project_code;
        private String project;
        private String role_code;
        private String role;
        private String qr_code;
        /**
         * These three flags are independent of one another and stay false unless they are set.
         */
        private boolean keeper;
        private boolean system_head;
        private boolean manager;

        public int getJobId() {
            return job_id;
        }

        public void setJobId(int id) {
            this.job_id = id;
        }

        public String getProjectCode() {
            return project_code;
        }

        public void setProjectCode(String project_code) {
            this.project_code = project_code;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getRoleCode() {
            return role_code;
        }

        public void setRoleCode(String role_code) {
            this.role_code = role_code;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getQrCode() {
            return qr_code;
        }

        public void setQrCode(String qr_code) {
            this.qr_code = qr_code;
        }

        public boolean isKeeper() {
            return keeper;
        }

        public void setKeeper(boolean keeper) {
            this.keeper = keeper;
        }

        public boolean isSystemHead() {
            return system_head;
        }

        public void setSystemHead(boolean system_head) {
            this.system_head = system_head;
        }

        public boolean isManager() {
            return manager;
        }

        public void setManager(boolean manager) {
            this.manager = manager;
        }
    }

    public static class SignInProject implements Serializable {
        public String project;
        public String projectCode;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SignInProject) {
                SignInProject project = (SignInProject) obj;
                // Both projectCode and project are compared with String.equals, so this object's
                // two fields must be non-null or the call throws NullPointerException.
                return projectCode.equals(project.projectCode) && this.project.equals(project.project);
            }
            // Any argument that is not a SignInProject goes to Object identity, which is false
            // here.
            return super.equals(obj);
        }
    }
}
