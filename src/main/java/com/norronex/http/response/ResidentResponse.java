package com.norronex.http.response;

/**
 * The details of one resident in one house. identity and intake_status are dictionary codes,
 * shown by their display names.
 */
public class ResidentResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String mobile;
        public String cloud_id;
        public String house_name;
        public String user_remark;
        public int identity;
        public String identity_display_name;
        public int intake_status;
        public String intake_status_display_name;
    }
}
