package com.norronex.http.response;

import java.util.List;

/**
 * The personal step ranking: the ranking list, the cover, and the staff member's own entry.
 */
public class PrivateStepResult {
    private String staffCover;
    private List<RankingListBean> rankingList;
    private StaffInfoBean staffInfo;

    public String getStaffCover() {
        return staffCover;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public StaffInfoBean getStaffInfo() {
        return staffInfo;
    }

    /**
     * The staff member's own entry. ranking 0 means not ranked; myLike 1 means liked by the staff
     * member.
     */
    public static class StaffInfoBean {
        private int staffId;
        private String fullname;
        private String avatarUrl;
        private long stepNumber;
        private int ranking;
        private int likes;
        private int myLike;

        public int getStaffId() {
            return staffId;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public long getStepNumber() {
            return stepNumber;
        }

        public int getRanking() {
            return ranking;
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
    }
}
