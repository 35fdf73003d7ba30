/*
 * Pairs an app name with an app id and treats two instances as equal when the name followed by the
 * id gives the same string.
 */
package com.norronex.activity.common.checkin;

public class BlackApplication {
    private String appName;
    private String appId;

    public BlackApplication(String appName, String appId) {
        this.appName = appName;
        this.appId = appId;
    }

    public BlackApplication() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "BlackApplication{" +
                "appName='" + appName + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Built from the same concatenation that equals compares, so equal objects get equal
        // hashes; a null field takes part as the text "null".
        return (this.appName + this.appId).hashCode();
    }

    @Override
    public boolean equals(Object object) {
        if(object instanceof BlackApplication){
            return (this.appName + this.appId).equals(((BlackApplication) object).appName + ((BlackApplication) object).appId);
        }else {
            // For any other type this falls back to identity, which is false for an object that is
            // not this instance.
            return super.equals(object);
        }
    }
}
