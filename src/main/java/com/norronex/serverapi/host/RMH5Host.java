package com.norronex.serverapi.host;

import com.norronex.serverapi.HttpApiConfig;

/**
 * 统一获取Rm H5 Host
 */
public class RMH5Host extends BaseHost {

    /**
     * Self reads the host from HttpApiConfig on every call, the same as ServerHost.
     */
    @Override
    protected String getSelfHost() {
        return HttpApiConfig.getCustomHost();
    }

    @Override
    protected String getProHost() {
        return "https://rm.services.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://rm-sit.services.example/";
    }

    @Override
    protected String getStageHost() {
        return "https://rm-uat.services.example/";
    }

}
