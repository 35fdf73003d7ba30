/*
 * Sent-message outcome by recipient and text; failures add a pjsua2 Message.
 */
package com.valletra.sdk.listener;

import com.valletra.sdk.pjsua2.Message;

public interface SendMsgStatusListener {
    void onSuccessful(String toNumber, String msg);

    void onFailed(String toNumber, String msg, Message message);
}
