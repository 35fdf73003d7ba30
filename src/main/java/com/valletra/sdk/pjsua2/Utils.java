package com.valletra.sdk.pjsua2;

/**
 * SIP URI helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The user part of a contact: "Name" &lt;sip:1001@host;transport=tcp&gt; and sip:1001@host give
     * 1001; an address without user part (sip:192.168.1.5:5060) gives its host; a bare number
     * stays as it is.
     */
    public static String parseSipContact(String contact) {
        if (contact == null) {
            return "";
        }
        String s = contact;
        int open = s.indexOf('<');
        if (open >= 0) {
            int close = s.indexOf('>', open);
            s = s.substring(open + 1, close > open ? close : s.length());
        }
        if (s.startsWith("sip:")) {
            s = s.substring(4);
        }
        int params = s.indexOf(';');
        if (params >= 0) {
            s = s.substring(0, params);
        }
        int at = s.indexOf('@');
        if (at >= 0) {
            return s.substring(0, at);
        }
        int port = s.indexOf(':');
        return port >= 0 ? s.substring(0, port) : s;
    }

    /**
     * The number of a remote party's URI, as parseSipContact gives it.
     */
    public static String parseRemoteUri(String remoteUri) {
        return parseSipContact(remoteUri);
    }
}
