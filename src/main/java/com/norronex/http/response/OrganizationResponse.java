/*
 * Lists organizations as read-only entries of code, name and two flags, need_position and
 * is_project, each read through a getter.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The organizations a staff member can register under.
 */
public class OrganizationResponse extends Response {
    private List<Organization> result;

    public List<Organization> getResult() {
        return result;
    }

    public static class Organization {
        private String code;
        private String name;
        /**
         * Both flags are false on a new instance when nothing sets them.
         */
        private boolean need_position;
        private boolean is_project;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isNeed_position() {
            return need_position;
        }

        public boolean is_project() {
            return is_project;
        }
    }
}
