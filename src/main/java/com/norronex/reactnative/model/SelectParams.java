/*
 * Parcelable carrier for a selected project, house and building plus a list of selected houses and
 * a message, so the selection can travel between Android components in an Intent or Bundle. Plain
 * getters and setters expose each field. writeToParcel flattens the object and the Parcel
 * constructor rebuilds it.
 */
package com.norronex.reactnative.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectParams implements Parcelable {

    String selectProjectCode;

    String selectProjectName;

    String selectHouseName;

    String selectHouseCode;

    String selectBuildingName;

    ArrayList<String> selectedHouseList;

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSelectProjectCode() {
        return selectProjectCode;
    }

    public void setSelectProjectCode(String selectProjectCode) {
        this.selectProjectCode = selectProjectCode;
    }

    public String getSelectProjectName() {
        return selectProjectName;
    }

    public void setSelectProjectName(String selectProjectName) {
        this.selectProjectName = selectProjectName;
    }

    public String getSelectHouseName() {
        return selectHouseName;
    }

    public void setSelectHouseName(String selectHouseName) {
        this.selectHouseName = selectHouseName;
    }

    public String getSelectHouseCode() {
        return selectHouseCode;
    }

    public void setSelectHouseCode(String selectHouseCode) {
        this.selectHouseCode = selectHouseCode;
    }

    public String getSelectBuildingName() {
        return selectBuildingName;
    }

    public void setSelectBuildingName(String selectBuildingName) {
        this.selectBuildingName = selectBuildingName;
    }

    public ArrayList<String> getSelectedHouseList() {
        return selectedHouseList;
    }

    public void setSelectedHouseList(ArrayList<String> selectedHouseList) {
        this.selectedHouseList = selectedHouseList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional: this write order must match the read order in the Parcel
        // constructor exactly, or every later field is read into the wrong place.
        dest.writeString(this.selectProjectCode);
        dest.writeString(this.selectProjectName);
        dest.writeString(this.selectHouseName);
        dest.writeString(this.selectHouseCode);
        dest.writeString(this.selectBuildingName);
        // A null list is written as a marker and read back as null by createStringArrayList.
        dest.writeStringList(this.selectedHouseList);
        dest.writeString(this.message);
    }

    public SelectParams() {
    }

    protected SelectParams(Parcel in) {
        // Reads in the same order as writeToParcel: five strings, then the list, then message.
        this.selectProjectCode = in.readString();
        this.selectProjectName = in.readString();
        this.selectHouseName = in.readString();
        this.selectHouseCode = in.readString();
        this.selectBuildingName = in.readString();
        this.selectedHouseList = in.createStringArrayList();
        this.message = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<SelectParams> CREATOR = new Parcelable.Creator<SelectParams>() {
        @Override
        public SelectParams createFromParcel(Parcel source) {
            return new SelectParams(source);
        }

        @Override
        public SelectParams[] newArray(int size) {
            return new SelectParams[size];
        }
    };
}
