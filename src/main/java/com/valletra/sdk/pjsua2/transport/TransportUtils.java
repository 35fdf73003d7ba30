/*
 * Appends the configured transport parameter to a SIP URI that is being built, reading the choice
 * from SipConfigSetting's TransportConfig.
 */
package com.valletra.sdk.pjsua2.transport;

import com.valletra.sdk.pjsua2.SipConfigSetting;

/**
 * SIP协议在UDP，TCP，TLS三种协议下的区别以及使用场景：
 * 1、UDP是默认传输，当呼叫系统使用TCP和TLS传输时，需要指定具体的传输类型,否则默认使用UDP进行传输。
 * 2、TLS(Transport Layer Security)即安全传输层协议，与TCP相比，增加了数据加密功能，TLS协议由两层组成,
 * 底层的TLS Record Protocol(TLS记录协议)和高层的TLS Handshake Protocol(TLS握手协议)。
 */
public final class TransportUtils {

    private static final String SUFFIX_TCP =";transport=tcp";
    private static final String SUFFIX_TLS =";transport=tls";
    private static final String SUFFIX_UDP =";transport=udp";
    private TransportUtils() {}
    
    /**
     * Edits the caller's builder in place. For TCP, "sip:1001@host" becomes
     * "sip:1001@host;transport=tcp", and a second call adds nothing because the suffix is already
     * present.
     */
    public static void buildForTransport(StringBuilder sb) {
        TransportType transportType = SipConfigSetting.with().getTransportConfig().getTransportType();
        switch (transportType) {
            case TLS:
                if (!sb.toString().contains(TransportUtils.SUFFIX_TLS)) {
                    sb.append(TransportUtils.SUFFIX_TLS);
                }
                break;
            case TCP:
                if (!sb.toString().contains(TransportUtils.SUFFIX_TCP)) {
                    sb.append(TransportUtils.SUFFIX_TCP);
                }
                break;
            // UDP is the default transport, so no parameter is added for it.
            case UDP:
            default:break;
        }
    }
}
