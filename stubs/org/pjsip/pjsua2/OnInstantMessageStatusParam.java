// Stand-in for pjsua2's OnInstantMessageStatusParam: the delivery status of a sent instant message.
package org.pjsip.pjsua2;

/**
 * Has no getUserData or getRdata, unlike pjsua2's class.
 */
public class OnInstantMessageStatusParam {
    private final pjsip_status_code code;
    private final String reason;
    private final String toUri;
    private final String msgBody;

    OnInstantMessageStatusParam(pjsip_status_code code, String reason, String toUri, String msgBody) {
        this.code = code;
        this.reason = reason;
        this.toUri = toUri;
        this.msgBody = msgBody;
    }

    public pjsip_status_code getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public String getToUri() {
        return toUri;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
