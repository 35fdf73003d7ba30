// Stand-in for pjsua2's CallOpParam: the parameters of a call operation.
package org.pjsip.pjsua2;

/**
 * No setOpt or setTxOption here, unlike pjsua2's CallOpParam.
 */
public class CallOpParam {
    private CallSetting opt = new CallSetting();
    private SipTxOption txOption = new SipTxOption();
    private pjsip_status_code statusCode;

    public CallSetting getOpt() {
        return opt;
    }

    public SipTxOption getTxOption() {
        return txOption;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}
