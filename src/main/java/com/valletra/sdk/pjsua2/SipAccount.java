/*
 * Declares what a logged-in SIP account offers: creating it, reaching its core and builder,
 * placing and tracking its calls, sending messages whose outcome goes to a SendMsgStatusListener,
 * and logging out.
 */
package com.valletra.sdk.pjsua2;

import com.valletra.sdk.listener.SendMsgStatusListener;

import java.util.List;
import java.util.Map;

/**
 * The SIP account the stack is logged in with: its calls and messages.
 */
public interface SipAccount {
    void create() throws Exception;

    ISipCore getSipCore();

    SipAccountBuilder getSipAccountBuilder();

    SipCall getCurrentCall();

    List<SipCall> getAllCalls();

    void makeCall(String callName, String numberToDial, boolean videoCall, boolean playMedia, Map<String, String> headers);

    void makeCall(String callName, String numberToDial, boolean videoCall, boolean playMedia);

    /**
     * Takes a single domain instead of a name and number, and has no playMedia flag or headers.
     */
    void makeCall(String domain, boolean videoCall);

    void sendMessage(String toNumber, String msg, SendMsgStatusListener listener);

    /**
     * Adds an explicit MIME type for the message body.
     */
    void sendMessage(String toNumber, String msg, String mimeType, SendMsgStatusListener listener);

    void logout();

    void changeDisplayName(String name);
}
