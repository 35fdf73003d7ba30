/*
 * Maps environments to RM URLs for BaseHost.getHost, with separate SIT and UAT hosts and dev
 * falling back to SIT.
 */
package com.norronex.serverapi.host;

/**
 * 获取新的Rm host
 */
public class NewRmHost extends BaseHost {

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
