/*
 * Collects the settings for a server-registered SIP account and turns them into a pjsua2
 * AccountConfig. The identity, registrar and proxy URIs are all built from username, host and
 * port, and TransportUtils adds whatever suffix the current transport needs. Both getPort and
 * build read the global transport type from SipConfigSetting.with() each time they are called, so
 * their results follow that setting, not the state at construction. Subclasses override the
 * identity, validity and build steps.
 */
package com.valletra.sdk.pjsua2;

import com.valletra.sdk.pjsua2.transport.TransportType;
import com.valletra.sdk.pjsua2.transport.TransportUtils;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.pj_qos_type;
import org.pjsip.pjsua2.pjmedia_srtp_use;
import org.pjsip.pjsua2.pjsua_stun_use;

public class SipAccountBuilder{
    private String username;
    private String password;
    private String host;
    protected String displayName;
    /**
     * 5060 is the default; under TLS, getPort reports it as 5061.
     */
    protected int port = 5060;
    protected SipAccountSetting sipAccountSetting = new SipAccountSetting();

    public SipAccountBuilder() {
    }

    public String getUsername() {
        return username;
    }

    public SipAccountBuilder setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SipAccountBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getHost() {
        return host;
    }

    public SipAccountBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public String getDisplayName() {
        // A null display name falls back to the username, but an empty string is returned as it
        // is.
        return displayName == null ? username : displayName;
    }

    public SipAccountBuilder setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public SipAccountSetting getSipAccountSetting() {
        return sipAccountSetting;
    }

    public SipAccountBuilder setSipAccountSetting(SipAccountSetting sipAccountSetting) {
        this.sipAccountSetting = sipAccountSetting;
        return this;
    }

    public int getPort() {
        // A port of 5060 is reported as 5061 when the global transport is TLS. For example, with
        // TLS and no setPort call, the result is 5061; after setPort(5080), it is 5080.
        if (SipConfigSetting.with().getTransportConfig().getTransportType() == TransportType.TLS && port == 5060){
            return 5061;
        }
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isValid() {
        // Valid only when username, password and host are all non-null and non-empty.
        return !(username == null || username.isEmpty()
            || password == null || password.isEmpty()
            || host == null || host.isEmpty());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison means a base builder never equals a subclass instance, even with
        // identical fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        SipAccountBuilder that = (SipAccountBuilder) obj;
        // Compares every field, including password and sipAccountSetting, and also the generated
        // identity URIs.
        return (username != null ? username.equals(that.getUsername()) : that.getUsername() == null)
                && (password != null ? password.equals(that.getPassword()) : that.getPassword() == null)
                && (displayName != null ? displayName.equals(that.displayName) : that.displayName == null)
                && (host != null ? host.equals(that.getHost()) : that.getHost() == null)
                && port == that.port
                && sipAccountSetting.equals(that.sipAccountSetting)
                && getIdUri().equals(that.getIdUri());
    }

    public AccountConfig build() {
        AccountConfig config = new AccountConfig();
        config.getMediaConfig().getTransportConfig().setQosType(pj_qos_type.PJ_QOS_TYPE_VOICE);

        // id_uri
        config.setIdUri(getDisplayName().isEmpty() ? getIdUri() : "\"" + getDisplayName() +  "\" <" + getIdUri() + ">");

        // registrar
        config.getRegConfig().setRegistrarUri(getRegistrarUri());
        // The realm "*" offers this credential for any realm the server challenges with, and the
        // password is sent in its plain form.
        AuthCredInfo cred = new AuthCredInfo(sipAccountSetting.getAuthenticationType(), "*", getUsername(),
                0 /* plain text password */, getPassword());
        config.getSipConfig().getAuthCreds().add(cred);
        // Every request is routed through a proxy at the same host and port as the registrar.
        config.getSipConfig().getProxies().add(getProxyUri());

        // Registration timing and session-timer values are all copied from sipAccountSetting.
        config.getRegConfig().setTimeoutSec(sipAccountSetting.getRegExpirationTimeout());  // registration expiration timeout
        config.getRegConfig().setRetryIntervalSec(sipAccountSetting.getRetryIntervalSec());      // retry interval
        config.getCallConfig().setTimerUse(sipAccountSetting.getTimerUse());           // session timers
        config.getCallConfig().setTimerMinSESec(sipAccountSetting.getMinSESec());         // minimum session timer expires.
        config.getCallConfig().setTimerSessExpiresSec(sipAccountSetting.getSessExpiresSec());  // session timer expires.

        // STUN is switched off for SIP on this account.
        config.getNatConfig().setSipStunUse(pjsua_stun_use.PJSUA_STUN_USE_DISABLED);
        config.getVideoConfig().setAutoTransmitOutgoing(true);
        config.getVideoConfig().setAutoShowIncoming(true);
        config.getVideoConfig().setDefaultCaptureDevice(sipAccountSetting.getDefaultCaptureDevice());
        config.getVideoConfig().setDefaultRenderDevice(0); // 0 indicate default render device

        // Only under TLS is SRTP made mandatory and tied to secure signalling; other transports
        // keep the AccountConfig defaults.
        if (SipConfigSetting.with().getTransportConfig().getTransportType() == TransportType.TLS) {
            /* Set secure media transport */
            config.getMediaConfig().setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_MANDATORY);
            config.getMediaConfig().setSrtpSecureSignaling(1);
        }

        return config;
    }

    public String getIdUri() {
        // The identity URI has no port: for example sip:bob@h followed by the transport suffix.
        final StringBuilder sb = new StringBuilder()
                .append("sip:")
                .append(username)
                .append("@")
                .append(host);

        TransportUtils.buildForTransport(sb);
        return sb.toString();
    }

    private String getRegistrarUri() {
        // Uses getPort, so under TLS with the default port this yields sip:h:5061 plus the
        // transport suffix.
        final StringBuilder sb = new StringBuilder()
                .append("sip:")
                .append(host)
                .append(":")
                .append(getPort());

        TransportUtils.buildForTransport(sb);
        return sb.toString();
    }

    private String getProxyUri() {
        // The proxy URI is built the same way as the registrar URI.
        final StringBuilder sb = new StringBuilder()
                .append("sip:")
                .append(host)
                .append(":")
                .append(getPort());

        TransportUtils.buildForTransport(sb);
        return sb.toString();
    }
}
