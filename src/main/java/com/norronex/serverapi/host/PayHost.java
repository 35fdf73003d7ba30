/*
 * Supplies payment URLs. Stage is overridden to the test URL, so every non-production environment
 * except self reaches pay-test.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取Pay Host
 */
public class PayHost extends BaseHost {
    @Override
    protected String getStageHost() {
        return getTestHost();
    }

    @Override
    protected String getProHost() {
        return "https://pay.app.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://pay-test.app.example/";
    }

}
