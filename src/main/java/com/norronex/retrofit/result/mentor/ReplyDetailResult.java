/*
 * Detail of one reply: who and what it concerns, its result with an icon, the chosen evaluation
 * option, start and planned end times as longs, and free text. Unlike ReplyPreparedResult it has
 * no nowTime and adds leader, result and evaluation fields. Unset longs read 0 and unset strings
 * null.
 */
package com.norronex.retrofit.result.mentor;

public class ReplyDetailResult {
    private String title;
    private String avatarUrl;
    private String tutorName;
    private String projectName;
    private String leaderName;
    private String result;
    private String resultIcon;
    private String evaluationOption;
    private long startTime;
    private long planEndTime;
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

    public String getLeaderName() {
        return leaderName;
    }

    public String getResult() {
        return result;
    }

    public String getResultIcon() {
        return resultIcon;
    }

    public String getEvaluationOption() {
        return evaluationOption;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getPlanEndTime() {
        return planEndTime;
    }

    public String getWords() {
        return words;
    }
}
