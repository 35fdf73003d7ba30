/*
 * Holds a cover string, a ranking list and a history list, with plain getters and setters and no
 * logic of its own; it does not extend Response.
 */
package com.norronex.http.response;

import java.util.List;

public class DeptStaffResult {
    private String cover;
    /**
     * Elements are RankingListBean as resolved in this package; the getter returns the stored list
     * itself, so changes a caller makes to it show up here.
     */
    private List<RankingListBean> rankingList;
    private List<HListBean> historyList;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingListBean> rankingList) {
        this.rankingList = rankingList;
    }

    public List<HListBean> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<HListBean> historyList) {
        this.historyList = historyList;
    }

    /**
     * One history entry: an int step count, a diary string and a long time value, each stored as
     * given with no checks.
     */
    public static class HListBean {
        private int stepNumber;

        private String diary;

        private long time;

        public int getStepNumber() {
            return stepNumber;
        }

        public void setStepNumber(int stepNumber) {
            this.stepNumber = stepNumber;
        }

        public String getDiary() {
            return diary;
        }

        public void setDiary(String diary) {
            this.diary = diary;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
