// Stand-in for pjsua2's UaConfig: the user agent settings.
package org.pjsip.pjsua2;

public class UaConfig {
    /**
     * Setters here only store their values; pjsua2's UaConfig also has getters.
     */
    private String userAgent = "";
    private int natTypeInSdp = 1;
    private long maxCalls = 4;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setNatTypeInSdp(int natTypeInSdp) {
        this.natTypeInSdp = natTypeInSdp;
    }

    public void setMaxCalls(long maxCalls) {
        this.maxCalls = maxCalls;
    }
}
