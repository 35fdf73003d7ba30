/*
 * Holds one project's check-in settings: code, name, Wi-Fi entries, map points, flags, reminder
 * text and IDs. Wi-Fi and map data exist in two forms that are set separately: parsed lists (wifi,
 * map_points) and raw JSON strings (wifiJsonStr, mapPointsJsonStr). The 12-argument constructor
 * fills only the string forms and leaves both lists null. No code here converts between the two
 * forms.
 */
package com.norronex.activity.common.checkin;

import java.util.List;

public class ProjectLocation {
    private String project_code;

    /**
     * Field initializers run before this body, so passing null for attendanceRule or
     * allowPhotoCheckIn replaces their default of true with null.
     */
    public ProjectLocation(String project_code, String project_name, String wifiJsonStr, String mapPointsJsonStr, Boolean attendanceRule, Boolean allowPhotoCheckIn, String kindlyReminder, String sapId, String encryptSapId, Long employeeId,Boolean moodAttendanceUser,String generalField) {
        this.project_code = project_code;
        this.project_name = project_name;
        this.wifiJsonStr = wifiJsonStr;
        this.mapPointsJsonStr = mapPointsJsonStr;
        this.attendanceRule = attendanceRule;
        this.allowPhotoCheckIn = allowPhotoCheckIn;
        this.kindlyReminder = kindlyReminder;
        this.sapId = sapId;
        this.encryptSapId = encryptSapId;
        this.employeeId = employeeId;
        this.moodAttendanceUser=moodAttendanceUser;
        this.generalField=generalField;
    }

    private String project_name;
    /**
     * Each WifiBean pairs an SSID with a BSSID.
     */
    private List<WifiBean> wifi;
    /**
     * Nested list: the outer list holds several sequences, and each inner list is one ordered run
     * of MapPoint values.
     */
    private List<List<MapPoint>> map_points;
    /**
     * The default true survives only with the no-argument constructor or when the full constructor
     * gets a non-null value.
     */
    private Boolean attendanceRule = true;
    private String kindlyReminder;
    private Boolean allowPhotoCheckIn = true;
    private String sapId;
    private String encryptSapId;
    private Long employeeId;
    private Boolean moodAttendanceUser;
    private String generalField;

    private String wifiJsonStr;
    private String mapPointsJsonStr;
    /**
     * Leaves the two boolean flags at true and every other field null.
     */
    public ProjectLocation(){

    }

    public static class WifiBean {
        private String ssid;
        private String bssid;

        public WifiBean(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getBssid() {
            return bssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }
    }

    /**
     * Raw JSON form of the Wi-Fi data, kept apart from the wifi list; setting one does not update
     * the other.
     */
    public String getWifiJsonStr() {
        return wifiJsonStr;
    }

    public void setWifiJsonStr(String wifiJsonStr) {
        this.wifiJsonStr = wifiJsonStr;
    }

    public String getMapPointsJsonStr() {
        return mapPointsJsonStr;
    }

    public void setMapPointsJsonStr(String mapPointsJsonStr) {
        this.mapPointsJsonStr = mapPointsJsonStr;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public List<WifiBean> getWifi() {
        return wifi;
    }

    public void setWifi(List<WifiBean> wifi) {
        this.wifi = wifi;
    }

    public List<List<MapPoint>> getMap_points() {
        return map_points;
    }

    public void setMap_points(List<List<MapPoint>> map_points) {
        this.map_points = map_points;
    }

    /**
     * Returns a primitive, so a null attendanceRule throws NullPointerException on unboxing;
     * callers need the field non-null.
     */
    public boolean getAttendanceRule() {
        return attendanceRule;
    }

    public void setAttendanceRule(boolean attendanceRule) {
        this.attendanceRule = attendanceRule;
    }

    public String getKindlyReminder() {
        return kindlyReminder;
    }

    public void setKindlyReminder(String kindlyReminder) {
        this.kindlyReminder = kindlyReminder;
    }

    /**
     * Boxed overload of the setter: unlike the primitive one it accepts null, which then makes
     * getAttendanceRule throw.
     */
    public void setAttendanceRule(Boolean attendanceRule) {
        this.attendanceRule = attendanceRule;
    }

    public Boolean getAllowPhotoCheckIn() {
        return allowPhotoCheckIn;
    }

    public void setAllowPhotoCheckIn(Boolean allowPhotoCheckIn) {
        this.allowPhotoCheckIn = allowPhotoCheckIn;
    }

    public String getSapId() {
        return sapId;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public String getEncryptSapId() {
        return encryptSapId;
    }

    public void setEncryptSapId(String encryptSapId) {
        this.encryptSapId = encryptSapId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean getMoodAttendanceUser() {
        return moodAttendanceUser;
    }

    public void setMoodAttendanceUser(Boolean moodAttendanceUser) {
        this.moodAttendanceUser = moodAttendanceUser;
    }

    public String getGeneralField() {
        return generalField;
    }

    public void setGeneralField(String generalField) {
        this.generalField = generalField;
    }
}
