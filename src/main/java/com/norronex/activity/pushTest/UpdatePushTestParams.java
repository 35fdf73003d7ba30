package com.norronex.activity.pushTest;

/**
 * Body of the test-push result: the test's id and "1" when the message came, "0" when it did not.
 */
public class UpdatePushTestParams {
    private String testId;
    private String result;

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
