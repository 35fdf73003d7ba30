package com.valletra.sdk.pjsua2;

/**
 * SIP UA 配置
 * 1、max call 最大的呼叫路数
 *
 */
public class UaConfig {

    private static final long DEFAULT_MAX_CALL = 32; // 默认 32路通话
    /**
     * Upper bound on simultaneous calls; no range check is made here.
     */
    private long maxCalls = DEFAULT_MAX_CALL; // 最大路数

    public long getMaxCalls() {
        return maxCalls;
    }

    public void setMaxCalls(long maxCalls) {
        this.maxCalls = maxCalls;
    }

}
