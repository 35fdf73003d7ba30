// Stand-in for pjsua2's CallSendDtmfParam: DTMF digits to send in a call.
package org.pjsip.pjsua2;

public class CallSendDtmfParam {
    private pjsua_dtmf_method method = pjsua_dtmf_method.PJSUA_DTMF_METHOD_RFC2833;
    private String digits = "";

    public void setMethod(pjsua_dtmf_method method) {
        this.method = method;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public void delete() {
    }
}
