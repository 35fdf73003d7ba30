/*
 * Carries the signed-in staff member as a read-only Result: id, name, mobile, identity number,
 * avatar URL, the review state, a role identity string and whether the job can be edited.
 */
package com.norronex.http.response;

/**
 * The signed-in staff member. state is the review state of the account: 0 passed, 1 failed,
 * 2 pending, 3 incomplete.
 */
public class StaffResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int id;
        private String fullname;
        private String mobile;
        private String identityId;
        private String avatarUrl;
        /**
         * An int code; a new instance holds 0, which reads as passed, so an unset state cannot be
         * told apart from a passed review.
         */
        private int state;
        private String role_identity;
        private boolean job_can_edit;

        public int getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdentityId() {
            return identityId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getState() {
            return state;
        }

        public String getRole_identity() {
            return role_identity;
        }

        public boolean isJob_can_edit() {
            return job_can_edit;
        }
    }
}
