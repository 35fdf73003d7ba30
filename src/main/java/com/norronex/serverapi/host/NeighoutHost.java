/*
 * Provides neighbour-circle URLs. Stage is redirected to the test URL, which leaves production as
 * the only distinct server.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取邻里圈 host
 */
public class NeighoutHost extends BaseHost {
    @Override
    protected String getStageHost() {
        return getTestHost();
    }

    @Override
    protected String getProHost() {
        return "https://neighbor.app.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://neighbor-test.app.example/";
    }
}
