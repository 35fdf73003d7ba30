/*
 * Carries one customer lookup result as a plain data holder. It has eleven string fields and two
 * Integer fields, filled either one at a time through setters or all at once through the full
 * constructor, and rendered as text by toString.
 */
package com.norronex.entity;

public class CustomResult {
//    mobile	string 手机号
//    house_code	string 客户编码
//    full_name	string 客户名称
//    identity_id	string 身份证号
//    identity	string 身份
//    vip_status_name	string 客户状态
    private String mobile,house_code,full_name,identity_id,identity,vip_status_name,customer_code,grid_code,status,intake,avatar;
    /**
     * The 0 initializers run for both constructors, but the full constructor and the setters may
     * then store null. Unboxing a null from these getters into an int throws NullPointerException.
     */
    private Integer user_id = 0,is_frequent_contacts =0;

    /**
     * Leaves all eleven string fields null, while user_id and is_frequent_contacts keep their 0
     * initializers.
     */
    public CustomResult() {
    }

    /**
     * Parameter order differs from the field declaration. user_id comes seventh, between
     * vip_status_name and customer_code, and is_frequent_contacts comes last, so positional
     * arguments must follow this signature rather than the field list.
     */
    public CustomResult(String mobile, String house_code, String full_name, String identity_id, String identity, String vip_status_name, Integer user_id, String customer_code, String grid_code, String status, String intake, String avatar, Integer is_frequent_contacts) {
        this.mobile = mobile;
        this.house_code = house_code;
        this.full_name = full_name;
        this.identity_id = identity_id;
        this.identity = identity;
        this.vip_status_name = vip_status_name;
        this.user_id = user_id;
        this.customer_code = customer_code;
        this.grid_code = grid_code;
        this.status = status;
        this.intake = intake;
        this.avatar = avatar;
        this.is_frequent_contacts = is_frequent_contacts;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getVip_status_name() {
        return vip_status_name;
    }

    public void setVip_status_name(String vip_status_name) {
        this.vip_status_name = vip_status_name;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getGrid_code() {
        return grid_code;
    }

    public void setGrid_code(String grid_code) {
        this.grid_code = grid_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIntake() {
        return intake;
    }

    public void setIntake(String intake) {
        this.intake = intake;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getIs_frequent_contacts() {
        return is_frequent_contacts;
    }

    public void setIs_frequent_contacts(Integer is_frequent_contacts) {
        this.is_frequent_contacts = is_frequent_contacts;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor order, so user_id appears after vip_status_name. A null
        // field prints as the text null, inside quotes for the strings, e.g. mobile='null'.
        return "CustomResult{" +
                "mobile='" + mobile + '\'' +
                ", house_code='" + house_code + '\'' +
                ", full_name='" + full_name + '\'' +
                ", identity_id='" + identity_id + '\'' +
                ", identity='" + identity + '\'' +
                ", vip_status_name='" + vip_status_name + '\'' +
                ", user_id=" + user_id +
                ", customer_code='" + customer_code + '\'' +
                ", grid_code='" + grid_code + '\'' +
                ", status='" + status + '\'' +
                ", intake='" + intake + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_frequent_contacts=" + is_frequent_contacts +
                '}';
    }
}
