// Stand-in for pjsua2's AccountSipConfig: an account's SIP settings: credentials and proxies.
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private StringVector proxies = new StringVector();
    private int transportId = -1;

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }

    public StringVector getProxies() {
        return proxies;
    }

    public void setTransportId(int transportId) {
        this.transportId = transportId;
    }
}
