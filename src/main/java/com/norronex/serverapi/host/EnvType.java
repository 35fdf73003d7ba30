/*
 * Lists the backend environments that BaseHost.getHost switches on. Each carries an int code, from
 * 0 for production to 4 for a custom host.
 */
package com.norronex.serverapi.host;

/**
 * 后台环境
 */

public enum EnvType {

    /**
     * ENV_PRO 生产地址
     */
    ENV_PRO(0),

    /**
     * ENV_UAT 预发布地址
     */
    ENV_UAT(1),

    /**
     * ENV_SIT 测试地址
     */
    ENV_SIT(2),

    /**
     * ENV_DEV 开发地址
     */
    ENV_DEV(3),

    /**
     * ENV_SELF 自定义地址
     */
    ENV_SELF(4);

    int value;

    private EnvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant for a matching code. An unknown value such as 7 or -1 yields ENV_PRO,
     * never null.
     */
    public static EnvType getEnvType(int value) {
        for (EnvType et : EnvType.values()) {
            if (et.value == value) {
                return et;
            }
        }
        return EnvType.ENV_PRO; // 未匹配时默认生产环境
    }
}
