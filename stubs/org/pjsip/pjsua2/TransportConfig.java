// Stand-in for pjsua2's TransportConfig: a transport's port, QoS and TLS settings.
package org.pjsip.pjsua2;

public class TransportConfig {
    private long port = 0;
    private pj_qos_type qosType;
    private TlsConfig tlsConfig = new TlsConfig();

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public void setQosType(pj_qos_type qosType) {
        this.qosType = qosType;
    }

    public void setTlsConfig(TlsConfig tlsConfig) {
        this.tlsConfig = tlsConfig;
    }
}
