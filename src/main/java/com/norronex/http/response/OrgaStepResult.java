/*
 * Holds a department cover string and a ranking list of departments, each with codes, a name, a
 * staff count, an int rate, a step total, likes and a myLike value. Only the nested
 * RankingListBean is Parcelable, so single entries or the ranking list can pass through a Parcel
 * while the outer object cannot.
 */
package com.norronex.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrgaStepResult {

    private String deptCover;
    private List<RankingListBean> rankingList;

    public String getDeptCover() {
        return deptCover;
    }

    public void setDeptCover(String deptCover) {
        this.deptCover = deptCover;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingListBean> rankingList) {
        this.rankingList = rankingList;
    }

    /**
     * Its only constructor takes a Parcel and is protected, so code outside this package and its
     * subclasses gets new instances through CREATOR.
     */
    public static class RankingListBean implements Parcelable {

        private String serviceLineCode;
        private String deptCode;
        private String deptName;
        /**
         * deptStaffCount and stepNumber are long while deptStaffRate, likes and myLike are int;
         * the Parcel read and write calls for each must match these types.
         */
        private long deptStaffCount;
        private int deptStaffRate;
        private long stepNumber;
        private int likes;
        private int myLike;

        /**
         * Reads the eight fields in exactly the order and types writeToParcel writes them: three
         * strings, a long, an int, a long and two ints. Reading an int where a long was written
         * would shift every later value.
         */
        protected RankingListBean(Parcel in) {
            serviceLineCode = in.readString();
            deptCode = in.readString();
            deptName = in.readString();
            deptStaffCount = in.readLong();
            deptStaffRate = in.readInt();
            stepNumber = in.readLong();
            likes = in.readInt();
            myLike = in.readInt();
        }

        /**
         * Parcel calls this to rebuild entries, for example when a typed list of them is read
         * back.
         */
        public static final Creator<RankingListBean> CREATOR = new Creator<RankingListBean>() {
            @Override
            public RankingListBean createFromParcel(Parcel in) {
                return new RankingListBean(in);
            }

            @Override
            public RankingListBean[] newArray(int size) {
                return new RankingListBean[size];
            }
        };

        public String getServiceLineCode() {
            return serviceLineCode;
        }

        public void setServiceLineCode(String serviceLineCode) {
            this.serviceLineCode = serviceLineCode;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public long getDeptStaffCount() {
            return deptStaffCount;
        }

        public void setDeptStaffCount(long deptStaffCount) {
            this.deptStaffCount = deptStaffCount;
        }

        public int getDeptStaffRate() {
            return deptStaffRate;
        }

        public void setDeptStaffRate(int deptStaffRate) {
            this.deptStaffRate = deptStaffRate;
        }

        public long getStepNumber() {
            return stepNumber;
        }

        public void setStepNumber(long stepNumber) {
            this.stepNumber = stepNumber;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getMyLike() {
            return myLike;
        }

        public void setMyLike(int myLike) {
            this.myLike = myLike;
        }

        /**
         * Returns 0 since only strings and numbers are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(serviceLineCode);
            dest.writeString(deptCode);
            dest.writeString(deptName);
            dest.writeLong(deptStaffCount);
            dest.writeInt(deptStaffRate);
            dest.writeLong(stepNumber);
            dest.writeInt(likes);
            dest.writeInt(myLike);
        }
    }


}
