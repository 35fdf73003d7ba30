/*
 * Gives BaseHost.getHost the BU2 URLs for production, test and a separate stage. Dev reuses the
 * test URL and self uses the custom host.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 BU2 Host
 */
public class BU2Host extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://bu2.services.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://bu2-test.services.example/";
    }

    @Override
    protected String getStageHost() {
        return "https://bu2-uat.services.example/";
    }


}
