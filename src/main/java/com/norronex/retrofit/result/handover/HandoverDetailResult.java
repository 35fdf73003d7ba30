/*
 * Read-only holder of a handover record: scalar text fields for the form, a list of picture
 * strings, one flag, and three nested lists for approvers, process steps and buttons. Nothing in
 * the class assigns a field, so every value comes from outside code writing the fields, and any
 * left unset reads null, or false for the flag. The getters return the stored lists themselves,
 * not copies, so a caller that edits one changes what every other caller sees.
 */
package com.norronex.retrofit.result.handover;

import java.util.ArrayList;
import java.util.List;

/**
 * getHandoverDetail 的返回体：交接单内容、审批人、流程和底部按钮。
 */
public class HandoverDetailResult {
    private String title;
    private String applyNo;
    private String oldKeeper;
    private String gridNames;
    private String handoverTime;
    private String reason;
    private String reasonDetail;
    private String newKeeper;
    private String onlineData;
    private String handoverDescription;
    /**
     * Typed as ArrayList, unlike the other lists here, so callers get ArrayList methods without a
     * cast.
     */
    private ArrayList<String> handoverDescriptionPic;
    private boolean chooseNewKeeper;
    /**
     * Approvers reuse HandoverPersonResult, so each entry can be put in a Parcel.
     */
    private List<HandoverPersonResult> approvers;
    private List<ProcessBean> process;
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public String getApplyNo() {
        return applyNo;
    }

    public String getOldKeeper() {
        return oldKeeper;
    }

    public String getGridNames() {
        return gridNames;
    }

    public String getHandoverTime() {
        return handoverTime;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonDetail() {
        return reasonDetail;
    }

    public String getNewKeeper() {
        return newKeeper;
    }

    public String getOnlineData() {
        return onlineData;
    }

    public String getHandoverDescription() {
        return handoverDescription;
    }

    /**
     * Returns the stored list itself; null when no pictures were filled in.
     */
    public ArrayList<String> getHandoverDescriptionPic() {
        return handoverDescriptionPic;
    }

    /**
     * True when the approver must pick the new keeper before passing.
     */
    public boolean isChooseNewKeeper() {
        return chooseNewKeeper;
    }

    /**
     * Null when absent; callers must check before iterating.
     */
    public List<HandoverPersonResult> getApprovers() {
        return approvers;
    }

    public List<ProcessBean> getProcess() {
        return process;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    /**
     * One step of the process list; status and time are kept as strings and are not parsed here.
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
     * action is one of HandoverConstant's operations: pass, reject, callback, termination.
     */
    public static class ButtonBean {
        private String text;
        private String action;

        public String getText() {
            return text;
        }

        /**
         * Returned as stored; it is not checked against any set of values in this class.
         */
        public String getAction() {
            return action;
        }
    }
}
