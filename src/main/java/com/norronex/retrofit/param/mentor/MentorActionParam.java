/*
 * Holds an action on a record: an int id and action code plus an opinion string; both ints are 0
 * when never set.
 */
package com.norronex.retrofit.param.mentor;

public class MentorActionParam {
    private int id;
    private int action;
    private String opinion;

    public void setId(int id) {
        this.id = id;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
