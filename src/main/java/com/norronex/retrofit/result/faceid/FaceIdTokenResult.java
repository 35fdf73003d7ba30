/*
 * Carries one token string; nothing here assigns it, so it reads null until filled.
 */
package com.norronex.retrofit.result.faceid;

public class FaceIdTokenResult {
    private String token;

    public String getToken() {
        return token;
    }
}
