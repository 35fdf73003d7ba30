/*
 * Maps Sagittarius paths per environment. Unlike most hosts here, the test URL sits on a separate
 * dev domain, and ENV_DEV inherits it through getTestHost.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Sagittarius Host
 */
public class SagittariusHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://fancy.app.example/sagittarius/";
    }

    @Override
    protected String getTestHost() {
        return "https://digital-dev.services.example/sagittarius/";
    }

    @Override
    protected String getStageHost() {
        return "https://fancy-test.app.example/sagittarius/";
    }
}
