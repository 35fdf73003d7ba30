/*
 * Reply describing the newest release: its version code and name, package address, release notes
 * and update type.
 */
package com.norronex.http.response;

/**
 * The newest app version. updateType 1 means the update is forced.
 */
public class CheckVersionResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * A long, so comparing it with the installed app's version code needs no narrowing.
         */
        private long versionCode;
        private String versionName;
        private String packageUrl;
        private String description;
        private int updateType;

        public long getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getUpdateType() {
            return updateType;
        }
    }
}
