/*
 * Describes one person (staff id, names, contact, avatar, job, grids), read from JSON through
 * Gson's @SerializedName keys and carried between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores values without names; CREATOR rebuilds objects through that constructor. The
 * nested GridItem follows the same pattern and is written as a typed list inside the person. rmJob
 * and addIcon have setters, so they can change after loading, and both travel through the Parcel.
 */
package com.norronex.retrofit.result.handover;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HandoverPersonResult implements Parcelable {
    /**
     * Gson reads the JSON key staff_id into this field; the other annotated fields map their
     * snake_case keys the same way.
     */
    @SerializedName("staff_id")
    private int staffId;
    private String name;
    private String mobile;
    private String nickname;
    @SerializedName("avatar_url")
    private String avatarUrl;
    private String description;
    @SerializedName("rm_job")
    private String rmJob;
    @SerializedName("tutor_manage_id")
    private int tutorManageId;
    private boolean have_public_account;
    @SerializedName("grid_names")
    private String gridNames;
    @SerializedName("grid_codes")
    private String gridCodes;
    private List<GridItem> grid;
    /**
     * Has a setter and is parcelled, so a value set locally survives passing the object through a
     * Parcel.
     */
    private int addIcon;

    /**
     * Leaves every field at its default: strings and grid null, ints 0, the flag false.
     */
    public HandoverPersonResult() {
    }

    /**
     * Fills only five fields; the rest keep their defaults. Parameter order is mobile, nickname,
     * name, staffId, avatarUrl, which differs from the field order.
     */
    public HandoverPersonResult(String mobile, String nickname, String name, int staffId, String avatarUrl) {
        this.mobile = mobile;
        this.nickname = nickname;
        this.name = name;
        this.staffId = staffId;
        this.avatarUrl = avatarUrl;
    }

    public int getStaffId() {
        return staffId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getRmJob() {
        return rmJob;
    }

    public void setRmJob(String rmJob) {
        this.rmJob = rmJob;
    }

    public int getTutorManageId() {
        return tutorManageId;
    }

    public boolean isHave_public_account() {
        return have_public_account;
    }

    public String getGridNames() {
        return gridNames;
    }

    public String getGridCodes() {
        return gridCodes;
    }

    public List<GridItem> getGrid() {
        return grid;
    }

    public int getAddIcon() {
        return addIcon;
    }

    public void setAddIcon(int addIcon) {
        this.addIcon = addIcon;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor: int, six strings, int, byte, two
        // strings, list, int.
        dest.writeInt(this.staffId);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.description);
        dest.writeString(this.rmJob);
        dest.writeInt(this.tutorManageId);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.have_public_account ? (byte) 1 : (byte) 0);
        dest.writeString(this.gridNames);
        dest.writeString(this.gridCodes);
        // A null list is written as length -1 and read back as null, so a missing grid stays null
        // after the round trip.
        dest.writeTypedList(this.grid);
        dest.writeInt(this.addIcon);
    }

    /**
     * Reads in exactly the write order; a new field must be added at the same position in both
     * methods, or every later value is read from the wrong place.
     */
    protected HandoverPersonResult(Parcel in) {
        this.staffId = in.readInt();
        this.name = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.avatarUrl = in.readString();
        this.description = in.readString();
        this.rmJob = in.readString();
        this.tutorManageId = in.readInt();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.have_public_account = in.readByte() != 0;
        this.gridNames = in.readString();
        this.gridCodes = in.readString();
        // Builds each element through GridItem.CREATOR.
        this.grid = in.createTypedArrayList(GridItem.CREATOR);
        this.addIcon = in.readInt();
    }

    /**
     * Android finds this field by name to recreate objects, so it must stay public static final
     * and named CREATOR.
     */
    public static final Creator<HandoverPersonResult> CREATOR = new Creator<HandoverPersonResult>() {
        @Override
        public HandoverPersonResult createFromParcel(Parcel source) {
            return new HandoverPersonResult(source);
        }

        @Override
        public HandoverPersonResult[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new HandoverPersonResult[size];
        }
    };

    /**
     * A grid's code and name, parcelled as two strings in the order code, then name.
     */
    public static class GridItem implements Parcelable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        /**
         * Leaves code and name null.
         */
        public GridItem() {
        }

        /**
         * Reads code, then name, mirroring writeToParcel.
         */
        protected GridItem(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<GridItem> CREATOR = new Creator<GridItem>() {
            @Override
            public GridItem createFromParcel(Parcel source) {
                return new GridItem(source);
            }

            @Override
            public GridItem[] newArray(int size) {
                return new GridItem[size];
            }
        };
    }
}
