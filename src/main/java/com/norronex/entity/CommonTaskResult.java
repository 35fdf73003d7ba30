/*
 * Holds one task section: counts of waiting and grabbable items, the action that opens it, and its
 * rows. The rows exist in two forms that this class never syncs: dataJsonStr, set by the
 * seven-argument constructor, and the data list, set through setData. A record built by that
 * constructor therefore has data null until something parses dataJsonStr and calls setData.
 */
package com.norronex.entity;

import com.norronex.retrofit.result.hometask.StatusBean;

import java.util.List;

/**
 * One task section of the task page (work orders, business, FM, cleaning...). The rows of data are
 * not a column: they are kept as JSON in dataJsonStr and read back with Gson.
 */
public class CommonTaskResult {
    private String work_order_name;
    private boolean work_order_visible;
    /**
     * wait and grab are copied as given. Nothing here checks that they are non-negative or match
     * the number of rows.
     */
    private int wait;
    private int grab;
    private String action_type;
    private String action_id;
    private String dataJsonStr;
    private List<DataBean> data;

    public CommonTaskResult() {
    }

    /**
     * Leaves data null; at this point only dataJsonStr carries the rows.
     */
    public CommonTaskResult(String work_order_name, boolean work_order_visible, int wait, int grab,
                            String action_type, String action_id, String dataJsonStr) {
        this.work_order_name = work_order_name;
        this.work_order_visible = work_order_visible;
        this.wait = wait;
        this.grab = grab;
        this.action_type = action_type;
        this.action_id = action_id;
        this.dataJsonStr = dataJsonStr;
    }

    public String getWork_order_name() {
        return work_order_name;
    }

    public void setWork_order_name(String work_order_name) {
        this.work_order_name = work_order_name;
    }

    /**
     * Reads the same field as getWork_order_visible below, so either accessor name gives the same
     * value.
     */
    public boolean isWork_order_visible() {
        return work_order_visible;
    }

    public boolean getWork_order_visible() {
        return work_order_visible;
    }

    public void setWork_order_visible(boolean work_order_visible) {
        this.work_order_visible = work_order_visible;
    }

    public int getWait() {
        return wait;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    public int getGrab() {
        return grab;
    }

    public void setGrab(int grab) {
        this.grab = grab;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getDataJsonStr() {
        return dataJsonStr;
    }

    public void setDataJsonStr(String dataJsonStr) {
        this.dataJsonStr = dataJsonStr;
    }

    /**
     * Null until setData is called, even when dataJsonStr holds rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task row: its description, contact, place, time and status tags, and the action that
     * opens it.
     */
    public static class DataBean {
        /**
         * Only business_type_code is public and it has no getter. The other fields are private and
         * read-only: DataBean has no setters, so they are filled only by code that writes fields
         * directly, such as Gson's reflection.
         */
        public String business_type_code;
        private String task_no;
        private String action_type;
        private String action_id;
        private String des;
        private String contact;
        private String location;
        private String time;
        /**
         * Null when the row carries no status list, so check before iterating.
         */
        private List<StatusBean> status;

        public String getTask_no() {
            return task_no;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getAction_id() {
            return action_id;
        }

        public String getDes() {
            return des;
        }

        public String getContact() {
            return contact;
        }

        public String getLocation() {
            return location;
        }

        public String getTime() {
            return time;
        }

        public List<StatusBean> getStatus() {
            return status;
        }
    }
}
