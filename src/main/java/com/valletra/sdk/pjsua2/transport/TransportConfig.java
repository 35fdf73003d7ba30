/*
 * Holds the SIP transport choice, starting as UDP. TransportUtils reads it through
 * SipConfigSetting to pick a URI suffix.
 */
package com.valletra.sdk.pjsua2.transport;

public class TransportConfig {

    private TransportType transportType;
    
    public TransportConfig() {
        transportType = TransportType.UDP;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    public void setTransportType(TransportType transportType) {
        this.transportType = transportType;
    }
    
    
    
}
