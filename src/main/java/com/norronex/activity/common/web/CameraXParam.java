/*
 * Holds capture options and implements Parcelable so they can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order (int,
 * byte, byte, int, byte, byte, byte), so adding a field means changing both. getSize clamps on
 * read, so the stored value may lie outside the range it reports.
 */
package com.norronex.activity.common.web;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraXParam implements Parcelable {

    /**
     * The default 0 is never returned as is; getSize reports it as 1.
     */
    private int size = 0;
    private boolean notSavePic;
    private boolean notShowQRCode;
    private int projectType = 1;
    private boolean isOnlyTakePhoto;
    private boolean canSelectAllPhoto;   //可以从相册选择所有类型图片
    private boolean showFrontCamera;  //是否显示前置摄像头按钮

    public CameraXParam() {
    }

    /**
     * canSelectAllPhoto is not a parameter, so it stays false unless setCanSelectAllPhoto is
     * called.
     */
    public CameraXParam(int size, boolean notSavePic, boolean notShowQRCode, int projectType, boolean isOnlyTakePhoto, boolean showFrontCamera) {
        this.size = size;
        this.notSavePic = notSavePic;
        this.notShowQRCode = notShowQRCode;
        this.projectType = projectType;
        this.isOnlyTakePhoto = isOnlyTakePhoto;
        this.showFrontCamera = showFrontCamera;
    }


    /**
     * Clamps to the range 1 to 9 without changing the field: 12 yields 9, 0 or -3 yields 1, and 5
     * yields 5.
     */
    public int getSize() {
        if (size > 9)
            return 9;
        if (size < 1)
            return 1;

        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isNotSavePic() {
        return notSavePic;
    }

    public void setNotSavePic(boolean notSavePic) {
        this.notSavePic = notSavePic;
    }

    public boolean isNotShowQRCode() {
        return notShowQRCode;
    }

    public void setNotShowQRCode(boolean notShowQRCode) {
        this.notShowQRCode = notShowQRCode;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public boolean isOnlyTakePhoto() {
        return isOnlyTakePhoto;
    }

    public void setOnlyTakePhoto(boolean onlyTakePhoto) {
        isOnlyTakePhoto = onlyTakePhoto;
    }

    public boolean isCanSelectAllPhoto() {
        return canSelectAllPhoto;
    }

    public void setCanSelectAllPhoto(boolean canSelectAllPhoto) {
        this.canSelectAllPhoto = canSelectAllPhoto;
    }

    public boolean isShowFrontCamera() {
        return showFrontCamera;
    }

    public void setShowFrontCamera(boolean showFrontCamera) {
        this.showFrontCamera = showFrontCamera;
    }

    /**
     * Read order must match writeToParcel; each boolean comes back true for any nonzero byte.
     */
    protected CameraXParam(Parcel in) {
        size = in.readInt();
        notSavePic = in.readByte() != 0;
        notShowQRCode = in.readByte() != 0;
        projectType = in.readInt();
        isOnlyTakePhoto = in.readByte() != 0;
        canSelectAllPhoto = in.readByte() != 0;
        showFrontCamera = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw field is written, not getSize(), so an out-of-range value survives the round
        // trip and is clamped again on read.
        dest.writeInt(size);
        dest.writeByte((byte) (notSavePic ? 1 : 0));
        dest.writeByte((byte) (notShowQRCode ? 1 : 0));
        dest.writeInt(projectType);
        dest.writeByte((byte) (isOnlyTakePhoto ? 1 : 0));
        dest.writeByte((byte) (canSelectAllPhoto ? 1 : 0));
        dest.writeByte((byte) (showFrontCamera ? 1 : 0));
    }

    /**
     * Required by Parcelable; Android looks up this static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<CameraXParam> CREATOR = new Creator<CameraXParam>() {
        @Override
        public CameraXParam createFromParcel(Parcel in) {
            return new CameraXParam(in);
        }

        @Override
        public CameraXParam[] newArray(int size) {
            return new CameraXParam[size];
        }
    };
}
