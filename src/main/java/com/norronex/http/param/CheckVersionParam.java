/*
 * Builds a GET request for the latest app package. onInitApi fixes the endpoint path and sets os
 * and app_type to 1, and callers add version and a hotfix value of 0 or 1 through the constants.
 */
package com.norronex.http.param;

public class CheckVersionParam extends BaseGetParam {
    public static final int APP_TYPE_NORRONEX = 1;
    public static final int NOT_HOT_FIX = 0;
    public static final int HOT_FIX = 1;
    public static final int OS_TYPE_ANDROID = 1;

    @Override
    public void onInitApi() {
        api = "api/norronex/app_package/latest";
        setOs(OS_TYPE_ANDROID);
        setAppType(APP_TYPE_NORRONEX);
    }

    private void setOs(int osType) {
        setParamValue("os", osType);
    }

    private void setAppType(int appType) {
        setParamValue("app_type", appType);
    }

    public void setVesion(int version) {
        setParamValue("version", version);
    }

    public void setHotfix(int hotfix) {
        setParamValue("hotfix", hotfix);
    }

}
