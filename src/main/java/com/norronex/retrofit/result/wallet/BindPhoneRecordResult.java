/*
 * Read-only record of a name, a job and a warning text, plus a list of BindListBean entries, each
 * with its text, date, device model, device ID and description. Neither level has setters.
 * getBindList returns the stored list itself, so it may be null and changes to it show in this
 * object.
 */
package com.norronex.retrofit.result.wallet;

import java.util.List;

public class BindPhoneRecordResult {
    private String name;
    private String job;
    private String warningDesc;
    private List<BindListBean> bindList;

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getWarningDesc() {
        return warningDesc;
    }

    public List<BindListBean> getBindList() {
        return bindList;
    }

    public static class BindListBean {
        private String bindText;
        private String bindDate;
        private String deviceModel;
        private String deviceID;
        private String bindDesc;

        public String getBindText() {
            return bindText;
        }

        public String getBindDate() {
            return bindDate;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public String getBindDesc() {
            return bindDesc;
        }
    }
}
