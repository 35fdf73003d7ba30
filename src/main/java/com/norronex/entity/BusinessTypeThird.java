/*
 * Describes one third-level business type. It carries its own code, its parent's code, an
 * address-type number, whether a photo upload is required, and a checker's name. Fields are read
 * and written either directly, for the public ones, or through plain getters and setters.
 */
package com.norronex.entity;

public class BusinessTypeThird{

    /**
     * code : S17080165
     * name : ACF-结婚宴请类
     * parent_code : P17080068
     * related_address_type : 1
     * must_upload_picture : false/true
     * check_personnel : 验收人姓名
     */

    public String code;
    public String name;
    public String parent_code;
    public int related_address_type;//required	integer 地址类型 面议1 具体地址2
    /**
     * The false default applies only until something assigns the field. The full constructor and
     * the setter store whatever Boolean they get, including null, so unboxing
     * getMust_upload_picture() to boolean can throw NullPointerException.
     */
    private Boolean must_upload_picture=false;// required	boolean 如果true 提交时则必须上传照片和描述
    private String check_personnel;// or null 验收人信息

    /**
     * Leaves code, name, parent_code and check_personnel null and related_address_type at 0, which
     * is neither of the two address types listed on that field.
     */
    public BusinessTypeThird() {
    }

    public BusinessTypeThird(String code, String name,
                             String parent_code,
                             int related_address_type,
                             Boolean must_upload_picture,
                             String check_personnel) {
        this.code = code;
        this.name = name;
        this.parent_code = parent_code;
        this.related_address_type = related_address_type;
        this.must_upload_picture = must_upload_picture;
        this.check_personnel = check_personnel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public int getRelated_address_type() {
        return related_address_type;
    }

    public void setRelated_address_type(int related_address_type) {
        this.related_address_type = related_address_type;
    }

    public Boolean getMust_upload_picture() {
        return must_upload_picture;
    }

    public void setMust_upload_picture(Boolean must_upload_picture) {
        this.must_upload_picture = must_upload_picture;
    }

    public String getCheck_personnel() {
        return check_personnel;
    }

    public void setCheck_personnel(String check_personnel) {
        this.check_personnel = check_personnel;
    }
}
