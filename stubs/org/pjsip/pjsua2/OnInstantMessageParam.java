// Stand-in for pjsua2's OnInstantMessageParam: an instant message reaching an account.
package org.pjsip.pjsua2;

/**
 * Has no getContactUri or getRdata, unlike pjsua2's class.
 */
public class OnInstantMessageParam {
    private final String fromUri;
    private final String toUri;
    private final String contentType;
    private final String msgBody;

    OnInstantMessageParam(String fromUri, String toUri, String contentType, String msgBody) {
        this.fromUri = fromUri;
        this.toUri = toUri;
        this.contentType = contentType;
        this.msgBody = msgBody;
    }

    public String getFromUri() {
        return fromUri;
    }

    public String getToUri() {
        return toUri;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
