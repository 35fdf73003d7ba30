package com.norronex.http.response;

/**
 * What a scanned code asks for: action_type says what to do with action_id ("url" opens it,
 * "tips" shows it, "partner_task" reports a task for the project in extra).
 */
public class ScanQrCodeResult {
    private String action_type;
    private String action_id;
    private ExtraBean extra;

    public String getAction_type() {
        return action_type;
    }

    public String getAction_id() {
        return action_id;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String project_code;
        private String project_name;

        public String getProject_code() {
            return project_code;
        }

        public String getProject_name() {
            return project_name;
        }
    }
}
