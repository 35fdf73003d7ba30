/*
 * List response of Task records; Task is Serializable and also serves as the base of
 * TaskResponse.Result and as the element type inside TasksResponse2.Wrapper.
 */
package com.norronex.http.response;

import com.norronex.retrofit.result.hometask.StatusBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TasksResponse extends Response {

    private List<Task> result;

    public List<Task> getResult() {
        return result;
    }

    public void setResult(List<Task> result) {
        this.result = result;
    }

    /**
     * Serializable, so a whole Task can be passed as a single value; every field is public and set
     * directly. Here housekeeper and system_head are ints, while WorkResponse.Level holds booleans
     * with the same names.
     */
    public static class Task implements Serializable {
        public boolean can_report;
        public boolean is_hide_contact;
        public String task_no;
        public String creator_name;
        public String house_code;
        public String contact;
        public String project_code;
        public String mobile;
        public String address;
        public String business_type;
        public String vip_status;
        public String desc;
        public String status_color;
        public String status_name;
        public int staff;
        public int status;
        public ArrayList<String> images;
        /**
         * Each tag is a StatusBean from the retrofit result package, unlike the plain string lists
         * next to it.
         */
        public List<StatusBean> tags;
        public ArrayList<String> operation_list;
        public String business_type_name;
        public String last_addition_info;
        public String avatar;
        public int housekeeper;
        public int system_head;
        public String identity;
        public String appraiser_name;
        public String appraiser_mobile;
        public String appraiser_avatar;
        /**
         * The appointment start and end times are kept as plain strings and are not parsed here.
         */
        public String appointment_start_time;
        public String appointment_end_time;
        public boolean reassign;
    }
}
