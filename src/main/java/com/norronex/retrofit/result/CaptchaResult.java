/*
 * Carries one picture URL string, read through its getter.
 */
package com.norronex.retrofit.result;

public class CaptchaResult {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
