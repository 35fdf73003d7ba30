/*
 * Holds version info with an int versionCode, a versionName, an int updateType, a description and
 * a package URL, all read-only; comparing versionCode is left to callers.
 */
package com.norronex.retrofit.result;

public class CheckVersionResult {
    private int versionCode;
    private String versionName;
    private int updateType;
    private String description;
    private String packageUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
