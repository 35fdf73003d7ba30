/*
 * Resolves OAuth calls to the shared gateway URLs per environment. Stage uses gateway-test and dev
 * reuses the SIT gateway.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Oauth Host
 */
public class OauthHost extends BaseHost {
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
