package com.valletra.sdk.pjsua2;

import org.pjsip.pjsua2.CallInfo;

/**
 * The caller of an incoming call, read from its remote URI: "Name" &lt;sip:1001@host&gt; gives the
 * display name Name and the URI sip:1001@host.
 */
public class CallerInfo {
    private final String displayName;
    private final String remoteUri;

    public CallerInfo(CallInfo callInfo) {
        String uri = callInfo.getRemoteUri().trim();
        int open = uri.indexOf('<');
        int close = uri.indexOf('>', open + 1);
        if (open >= 0 && close > open) {
            displayName = uri.substring(0, open).trim().replace("\"", "");
            remoteUri = uri.substring(open + 1, close);
        } else {
            displayName = "";
            remoteUri = uri;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRemoteUri() {
        return remoteUri;
    }
}
