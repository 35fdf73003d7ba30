/*
 * Result sink for SipApi: SIP account details, or an error code and message.
 */
package com.valletra.sdk.api.listener;

public interface SipInfoCallback {
    void onSuccess(String server, String account, String password);

    void onFailure(int code, String message);
}
