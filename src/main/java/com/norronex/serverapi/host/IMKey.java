/*
 * Reuses the BaseHost environment switch to pick an IM app key instead of a URL. Stage returns the
 * test key, so only production differs.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取IM Key
 */
public class IMKey extends BaseHost {
    @Override
    protected String getStageHost() {
        return getTestHost();
    }

    @Override
    protected String getProHost() {
        return "YOUR_PRO_IM_APP_KEY";
    }

    @Override
    protected String getTestHost() {
        return "YOUR_TEST_IM_APP_KEY";
    }

}
