/*
 * Holds one check-in as a plain mutable record with no logic. There is a no-argument constructor,
 * one that sets all twenty-four fields, and a getter and setter per field with no checks or
 * conversions. Nothing in the class ties fields to each other, so callers keep success,
 * isLocalCache and serverReturn consistent themselves. For example, a record set to success still
 * returns whatever serverReturn was last stored, including null.
 */
package com.norronex.entity;

import java.util.List;

/**
 * The local log of one check-in, shown in the check-in log, with its upload state and the server's receipt.
 */
public class CheckInRecordLocalCopy {
    /**
     * A boxed Long, so an id can be absent (null). The primitive fields below instead default to
     * 0, false or 0.0 when never set.
     */
    private Long id;
    private String bssid;
    private String ssid;
    /**
     * area, suType and takeImageType are plain ints stored as given; no range or allowed values
     * are checked here.
     */
    private int area;
    private String projectCode;
    private String projectName;
    private String mobile;
    private String source;
    private String type;
    private int suType;
    private boolean isBindPhone;
    private int takeImageType;
    private boolean success;
    private String sendTime;
    private String time;
    /**
     * Longitude and latitude are primitives, so a record built by the no-argument constructor
     * reads 0.0, 0.0. These fields alone cannot tell that apart from a real position at 0.0, 0.0.
     */
    private double longitude;
    private double latitude;
    private String attendance;
    private String text;
    /**
     * images and paths are two separate lists; nothing here keeps their lengths or orders in step.
     */
    private List<String> images;
    private List<String> paths;
    private boolean isLocalCache;
    private String review_status;
    private String serverReturn;

    public CheckInRecordLocalCopy() {
    }

    /**
     * Stores every argument as given, including the images and paths list references. Later
     * changes the caller makes to those lists show through the getters.
     */
    public CheckInRecordLocalCopy(Long id, String bssid, String ssid, int area, String projectCode, String projectName, String mobile, String source, String type, int suType, boolean isBindPhone, int takeImageType, boolean success, String sendTime, String time, double longitude, double latitude, String attendance, String text, List<String> images, List<String> paths, boolean isLocalCache, String review_status, String serverReturn) {
        this.id = id;
        this.bssid = bssid;
        this.ssid = ssid;
        this.area = area;
        this.projectCode = projectCode;
        this.projectName = projectName;
        this.mobile = mobile;
        this.source = source;
        this.type = type;
        this.suType = suType;
        this.isBindPhone = isBindPhone;
        this.takeImageType = takeImageType;
        this.success = success;
        this.sendTime = sendTime;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.attendance = attendance;
        this.text = text;
        this.images = images;
        this.paths = paths;
        this.isLocalCache = isLocalCache;
        this.review_status = review_status;
        this.serverReturn = serverReturn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSuType() {
        return suType;
    }

    public void setSuType(int suType) {
        this.suType = suType;
    }

    /**
     * Returns the primitive field, so a record whose flag was never set reads false.
     */
    public boolean getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public int getTakeImageType() {
        return takeImageType;
    }

    public void setTakeImageType(int takeImageType) {
        this.takeImageType = takeImageType;
    }

    /**
     * A new record reads false here until setSuccess(true) is called, whatever serverReturn holds.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it change this record. It is null
     * if the list was never set, so check before iterating.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Same as getImages: the stored reference, or null when unset.
     */
    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * Defaults to false like success; only setIsLocalCache or the full constructor changes it.
     */
    public boolean getIsLocalCache() {
        return isLocalCache;
    }

    public void setIsLocalCache(boolean isLocalCache) {
        this.isLocalCache = isLocalCache;
    }

    public String getReview_status() {
        return review_status;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    public String getServerReturn() {
        return serverReturn;
    }

    public void setServerReturn(String serverReturn) {
        this.serverReturn = serverReturn;
    }
}
