/*
 * Registration result per SIP number; failures carry a pjsua2 Message.
 */
package com.valletra.sdk.listener;

import com.valletra.sdk.pjsua2.Message;

public interface RegistrationListener {
    void onSuccessful(String sipNo);

    void onFailed(String sipNo, Message message);
}
