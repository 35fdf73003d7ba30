// Stand-in for pjsua2's TlsConfig: a TLS transport's certificate checks.
package org.pjsip.pjsua2;

/**
 * Keeps just three flags, without getters, unlike pjsua2's TlsConfig.
 */
public class TlsConfig {
    private boolean verifyClient = false;
    private boolean verifyServer = false;
    private boolean requireClientCert = false;

    public void setVerifyClient(boolean verifyClient) {
        this.verifyClient = verifyClient;
    }

    public void setVerifyServer(boolean verifyServer) {
        this.verifyServer = verifyServer;
    }

    public void setRequireClientCert(boolean requireClientCert) {
        this.requireClientCert = requireClientCert;
    }
}
