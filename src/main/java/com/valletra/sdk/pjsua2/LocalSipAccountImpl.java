package com.valletra.sdk.pjsua2;

import org.pjsip.pjsua2.AccountConfig;

/**
 * Account for direct calls between devices, without registrar: it is reached at the device's
 * address and port ("Name" &lt;sip:ip:port&gt;) on the given transport.
 */
public class LocalSipAccountImpl extends SipAccountImpl {
    private int mTransportId = -1;

    public LocalSipAccountImpl(SipManager sipCore, LocalAccountBuilder builder) {
        super(sipCore, builder);
    }

    public void createLocal(AccountConfig config, String displayName, int transportId, boolean makeDefault) throws Exception {
        LocalAccountBuilder builder = (LocalAccountBuilder) mSipBuilder;
        config.setIdUri("\"" + displayName + "\" <sip:" + builder.getDeviceIp() + ":" + builder.getPort() + ">");
        config.getSipConfig().setTransportId(transportId);
        create(config, makeDefault);
    }

    public void setTransport(int transportId) {
        mTransportId = transportId;
    }
}
