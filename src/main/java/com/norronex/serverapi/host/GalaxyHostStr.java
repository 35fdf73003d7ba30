/*
 * Resolves Galaxy's own servers per environment through BaseHost.getHost, with dev reaching the
 * SIT server through the default getDevHost.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Galaxy Host
 */
public class GalaxyHostStr extends BaseHost {
    /**
     * Public constants let other code use a Galaxy URL directly, without an environment lookup.
     */
    public static final String GALAXY_SIT_SERVER = "https://galaxy-sit.app.example/";
    public static final String GALAXY_UAT_SERVER = "https://galaxy-uat.app.example/";
    public static final String GALAXY_PRODUCTION_SERVER = "https://galaxy.app.example/";

    @Override
    protected String getProHost() {
        return GALAXY_PRODUCTION_SERVER;
    }

    @Override
    protected String getTestHost() {
        return GALAXY_SIT_SERVER;
    }

    @Override
    protected String getStageHost() {
        return GALAXY_UAT_SERVER;
    }

}
