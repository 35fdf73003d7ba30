/*
 * Maps environments to the shared gateway URLs for Galaxy calls. Stage uses gateway-test, and dev
 * falls back to the SIT URL.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取Galaxy Host
 */
public class GalaxyHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://gateway.app.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://gateway-sit.app.example/";
    }

    @Override
    protected String getStageHost() {
        return "https://gateway-test.app.example/";
    }

}
