// Stand-in for pjsua2's AccountConfig: an account's configuration.
package org.pjsip.pjsua2;

/**
 * Accounts here read only the id URI, registrar URI and registration timeout; the rest is stored
 * unused.
 */
public class AccountConfig {
    private AccountRegConfig regConfig = new AccountRegConfig();
    private AccountSipConfig sipConfig = new AccountSipConfig();
    private AccountCallConfig callConfig = new AccountCallConfig();
    private AccountMediaConfig mediaConfig = new AccountMediaConfig();
    private AccountNatConfig natConfig = new AccountNatConfig();
    private AccountVideoConfig videoConfig = new AccountVideoConfig();
    private String idUri = "";

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountCallConfig getCallConfig() {
        return callConfig;
    }

    public AccountMediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }
}
