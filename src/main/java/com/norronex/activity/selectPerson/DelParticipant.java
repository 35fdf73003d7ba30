package com.norronex.activity.selectPerson;

/**
 * Body of the participant delete request: the participant row's id, its staffId and the schedule's
 * enterpriseCode.
 */
public class DelParticipant {
    public int id;
    public int staffId;
    public String enterpriseCode;

    public DelParticipant(int id, int staffId, String enterpriseCode) {
        this.id = id;
        this.staffId = staffId;
        this.enterpriseCode = enterpriseCode;
    }
}
