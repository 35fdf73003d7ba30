/*
 * Provides Feige gateway URLs for BaseHost.getHost. Stage returns the same SIT URL as test, so
 * UAT, SIT and dev resolve alike.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取飞鸽 host
 */
public class FeigeHost extends BaseHost {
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
        return "https://gateway-sit.app.example/";
    }

}
