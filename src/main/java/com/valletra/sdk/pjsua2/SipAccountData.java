/*
 * Holds one account's login fields in a Serializable object, so SipService can read them back from
 * the command intent and build a SipAccountBuilder from them; getIdUri derives the account ID that
 * SipService puts on every event it reports.
 */
package com.valletra.sdk.pjsua2;

import java.io.Serializable;

/**
 * Login data of an RXCallService account, carried to SipService in the command intent.
 */
public class SipAccountData implements Serializable {
    private String username;
    private String password;
    private String host;
    private String realm;
    private String displayName;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The account ID, e.g. sip:1001@10.0.0.1.
     */
    public String getIdUri() {
        return "sip:" + username + "@" + host;
    }
}
