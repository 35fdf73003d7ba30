/*
 * Holds filters for a post overview: a name, page and perPage values and five string lists for
 * certificate need, status, company, project and role codes. It implements Parcelable so it can be
 * written into a Parcel and rebuilt; writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel stores values by position with no names.
 * Adding a field means adding it at the same point in both. CREATOR is the factory Android looks
 * up to recreate instances and arrays.
 */
package com.norronex.retrofit.param;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetPostOverviewParam implements Parcelable {
    private String name;
    private int page;
    private int perPage;
    private List<String> isNeedCertificates;
    private List<String> status;
    private List<String> companyCodes;
    private List<String> projectCodes;
    private List<String> roleCodes;

    public void setName(String name) {
        this.name = name;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public List<String> getIsNeedCertificates() {
        return isNeedCertificates;
    }

    public void setIsNeedCertificates(List<String> isNeedCertificates) {
        this.isNeedCertificates = isNeedCertificates;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setCompanyCodes(List<String> companyCodes) {
        this.companyCodes = companyCodes;
    }

    public void setProjectCodes(List<String> projectCodes) {
        this.projectCodes = projectCodes;
    }

    public void setRoleCodes(List<String> roleCodes) {
        this.roleCodes = roleCodes;
    }

    @Override
    public int describeContents() {
        // 0 means the written content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.page);
        dest.writeInt(this.perPage);
        // writeStringList accepts a null list and createStringArrayList returns null for it, so
        // unset lists come back as null after the round trip.
        dest.writeStringList(this.isNeedCertificates);
        dest.writeStringList(this.status);
        dest.writeStringList(this.companyCodes);
        dest.writeStringList(this.projectCodes);
        dest.writeStringList(this.roleCodes);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public GetPostOverviewParam() {
    }

    protected GetPostOverviewParam(Parcel in) {
        this.name = in.readString();
        this.page = in.readInt();
        this.perPage = in.readInt();
        // Read back as ArrayList, so after unparceling each list is a mutable ArrayList whatever
        // List type was originally set.
        this.isNeedCertificates = in.createStringArrayList();
        this.status = in.createStringArrayList();
        this.companyCodes = in.createStringArrayList();
        this.projectCodes = in.createStringArrayList();
        this.roleCodes = in.createStringArrayList();
    }

    public static final Creator<GetPostOverviewParam> CREATOR = new Creator<GetPostOverviewParam>() {
        @Override
        public GetPostOverviewParam createFromParcel(Parcel source) {
            return new GetPostOverviewParam(source);
        }

        @Override
        public GetPostOverviewParam[] newArray(int size) {
            return new GetPostOverviewParam[size];
        }
    };
}
