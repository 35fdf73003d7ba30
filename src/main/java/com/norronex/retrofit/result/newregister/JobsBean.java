/*
 * Carries one job record (project, role, service line and department codes, plus a keeper flag) as
 * a Parcelable that can move between Android components. writeToParcel and the Parcel constructor
 * move nine fields in one fixed order, and CREATOR rebuilds beans through that constructor.
 * isAllBsJobs judges a whole list by service line codes only, and one of its accepted codes is
 * chosen by the API environment.
 */
package com.norronex.retrofit.result.newregister;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.serverapi.HttpApiConfig;

import java.util.List;

public class JobsBean implements Parcelable {
    /**
     * transient keeps this flag out of Gson and Java serialization, and the Parcel methods skip it
     * too, so any rebuilt bean reads false.
     */
    private transient boolean isPending;

    private int job_id;
    private String project_code;
    private String project;
    private String role;
    private String role_code;
    private boolean keeper;
    private String servicelineCode;//条线
    private String servicelineName;
    private String deptcode;//部门code


    //判定所有的职位是否都在 非生产的范围内
    public static boolean isAllBsJobs(List<JobsBean> myJobs) {

        // A null or empty list returns false rather than the vacuous true.
        if (myJobs == null || myJobs.size() == 0) {
            return false;
        }

        // This code is used for every environment type except SIT and UAT, which each switch in
        // their own code.
        String bsCode = "B0000000005";
        switch (HttpApiConfig.getEnvType()) {
            case ENV_SIT:
                bsCode = "B0000000126";
                break;
            case ENV_UAT:
                bsCode = "B0000000011";
                break;
            default:
                break;

        }
        // Cleared by any job whose line is outside the three accepted codes; the loop still runs
        // to the end, which does not change the result.
        boolean isBs = true;
        //判定每一个条线
        for (JobsBean jobsBean : myJobs) {
            String line = jobsBean.getServicelineCode();
            // A null line matches none of these checks. Example: lines bu2.1 and bu2.2 give true,
            // while bu2.1 and X give false.
            if (!("bu2.1".equals(line)
                    || "bu2.2".equals(line)
                    || bsCode.equals(line))) {
                isBs = false;//不在非生产条线内，说明有生产职位
            }
        }
        return isBs;
    }

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public boolean isKeeper() {
        return keeper;
    }

    public void setKeeper(boolean keeper) {
        this.keeper = keeper;
    }

    public String getServicelineCode() {
        return servicelineCode;
    }

    public void setServicelineCode(String servicelineCode) {
        this.servicelineCode = servicelineCode;
    }

    public String getServicelineName() {
        return servicelineName;
    }

    public void setServicelineName(String servicelineName) {
        this.servicelineName = servicelineName;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor, so change both
        // together.
        dest.writeInt(this.job_id);
        dest.writeString(this.project_code);
        dest.writeString(this.project);
        dest.writeString(this.role);
        dest.writeString(this.role_code);
        // keeper is written as byte 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte(this.keeper ? (byte) 1 : (byte) 0);
        dest.writeString(this.servicelineCode);
        dest.writeString(this.servicelineName);
        dest.writeString(this.deptcode);
    }

    public JobsBean() {
    }

    /**
     * isPending is not read back here and stays false.
     */
    protected JobsBean(Parcel in) {
        this.job_id = in.readInt();
        this.project_code = in.readString();
        this.project = in.readString();
        this.role = in.readString();
        this.role_code = in.readString();
        this.keeper = in.readByte() != 0;
        this.servicelineCode = in.readString();
        this.servicelineName = in.readString();
        this.deptcode = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of null
     * slots of the requested size.
     */
    public static final Parcelable.Creator<JobsBean> CREATOR = new Parcelable.Creator<JobsBean>() {
        @Override
        public JobsBean createFromParcel(Parcel source) {
            return new JobsBean(source);
        }

        @Override
        public JobsBean[] newArray(int size) {
            return new JobsBean[size];
        }
    };
}
