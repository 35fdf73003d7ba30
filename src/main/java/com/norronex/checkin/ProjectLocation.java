/*
 * Holds one project's check-in location data: its code and name, a list of Wi-Fi entries and a
 * list of point groups, plus JSON text forms of the Wi-Fi and point data kept beside the parsed
 * lists. Nothing here converts between a list and its JSON text, so a caller that sets one must
 * keep the other in step itself. Depending on the constructor used, either form can be null.
 */
package com.norronex.checkin;

import java.util.List;

/*
 * 项目 地址信息
 */

public class ProjectLocation {

    /*
    [
    {
                "project_code":"CODE",
                "project_name":"项目名称",
                "wifi":
                    [
                        { "ssid" : "", "bssid" : "00:00:00:00:00:01" },
                        { "ssid" : "", "bssid" : "00:00:00:00:00:02" }
                    ]
                "map_points":[[{ "latitude": 33.033, "longitude": 123.054 }, { "latitude": 24.444, "longitude": 32.444 }]]
    },
    ......
    ]
    */

    private String project_code;
    private String project_name;
    private List<WifiBean> wifi;
    /**
     * Raw JSON text for the Wi-Fi entries, stored apart from wifi and never parsed by this class.
     */
    private String wifiJsonStr;

    /**
     * The outer list holds groups, and each inner list holds points, matching the doubly nested
     * array in the sample above.
     */
    private List<List<MapPoint>> map_points;
    private String mapPointsJsonStr;

    public ProjectLocation(String project_code, String project_name, String wifiJsonStr, String mapPointsJsonStr, List<WifiBean> wifi, List<List<MapPoint>> map_points) {
        this.project_code = project_code;
        this.project_name = project_name;
        this.wifiJsonStr = wifiJsonStr;
        this.mapPointsJsonStr = mapPointsJsonStr;
        this.wifi = wifi;
        this.map_points = map_points;
    }

    /**
     * Leaves wifiJsonStr and mapPointsJsonStr null.
     */
    public ProjectLocation(String project_code, String project_name, List<WifiBean> wifi, List<List<MapPoint>> map_points) {
        this.project_code = project_code;
        this.project_name = project_name;
        this.wifi = wifi;
        this.map_points = map_points;
    }


    /**
     * Leaves the parsed wifi and map_points lists null, so getWifi and getMap_points return null
     * until the setters are called.
     */
    public ProjectLocation(String project_code, String project_name, String wifiJsonStr, String mapPointsJsonStr) {
        this.project_code = project_code;
        this.project_name = project_name;
        this.wifiJsonStr = wifiJsonStr;
        this.mapPointsJsonStr = mapPointsJsonStr;
    }


    public ProjectLocation() {
    }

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

    /**
     * This and getMap_points return the stored list itself, so changes a caller makes to it show
     * up in this object.
     */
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
     * One Wi-Fi entry as an ssid and bssid pair; the sample above shows the ssid may be empty
     * while the bssid is filled.
     */
    public static  class WifiBean{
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

}
