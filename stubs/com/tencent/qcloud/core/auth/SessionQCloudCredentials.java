// Stand-in for Tencent QCloud's SessionQCloudCredentials: temporary key, secret and token with their time span.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public final String secretId;
    public final String secretKey;
    public final String token;
    public final Long beginTime;
    public final Long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, Long beginTime, Long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.beginTime = beginTime;
        this.expiredTime = expiredTime;
    }
}
