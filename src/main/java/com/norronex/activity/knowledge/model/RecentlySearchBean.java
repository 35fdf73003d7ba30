package com.norronex.activity.knowledge.model;

/**
 * A keyword the staff member searched the knowledge base for, and when (epoch milliseconds).
 */
public class RecentlySearchBean {
    public String keySearch;
    public int staffId;
    public long time;

    public RecentlySearchBean() {
    }

    public String getKeySearch() {
        return keySearch;
    }

    public void setKeySearch(String keySearch) {
        this.keySearch = keySearch;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
