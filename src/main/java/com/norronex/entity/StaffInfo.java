/*
 * StaffInfo is a staff member's profile, filled by Gson through @SerializedName keys and also
 * Java-serializable. getJobNames turns the jobs list into one slash-separated string, skipping
 * blank entries. equals and hashCode combine fullname, id and cloudId. A null fullname or cloudId
 * is handled, but id must be non-null for either method.
 */
package com.norronex.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;


public class StaffInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized objects readable across rebuilds;
     * changing it makes their deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6038098930389436650L;

    @SerializedName("department")
    private String department;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("rm_job")
    private String rmJob;
    @SerializedName("job")
    private String job;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("fullname_pinyin")
    private String fullnamePinyin;
    @SerializedName("fullname")
    private String fullname;
    @SerializedName("company")
    private String company;
    @SerializedName("id")
    private Long id;
    @SerializedName("cloud_id")
    private String cloudId;
    /**
     * Separate from the single job string; only getJobNames and the jobs getter and setter use it.
     */
    @SerializedName(value = "jobs")
    private List<String> jobs;

    /**
     * No annotation, so Gson reads these two fields by their exact field names.
     */
    private Boolean is_staff;
    private String vip_status_name;

    /**
     * Leaves job and jobs null, so getJobNames returns null for objects built here until setJobs
     * is called.
     */
    public StaffInfo(String department, String avatar, String rm_job, String mobile, String fullname_pinyin, String fullname,
                     String company, Long id, String cloud_id, Boolean is_staff, String vip_status_name) {
        this.department = department;
        this.avatar = avatar;
        this.rmJob = rm_job;
        this.mobile = mobile;
        this.fullnamePinyin = fullname_pinyin;
        this.fullname = fullname;
        this.company = company;
        this.id = id;
        this.cloudId = cloud_id;
        this.is_staff = is_staff;
        this.vip_status_name = vip_status_name;
    }

    public StaffInfo() {
    }

    public String getVip_status_name() {
        return vip_status_name;
    }

    public void setVip_status_name(String vip_status_name) {
        this.vip_status_name = vip_status_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRmJob() {
        return rmJob;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobNames() {
        // Null or empty lists skip straight to returning null.
        if (jobs != null && !jobs.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String name : jobs) {
                // Each non-empty name is followed by a slash, so ["Guard", "", "Cleaner"] builds
                // "Guard/Cleaner/" before the trim below.
                if (!TextUtils.isEmpty(name)) {
                    sb.append(name);
                    sb.append("/");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing slash; when every entry was null or empty the builder stays
                // empty and the method falls through to null.
                return sb.substring(0, sb.length() - 1);
            }
        }
        return null;
    }

    public void setRmJob(String rm_job) {
        this.rmJob = rm_job;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullnamePinyin() {
        return fullnamePinyin;
    }

    public void setFullnamePinyin(String fullname_pinyin) {
        this.fullnamePinyin = fullname_pinyin;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloud_id) {
        this.cloudId = cloud_id;
    }

    public List<String> getJobs() {
        return jobs;
    }

    public void setJobs(List<String> jobs) {
        this.jobs = jobs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance is never equal
        // to a StaffInfo.
        if (o == null || getClass() != o.getClass()) return false;

        StaffInfo staffInfo = (StaffInfo) o;

        if (fullname != null ? !fullname.equals(staffInfo.fullname) : staffInfo.fullname != null)
            return false;
        // Calls equals on this object's id, so a null id here throws NullPointerException, while a
        // null id on the other side only yields false.
        if (!id.equals(staffInfo.id)) return false;
        return cloudId != null ? cloudId.equals(staffInfo.cloudId) : staffInfo.cloudId == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, folded with the usual multiply-by-31 pattern and 0
        // for a null fullname or cloudId; id.hashCode throws NullPointerException when id is null.
        int result = fullname != null ? fullname.hashCode() : 0;
        result = 31 * result + id.hashCode();
        result = 31 * result + (cloudId != null ? cloudId.hashCode() : 0);
        return result;
    }

    public Boolean getIs_staff() {
        return is_staff;
    }

    public void setIs_staff(Boolean is_staff) {
        this.is_staff = is_staff;
    }
}
