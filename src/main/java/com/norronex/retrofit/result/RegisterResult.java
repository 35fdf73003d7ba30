/*
 * Has the same three fields and getters as LoginResult: an access token, a refresh token and a
 * long expires value.
 */
package com.norronex.retrofit.result;

public class RegisterResult {
    private String accessToken;
    private String refreshToken;
    private long expires;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpires() {
        return expires;
    }
}
