/*
 * Reply that tells where uploads go and holds the temporary credentials for them. The credentials
 * sit two levels down, so callers reach the keys through getUpload_token().getCredentials().
 * Nothing here fills defaults, so any level can be null when the reply leaves it out.
 */
package com.norronex.http.response;

/**
 * Upload settings and temporary credentials, used for both the Ali OSS and the Tencent COS
 * uploads.
 */
public class ALiTokenResponse {
    private String bucket;
    private String endpoint;
    private String domain;
    private UploadTokenBean upload_token;

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDomain() {
        return domain;
    }

    public UploadTokenBean getUpload_token() {
        return upload_token;
    }

    public static class UploadTokenBean {
        private CredentialsBean credentials;

        public CredentialsBean getCredentials() {
            return credentials;
        }

        public static class CredentialsBean {
            private String accessKeyId;
            private String accessKeySecret;
            private String securityToken;
            /**
             * The expiry is held twice, as text in expiration and as a number in expiredTime;
             * nothing here checks that the two agree.
             */
            private String expiration;
            /**
             * startTime and expiredTime are plain longs, and this class does not fix their unit.
             */
            private long expiredTime;
            private long startTime;

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public String getAccessKeySecret() {
                return accessKeySecret;
            }

            public String getSecurityToken() {
                return securityToken;
            }

            public String getExpiration() {
                return expiration;
            }

            public long getExpiredTime() {
                return expiredTime;
            }

            public long getStartTime() {
                return startTime;
            }
        }
    }
}
