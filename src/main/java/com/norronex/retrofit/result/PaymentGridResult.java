/*
 * Describes a project by code and name, a selected flag and a list of grids, and each grid carries
 * its own code, name and selected flag. Both levels implement Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. The
 * CREATOR fields call that constructor when Android rebuilds the object. A change to one side must
 * be mirrored on the other, or the fields read back shifted.
 */
package com.norronex.retrofit.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PaymentGridResult implements Parcelable {
    private String project_code;
    private String project_name;
    private boolean projectSelected;
    private List<GridsBean> grids;

    public String getProject_code() {
        return project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public boolean isProjectSelected() {
        return projectSelected;
    }

    public void setProjectSelected(boolean projectSelected) {
        this.projectSelected = projectSelected;
    }

    public List<GridsBean> getGrids() {
        return grids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.project_code);
        dest.writeString(this.project_name);
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.projectSelected ? (byte) 1 : (byte) 0);
        // Each grid is written through its own writeToParcel; a null list is written as a null
        // marker and read back as null.
        dest.writeTypedList(this.grids);
    }

    public PaymentGridResult() {
    }

    protected PaymentGridResult(Parcel in) {
        this.project_code = in.readString();
        this.project_name = in.readString();
        this.projectSelected = in.readByte() != 0;
        // Must come last to match the write order, and uses GridsBean.CREATOR to rebuild each
        // element.
        this.grids = in.createTypedArrayList(GridsBean.CREATOR);
    }

    public static final Creator<PaymentGridResult> CREATOR = new Creator<PaymentGridResult>() {
        @Override
        public PaymentGridResult createFromParcel(Parcel source) {
            return new PaymentGridResult(source);
        }

        @Override
        public PaymentGridResult[] newArray(int size) {
            return new PaymentGridResult[size];
        }
    };

    public static class GridsBean implements Parcelable {
        private String grid_code;
        private String grid_name;
        private boolean selected;

        public String getGrid_code() {
            return grid_code;
        }

        public String getGrid_name() {
            return grid_name;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.grid_code);
            dest.writeString(this.grid_name);
            // Uses the same one-byte encoding as the outer selected flag.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        public GridsBean() {
        }

        protected GridsBean(Parcel in) {
            this.grid_code = in.readString();
            this.grid_name = in.readString();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<GridsBean> CREATOR = new Creator<GridsBean>() {
            @Override
            public GridsBean createFromParcel(Parcel source) {
                return new GridsBean(source);
            }

            @Override
            public GridsBean[] newArray(int size) {
                return new GridsBean[size];
            }
        };
    }
}
