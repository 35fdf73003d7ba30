package com.norronex.entity.register;

/**
 * The tokens that the older registration answers with.
 */
public class RegisterResultOLD {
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
