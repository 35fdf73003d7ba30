/*
 * Enum singleton holding listeners supplied by the app and returning them through getters. init
 * stores the stack, call and message listeners before calling SipSender.init. login stores only
 * the registration listener.
 */
package com.valletra.sipservice;

import android.content.Context;

import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.InitStackListener;
import com.valletra.sdk.listener.ReceiveMsgListener;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.pjsua2.SipAccountBuilder;

public enum SipServiceManager {
    INSTANCE;

    private InitStackListener stackListener;

    private CallListener callListener;

    private ReceiveMsgListener messageListener;

    private RegistrationListener registrationListener;

    /**
     * Same object as INSTANCE.
     */
    public static SipServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitStackListener stackListener, CallListener callListener, ReceiveMsgListener messageListener) {
        this.stackListener = stackListener;
        this.callListener = callListener;
        this.messageListener = messageListener;

        // Runs after the assignments, so the getters already return these listeners once the
        // receiver is registered and the service is started.
        SipSender.init(context);
    }

    /**
     * Until login is called, getRegistrationListener returns null.
     */
    public void login(SipAccountBuilder sipAccountBuilder, RegistrationListener registrationListener) {
        this.registrationListener = registrationListener;
    }

    public InitStackListener getStackListener() {
        return stackListener;
    }

    public CallListener getCallListener() {
        return callListener;
    }

    public ReceiveMsgListener getMessageListener() {
        return messageListener;
    }

    public RegistrationListener getRegistrationListener() {
        return registrationListener;
    }
}
