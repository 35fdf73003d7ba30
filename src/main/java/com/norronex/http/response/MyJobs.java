/*
 * Describes one job of a staff member: project and role codes and names, a QR code string,
 * permission flags, pending staff and the chain of parent organization nodes. getCrumbs builds a
 * path label from the last parent nodes and the project name. The class implements Parcelable, so
 * the write order in writeToParcel and the read order in the Parcel constructor must stay
 * identical, field by field and type by type. isPending is transient and is not parceled, so it
 * starts false on every copy.
 */
package com.norronex.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.norronex.entity.register.Organization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class MyJobs implements Parcelable {

    private int job_id;
    private String project_code;
    private String project;
    private String role_code;
    private String role;
    private String qr_code;

    private boolean can_edit;

    private boolean keeper;
    private boolean system_head;
    private boolean manager;

    /**
     * Parceled with writeTypedList and rebuilt through PendingStaff.CREATOR; a null list written
     * here reads back as null.
     */
    private List<PendingStaff> pending_staff;
    /**
     * Parceled with writeList, which writes each element through Parcel.writeValue, so each
     * DataBean must be a type writeValue supports.
     */
    private List<Organization.DataBean> parent;

    private String level_code;

    public String getLevel_code() {
        return level_code;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public boolean isCan_edit() {
        return can_edit;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }

    public int getJobId() {
        return job_id;
    }

    public void setJobId(int job_id) {
        this.job_id = job_id;
    }

    public String getProjectCode() {
        return project_code;
    }

    public void setProjectCode(String project_code) {
        this.project_code = project_code;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getRoleCode() {
        return role_code;
    }

    public void setRoleCode(String role_code) {
        this.role_code = role_code;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getQrCode() {
        return qr_code;
    }

    public void setQrCode(String qr_code) {
        this.qr_code = qr_code;
    }

    public boolean isKeeper() {
        return keeper;
    }

    public void setKeeper(boolean keeper) {
        this.keeper = keeper;
    }

    public boolean isSystemHead() {
        return system_head;
    }

    public void setSystemHead(boolean system_head) {
        this.system_head = system_head;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public List<PendingStaff> getPending_staff() {
        return pending_staff;
    }

    public void setPending_staff(List<PendingStaff> pending_staff) {
        this.pending_staff = pending_staff;
    }

    public List<Organization.DataBean> getParent() {
        return parent;
    }

    public void setParent(List<Organization.DataBean> parent) {
        this.parent = parent;
    }

    /**
     * Being transient keeps it out of Gson and Java serialization, and writeToParcel skips it, so
     * objects built from JSON or a Parcel always start with it false.
     */
    private transient boolean isPending;

    public boolean isPending() {
        return isPending;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public MyJobs() {
    }

    /**
     * Joins the names of the last (at most) three parent nodes and the project with " / ".
     */
    public String getCrumbs() {
        // A null parent and an empty parent both return null rather than just the project name.
        if (parent == null || parent.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Works on a copy so parent keeps its order; reversing the copy and taking its first three
        // picks the last three nodes.
        List<Organization.DataBean> copy = new ArrayList<>(parent);
        Collections.reverse(copy);
        List<Organization.DataBean> list = copy.subList(0, copy.size() > 3 ? 3 : copy.size());
        // Reversing the subList view restores their original order. Example: parent [A,B,C,D,E]
        // with project P gives copy [E,D,C,B,A], sublist [E,D,C], reversed [C,D,E], so "C / D / E
        // / P"; parent [A] gives "A / P".
        Collections.reverse(list);
        for (Organization.DataBean b : list) {
            sb.append(b.getName()).append(" / ");
        }
        sb.append(project);
        return sb.toString();
    }

    public static final Creator<MyJobs> CREATOR = new Creator<MyJobs>() {
        @Override
        public MyJobs createFromParcel(Parcel source) {
            return new MyJobs(source);
        }

        @Override
        public MyJobs[] newArray(int size) {
            return new MyJobs[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.job_id);
        dest.writeString(this.project_code);
        dest.writeString(this.project);
        dest.writeString(this.role_code);
        dest.writeString(this.role);
        dest.writeString(this.qr_code);
        // Booleans go in as bytes 1 or 0 in the order can_edit, manager, system_head, keeper,
        // which differs from the field declaration order; the constructor reads them back in this
        // same order.
        dest.writeByte(this.can_edit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.manager ? (byte) 1 : (byte) 0);
        dest.writeByte(this.system_head ? (byte) 1 : (byte) 0);
        dest.writeByte(this.keeper ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.pending_staff);
        dest.writeList(this.parent);
        dest.writeString(this.level_code);
    }

    protected MyJobs(Parcel in) {
        this.job_id = in.readInt();
        this.project_code = in.readString();
        this.project = in.readString();
        this.role_code = in.readString();
        this.role = in.readString();
        this.qr_code = in.readString();
        this.can_edit = in.readByte() != 0;
        this.manager = in.readByte() != 0;
        this.system_head = in.readByte() != 0;
        this.keeper = in.readByte() != 0;
        this.pending_staff = in.createTypedArrayList(PendingStaff.CREATOR);
        this.parent = new ArrayList<>();
        // Reads into a fresh list with DataBean's class loader; a null parent written above comes
        // back as an empty list, which getCrumbs treats the same as null.
        in.readList(this.parent, Organization.DataBean.class.getClassLoader());
        this.level_code = in.readString();
    }

    /**
     * Holds a pending staff member's name and mobile; only the name has accessors, and the two
     * strings are parceled name first.
     */
    public static class PendingStaff implements Parcelable {
        private String pending_staff_name;
        private String pending_staff_mobile;

        public String getPending_staff_name() {
            return pending_staff_name;
        }

        public void setPending_staff_name(String pending_staff_name) {
            this.pending_staff_name = pending_staff_name;
        }

        /**
         * Lets MyJobs rebuild its pending_staff list through createTypedArrayList.
         */
        public static final Creator<PendingStaff> CREATOR = new Creator<PendingStaff>() {
            @Override
            public PendingStaff createFromParcel(Parcel source) {
                return new PendingStaff(source);
            }

            @Override
            public PendingStaff[] newArray(int size) {
                return new PendingStaff[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pending_staff_name);
            dest.writeString(this.pending_staff_mobile);
        }

        public PendingStaff() {
        }

        protected PendingStaff(Parcel in) {
            this.pending_staff_name = in.readString();
            this.pending_staff_mobile = in.readString();
        }
    }
}
