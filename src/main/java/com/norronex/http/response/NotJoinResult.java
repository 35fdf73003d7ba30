/*
 * Holds two int counts, inDept and notJoinCount, each zero until set, with no logic between them.
 */
package com.norronex.http.response;

public class NotJoinResult {

    private int inDept;
    private int notJoinCount;

    public int getInDept() {
        return inDept;
    }

    public void setInDept(int inDept) {
        this.inDept = inDept;
    }

    public int getNotJoinCount() {
        return notJoinCount;
    }

    public void setNotJoinCount(int notJoinCount) {
        this.notJoinCount = notJoinCount;
    }
}
