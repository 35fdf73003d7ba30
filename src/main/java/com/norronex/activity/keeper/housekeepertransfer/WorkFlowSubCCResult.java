/*
 * Holds one row of the copied-to-me list; setStatus lets the row's read state be changed in place
 * after parsing.
 */
package com.norronex.activity.keeper.housekeepertransfer;

/**
 * One row of the "copied to me" handover list; status 0 is unread.
 */
public class WorkFlowSubCCResult {
    /**
     * Reads 0 when the response omits it.
     */
    private int keeper_handover_id;
    private String title;
    private String type_name;
    private String handover_time;
    private String avatar_url;
    /**
     * Int here, unlike the String status of WorkFlowSubResult.
     */
    private int status;

    public int getKeeper_handover_id() {
        return keeper_handover_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getHandover_time() {
        return handover_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
