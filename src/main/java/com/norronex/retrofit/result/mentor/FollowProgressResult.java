/*
 * Follow-up state with a type, three long times (start, planned end, now), a reply id and two
 * texts; the class does not fix the time unit, and unset longs read 0.
 */
package com.norronex.retrofit.result.mentor;

public class FollowProgressResult {
    private String type;
    private long startTime;
    private long planEndTime;
    private long nowTime;
    private int replyId;
    private String words;
    private String tips;

    public String getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getWords() {
        return words;
    }

    public String getTips() {
        return tips;
    }
}
