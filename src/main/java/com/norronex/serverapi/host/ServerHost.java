/*
 * Resolves the main vsapp gateway URL for each environment, and gives dev its own address.
 */
package com.norronex.serverapi.host;

import com.norronex.serverapi.HttpApiConfig;

/**
 * 统一获取服务器 Host
 */
public class ServerHost extends BaseHost {

    @Override
    protected String getProHost() {
        return "https://gateway.app.example/vsapp/";
    }

    @Override
    protected String getTestHost() {
        return "https://gateway-sit.app.example/vsapp/";
    }

    @Override
    protected String getStageHost() {
        return "https://gateway-test.app.example/vsapp/";
    }

    @Override
    protected String getSelfHost() {
        return HttpApiConfig.getCustomHost();
    }

    /**
     * Returns a fixed private-network address over http instead of the SIT URL, so ENV_DEV works
     * only where that machine is reachable.
     */
    @Override
    protected String getDevHost() {
        return "http://10.0.73.170:5001/";
    }
}
