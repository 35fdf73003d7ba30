/*
 * Supplies BaseHost with the enterprise production and test base addresses, both ending in a
 * slash.
 */
package com.norronex.serverapi.host;

/**
 * 统一获取 Enterprise Host：企业 H5 页面（房屋信息等）
 */
public class EnterpriseHost extends BaseHost {
    @Override
    protected String getProHost() {
        return "https://enterprise.app.example/";
    }

    @Override
    protected String getTestHost() {
        return "https://enterprise-test.app.example/";
    }
}
