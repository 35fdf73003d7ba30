/*
 * Sends RM requests through the shared gateway, with one URL each for production, SIT and stage.
 * Dev falls back to SIT.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Rm Host
 */
public class RmHost extends BaseHost {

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
