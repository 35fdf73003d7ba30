/*
 * Holds the fields of a report request as a BasePostJsonParam subclass, with a getter and a setter
 * for each field. Four setters filter their input: setUserId and setAppoint_staff ignore values
 * below 1, and setProjectCode and setGridCode ignore null or empty strings. In each of these cases
 * the field keeps its previous value, which starts as 0 or null. project_log_id is boxed and reads
 * back as 0 while unset.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class ReportTaskParam extends BasePostJsonParam {
    private String contact;
    private String mobile;
    private String address;
    private String content;//故障描述
    private String house_code;//房号
    private String house_name;//房号
    private String device_id;//设备id
    private String business_type;//业务类型
    private String images;//附件
    private String coordinates;//报事定位坐标
    private String appointment_start_time;//预约时间
    private String appointment_end_time;//预约时间
    /**
     * Stays 0 until setUserId receives a value of 1 or more.
     */
    private int user_id;//报事人id 不传则不显示
    private String project_code;
    private String grid_code;
    private int appoint_staff;
    /**
     * Null until setProject_log_id is called. The getter reports null as 0, so callers cannot tell
     * an unset field from an explicit 0.
     */
    private Integer project_log_id;

    public int getProject_log_id() {
        return project_log_id == null ? 0 : project_log_id;
    }

    public void setProject_log_id(int project_log_id) {
        this.project_log_id = project_log_id;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouseCode(String house_code) {
        this.house_code = house_code;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouseName(String house_name) {
        this.house_name = house_name;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public String getBusinessType() {
        return business_type;
    }

    public void setBusinessType(String business_type) {
        this.business_type = business_type;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getAppointmentStartTime() {
        return appointment_start_time;
    }

    public void setAppointmentStartTime(String appointment_start_time) {
        this.appointment_start_time = appointment_start_time;
    }

    public String getAppointmentEndTime() {
        return appointment_end_time;
    }

    public void setAppointmentEndTime(String appointment_end_time) {
        this.appointment_end_time = appointment_end_time;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int user_id) {
        // For example, setUserId(0) or setUserId(-5) returns early, so an id set earlier to 12
        // stays 12. Once set, the field cannot be put back to 0 through this method.
        if (user_id < 1) {
            return;
        }
        this.user_id = user_id;
    }

    public String getProjectCode() {
        return project_code;
    }

    public void setProjectCode(String project_code) {
        // Null or empty codes are dropped, so an earlier non-empty code survives a later
        // setProjectCode("").
        if (!TextUtils.isEmpty(project_code)) {
            this.project_code = project_code;
        }
    }

    public String getGridCode() {
        return grid_code;
    }

    public void setGridCode(String grid_code) {
        // Same rule as setProjectCode: null or empty input leaves grid_code unchanged.
        if (!TextUtils.isEmpty(grid_code)) {
            this.grid_code = grid_code;
        }
    }

    public int getAppoint_staff() {
        return appoint_staff;
    }

    public void setAppoint_staff(int appoint_staff) {
        // Values below 1 are ignored, so appoint_staff holds either its default 0 or the last
        // positive value set.
        if (appoint_staff < 1) {
            return;
        }
        this.appoint_staff = appoint_staff;
    }
}
