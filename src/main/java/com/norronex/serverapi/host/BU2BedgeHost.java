/*
 * Supplies BU2 bedge base URLs to BaseHost.getHost. Test and stage match BU2Host and only
 * production differs; dev falls back to test.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 BU2 bedge Host
 */
public class BU2BedgeHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://bedge.services.example/";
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
