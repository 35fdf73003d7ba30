/*
 * Lists the three SIP transports and maps each one to pjsua2's native transport enum. UDP and the
 * default branch both yield PJSIP_TRANSPORT_UDP.
 */
package com.valletra.sdk.pjsua2.transport;

import org.pjsip.pjsua2.pjsip_transport_type_e;

public enum TransportType {

    UDP,
    
    TCP,
    
    TLS;
    
    public pjsip_transport_type_e toNativeTransportType() {
        switch (this) {
            case TCP:
                return pjsip_transport_type_e.PJSIP_TRANSPORT_TCP;
            case TLS:
                return pjsip_transport_type_e.PJSIP_TRANSPORT_TLS;
            case UDP:
            default:
                return pjsip_transport_type_e.PJSIP_TRANSPORT_UDP;
        }
    }
    
}
