// Stand-in for pjsua2's AccountMediaConfig: an account's media transport and SRTP settings.
package org.pjsip.pjsua2;

/**
 * SRTP and transport settings are stored, never applied to calls.
 */
public class AccountMediaConfig {
    private TransportConfig transportConfig = new TransportConfig();
    private pjmedia_srtp_use srtpUse = pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED;
    private int srtpSecureSignaling = 1;

    public TransportConfig getTransportConfig() {
        return transportConfig;
    }

    public void setSrtpUse(pjmedia_srtp_use srtpUse) {
        this.srtpUse = srtpUse;
    }

    public void setSrtpSecureSignaling(int srtpSecureSignaling) {
        this.srtpSecureSignaling = srtpSecureSignaling;
    }
}
