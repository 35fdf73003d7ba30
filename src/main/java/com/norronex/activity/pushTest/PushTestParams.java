package com.norronex.activity.pushTest;

/**
 * Body of the test-push request: who asks and which push id the test message goes to.
 */
public class PushTestParams {
    private int staffId;
    private String pushId;

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
