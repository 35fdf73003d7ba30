/*
 * Holds a handover action with a record id, an int action code, a new keeper id and an opinion;
 * the int fields are 0 when never set.
 */
package com.norronex.retrofit.param;

public class HandoverActionParam {
    private int id;
    private int action;
    private int newKeeperId;
    private String opinion;

    public void setId(int id) {
        this.id = id;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setNewKeeperId(int newKeeperId) {
        this.newKeeperId = newKeeperId;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
