// Stand-in for pjsua2's SendInstantMessageParam: an instant message to send.
package org.pjsip.pjsua2;

/**
 * Has no txOption or userData, unlike pjsua2's class.
 */
public class SendInstantMessageParam {
    private String contentType = "text/plain";
    private String content = "";

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
