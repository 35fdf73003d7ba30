/*
 * Gives the RM API host per environment. SIT and UAT match NewRmHost, while production uses a
 * separate rm-api address.
 */
package com.norronex.serverapi.host;

/**
 * 获取新的Rm host
 */
public class NewApiRmHost extends BaseHost {

    @Override
    protected String getProHost() {
        return "https://rm-api.services.example/";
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
