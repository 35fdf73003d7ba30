/*
 * Holds one row of the created and approval lists. Unlike the copied-to-me row, its status is text
 * with its own colour string and cannot be changed after parsing.
 */
package com.norronex.activity.keeper.housekeepertransfer;

/**
 * One row of the "my create" and "my approve" handover lists.
 */
public class WorkFlowSubResult {
    private int keeper_handover_id;
    /**
     * Reads 0 when the response omits it.
     */
    private int approve_id;
    private String title;
    private String type_name;
    private String initiate_time;
    private String handover_time;
    private String avatar_url;
    /**
     * Shown as text; its colour comes from status_color.
     */
    private String status;
    private String status_color;

    public int getKeeper_handover_id() {
        return keeper_handover_id;
    }

    public int getApprove_id() {
        return approve_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getInitiate_time() {
        return initiate_time;
    }

    public String getHandover_time() {
        return handover_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_color() {
        return status_color;
    }
}
