/*
 * Carries one receipt's amount, project, house and contact between screens as a Parcelable. The
 * seven fields travel as one long followed by six strings. writeToParcel and the Parcel
 * constructor must list them in the same order, because a Parcel holds no field names and a
 * mismatch would swap values without any error.
 */
package com.norronex.activity.receipt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a receipt screen hands to the payment detail screen: the amount in cents, where and for
 * whom.
 */
public class ReceiptBean implements Parcelable {

    /**
     * For example, 1250 stands for 12.50.
     */
    private long totalMoneyValue;
    private String projectName;
    private String projectCode;
    private String houseName;
    private String houseCode;
    private String contactName;
    private String contactPhone;

    /**
     * The parameters follow the parcel's write order, which lets the Parcel constructor pass its
     * reads straight through.
     */
    public ReceiptBean(long totalMoneyValue, String projectName, String projectCode, String houseName,
                       String houseCode, String contactName, String contactPhone) {
        this.totalMoneyValue = totalMoneyValue;
        this.projectName = projectName;
        this.projectCode = projectCode;
        this.houseName = houseName;
        this.houseCode = houseCode;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
    }

    protected ReceiptBean(Parcel in) {
        // Arguments are evaluated left to right, so each readString takes the next string in the
        // order writeToParcel wrote them.
        this(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    public long getTotalMoneyValue() {
        return totalMoneyValue;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * flags is not used, since the fields are only primitives and strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalMoneyValue);
        dest.writeString(projectName);
        dest.writeString(projectCode);
        dest.writeString(houseName);
        dest.writeString(houseCode);
        dest.writeString(contactName);
        dest.writeString(contactPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild ReceiptBean objects and arrays from a Parcel.
     */
    public static final Creator<ReceiptBean> CREATOR = new Creator<ReceiptBean>() {
        @Override
        public ReceiptBean createFromParcel(Parcel in) {
            return new ReceiptBean(in);
        }

        @Override
        public ReceiptBean[] newArray(int size) {
            return new ReceiptBean[size];
        }
    };
}
