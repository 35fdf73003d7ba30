/*
 * Registers a SIP account with the SDK and keeps the result. The listener removes itself on its
 * first result, saves the registered number, and sets the module's login flag true or false. A
 * null module skips the call entirely.
 */
package com.norronex.sip;

import android.util.Log;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.listener.RegistrationListener;
import com.valletra.sdk.pjsua2.Message;

public class LoginHelper {

    private static String sipNo;

    public static void login(boolean forwardRegisterPage, final AccountModule accountBuilder) {
        if (accountBuilder == null) {
            return;
        }

        SipStackHandler.getDefault().login(accountBuilder.getSipAccountBuilder(),
                new RegistrationListener() {
                    @Override
                    public void onSuccessful(String sipNo) {
                        SipStackHandler.getDefault().removeRegistrationListener(this);
                        Log.e("wft ", "onSuccessful " + sipNo);
                        LoginHelper.sipNo = sipNo;
                        accountBuilder.setLogin(true);
                    }

                    @Override
                    public void onFailed(String sipNo, Message i) {
                        SipStackHandler.getDefault().removeRegistrationListener(this);
                        Log.e("wft ", "onFailed SDK " + i);
                        LoginHelper.sipNo = "";
                        accountBuilder.setLogin(false);
                    }
                });
    }

    /**
     * Null before any result, empty after a failed one, otherwise the last successfully registered
     * number.
     */
    public static String getSipNo() {
        return sipNo;
    }


}
