/*
 * Pass flag plus message; an unfilled flag reads false, the same as a failed pass.
 */
package com.norronex.retrofit.result.faceid;

public class FaceIdUploadResult {
    private boolean pass;
    private String msg;

    public boolean isPass() {
        return pass;
    }

    public String getMsg() {
        return msg;
    }
}
