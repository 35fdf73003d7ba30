/*
 * Defines only production and test Libra URLs. BaseHost then maps stage to production and dev to
 * test.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Libra Host
 */
public class LibraHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://fancy.app.example/libra/";
    }

    @Override
    protected String getTestHost() {
        return "https://fancy-test.app.example/libra/";
    }
}
