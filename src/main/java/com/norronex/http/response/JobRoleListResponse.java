package com.norronex.http.response;

import java.util.List;

/**
 * The job roles staff can hold. A keeper role makes the staff member a housekeeper.
 */
public class JobRoleListResponse extends Response {
    private List<JobRole> result;

    public List<JobRole> getResult() {
        return result;
    }

    public static class JobRole {
        public String code;
        public String name;
        private boolean keeper;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isKeeper() {
            return keeper;
        }
    }
}
