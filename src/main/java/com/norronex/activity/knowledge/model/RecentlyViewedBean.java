/*
 * A plain mutable record of one viewed document. Each field is public and also has a getter and
 * setter pair, and the no-argument constructor lets the object be built empty and then filled
 * field by field.
 */
package com.norronex.activity.knowledge.model;

/**
 * A knowledge document the staff member opened, kept under the document id (ids), and when it
 * was viewed (epoch milliseconds).
 */
public class RecentlyViewedBean {
    /**
     * A long, so document ids beyond the int range still fit.
     */
    public long ids;
    /**
     * Ties the record to one staff member, so records of different staff can be told apart.
     */
    public int staffID;
    public int iconFlag;
    public String name;
    public String createTime;
    public String updateTime;
    /**
     * An int tops out at 2,147,483,647, so an epoch-millisecond time like viewedTime does not fit
     * here; epoch seconds do.
     */
    public int updateTimeTs;
    public String fileUrl;
    public String previewUrl;
    /**
     * Set by the caller; nothing here fills it in automatically.
     */
    public long viewedTime;

    /**
     * Kept explicit so the type still has a no-argument constructor.
     */
    public RecentlyViewedBean() {
    }

    public long getIds() {
        return ids;
    }

    public void setIds(long ids) {
        this.ids = ids;
    }

    public int getStaffID() {
        return staffID;
    }

    public void setStaffID(int staffID) {
        this.staffID = staffID;
    }

    public int getIconFlag() {
        return iconFlag;
    }

    public void setIconFlag(int iconFlag) {
        this.iconFlag = iconFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateTimeTs() {
        return updateTimeTs;
    }

    public void setUpdateTimeTs(int updateTimeTs) {
        this.updateTimeTs = updateTimeTs;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public long getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(long viewedTime) {
        this.viewedTime = viewedTime;
    }
}
