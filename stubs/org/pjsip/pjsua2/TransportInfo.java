// Stand-in for pjsua2's TransportInfo: a transport's id, type and local address.
package org.pjsip.pjsua2;

public class TransportInfo {
    private final int id;
    private final pjsip_transport_type_e type;
    private final String localName;

    TransportInfo(int id, pjsip_transport_type_e type, String localName) {
        this.id = id;
        this.type = type;
        this.localName = localName;
    }

    public int getId() {
        return id;
    }

    public pjsip_transport_type_e getType() {
        return type;
    }

    public String getLocalName() {
        return localName;
    }
}
