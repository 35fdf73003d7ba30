package com.norronex.activity.common.resident.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The internal services of a resident or a house, one entry per code: "task" and
 * "complaint_tasks" carry a count, "makecall" the emergency mobile, "arrear" a status and the id
 * of the arrears (-1 for none).
 */
public class ResidentServiceResult {

    private List<ServicesBean> services;

    public List<ServicesBean> getServices() {
        return services;
    }

    public static class ServicesBean {
        private int id;
        private String code;
        private int count;
        private String status;
        @SerializedName("emergency_mobile")
        private String emergencyMobile;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public int getCount() {
            return count;
        }

        public String getStatus() {
            return status;
        }

        public String getEmergencyMobile() {
            return emergencyMobile;
        }
    }
}
