/*
 * Read-only holder for a mentoring request record: text fields for the request, two lists of
 * people, the process steps and the action buttons. The people lists reuse HandoverPersonResult,
 * so each entry can be parcelled. ProcessBean and ButtonBean are this class's own nested types,
 * distinct from those in HandoverDetailResult even where the fields match, and this ButtonBean
 * also carries a color. Nothing here sets a field, so unset strings and lists read null.
 */
package com.norronex.retrofit.result.mentor;

import com.norronex.retrofit.result.handover.HandoverPersonResult;

import java.util.List;

public class MentorDetailResult {
    private String title;
    private String applyNo;
    private String creator;
    private String learner;
    private String tutor;
    private String oldTutor;
    private String newTutor;
    private String projectName;
    /**
     * Kept as a string; not parsed into a time here.
     */
    private String planFollowTime;
    private String reasonDetail;
    private String exitReason;
    private String exitReasonDetail;
    /**
     * Approvers and copied persons are separate lists of the same type; either may be null.
     */
    private List<HandoverPersonResult> approvers;
    private List<HandoverPersonResult> ccPerson;
    private List<ProcessBean> process;
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public String getCreator() {
        return creator;
    }

    public String getLearner() {
        return learner;
    }

    public String getTutor() {
        return tutor;
    }

    public String getOldTutor() {
        return oldTutor;
    }

    public String getNewTutor() {
        return newTutor;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getPlanFollowTime() {
        return planFollowTime;
    }

    public String getReasonDetail() {
        return reasonDetail;
    }

    public String getExitReason() {
        return exitReason;
    }

    public String getExitReasonDetail() {
        return exitReasonDetail;
    }

    public List<HandoverPersonResult> getApprovers() {
        return approvers;
    }

    public List<HandoverPersonResult> getCcPerson() {
        return ccPerson;
    }

    public List<ProcessBean> getProcess() {
        return process;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    /**
     * Same four string fields as HandoverDetailResult.ProcessBean, but a separate type, so neither
     * can be passed where the other is expected.
     */
    public static class ProcessBean {
        private String title;
        private String content;
        private String status;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Like the handover button, with an added color string that stays unparsed.
     */
    public static class ButtonBean {
        private String text;
        private String color;
        private String action;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getAction() {
            return action;
        }
    }
}
