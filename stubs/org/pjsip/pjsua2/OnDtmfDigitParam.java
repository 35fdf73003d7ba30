// Stand-in for pjsua2's OnDtmfDigitParam: a DTMF digit received in a call.
package org.pjsip.pjsua2;

public class OnDtmfDigitParam {
    private final String digit;

    OnDtmfDigitParam(String digit) {
        this.digit = digit;
    }

    public String getDigit() {
        return digit;
    }
}
