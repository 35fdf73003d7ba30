/*
 * JSON body for a token refresh. Gson's SerializedName maps each field to a snake_case key.
 * grant_type is fixed to refresh_token, and only the refresh token varies, set through the
 * constructor.
 */
package com.norronex.http.param;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenParam extends BasePostJsonParam {
    @SerializedName("grant_type")
    private String grantType = "refresh_token";

    @SerializedName("client_id")
    private String clientId = "YOUR_CLIENT_ID";

    @SerializedName("client_secret")
    private String clientSecret = "YOUR_CLIENT_SECRET";

    @SerializedName("refresh_token")
    private String refreshToken;

    public RefreshTokenParam(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
