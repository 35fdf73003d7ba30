/*
 * Data for preparing a reply: title, avatar, tutor and project names, start, planned end and now
 * times as longs, and free text. It shares most fields with ReplyDetailResult but keeps nowTime in
 * place of the result fields; unset longs read 0.
 */
package com.norronex.retrofit.result.mentor;

public class ReplyPreparedResult {
    private String title;
    private String avatarUrl;
    private String tutorName;
    private String projectName;
    private long startTime;
    private long planEndTime;
    private long nowTime;
    private String words;

    public String getTitle() {
        return title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getProjectName() {
        return projectName;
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

    public String getWords() {
        return words;
    }
}
