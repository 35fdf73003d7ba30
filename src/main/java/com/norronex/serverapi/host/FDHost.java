/*
 * Supplies FD base URLs. Stage is overridden to return the test URL, so UAT, SIT and dev all reach
 * the same server.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 飞行荷兰人 Host。
 */
public class FDHost extends BaseHost {
    @Override
    protected String getStageHost() {
        return getTestHost();
    }

    @Override
    protected String getProHost() {
        return "https://fd.app.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://fd-test.app.example/";
    }
}
