/*
 * Points test and dev at a mock service, while production and stage use the vsapp gateway paths.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Mock Host
 */
public class MockHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://gateway.app.example/vsapp/";
    }

    @Override
    protected String getTestHost() {
        return "https://yapi.tools.example/mock/671/";
    }

    @Override
    protected String getStageHost() {
        return "https://gateway-test.app.example/vsapp/";
    }

    /**
     * Delegates to BaseHost, so dev resolves to the mock URL from getTestHost.
     */
    @Override
    protected String getDevHost() {
        return super.getDevHost();
    }
}
