/*
 * Maps environments to calendar gateway URLs for BaseHost.getHost. Stage uses the gateway-test
 * host, and dev falls back to the SIT host.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取日历 host
 */
public class CalendarHost extends BaseHost {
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
