/*
 * Lists staff on duty as Result entries that implement Parcelable by hand. writeToParcel writes id
 * first and then six strings in a fixed order, the Parcel constructor reads them back in that same
 * order, and CREATOR rebuilds a Result or an array of them from a Parcel.
 */
package com.norronex.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The staff on duty a task can be assigned to, with what each is doing now. A Result goes back to
 * the caller as a Parcelable extra.
 */
public class StaffsOnDutyResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Parcelable {
        /**
         * Adding a field means writing it in writeToParcel and reading it in the constructor at
         * the same position; otherwise every later value is read from the wrong slot.
         */
        private int id;
        private String fullname;
        private String avatarUrl;
        private String job;
        private String workStatus;
        private String taskInProcess;
        private String workTimeInProcess;

        /**
         * The read order must mirror writeToParcel.
         */
        protected Result(Parcel in) {
            id = in.readInt();
            fullname = in.readString();
            avatarUrl = in.readString();
            job = in.readString();
            workStatus = in.readString();
            taskInProcess = in.readString();
            workTimeInProcess = in.readString();
        }

        /**
         * Android finds this field by the name CREATOR; it must stay public, static and final for
         * a Result to be read back from a Parcel.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                // Only allocates the array; its entries stay null until filled.
                return new Result[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getJob() {
            return job;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getTaskInProcess() {
            return taskInProcess;
        }

        public String getWorkTimeInProcess() {
            return workTimeInProcess;
        }

        @Override
        public int describeContents() {
            // 0 means the entry holds no special objects such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(fullname);
            dest.writeString(avatarUrl);
            dest.writeString(job);
            dest.writeString(workStatus);
            dest.writeString(taskInProcess);
            dest.writeString(workTimeInProcess);
        }
    }
}
