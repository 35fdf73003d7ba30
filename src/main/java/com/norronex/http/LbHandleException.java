/*
 * Extends BaseHandleException, shows error messages as a toast on the application context, and
 * passes error processing unchanged to the base class.
 */
package com.norronex.http;

import android.text.TextUtils;

import com.norronex.AppInstance;
import com.aldemex.libvanke.net.BaseHandleException;
import com.aldemex.libvanke.net.IExceptionAction;

import es.dmoral.toasty.Toasty;

public class LbHandleException extends BaseHandleException {
    public LbHandleException(IExceptionAction exceptionAction) {
        super(exceptionAction);
    }

    @Override
    protected void showMessage(String errMsg) {
        // A toast is shown only when an action is set, that action asks for toasts, and the
        // message is non-empty. Otherwise the message is dropped.
        if (mExceptionAction != null
                && mExceptionAction.isShowToast()
                && !TextUtils.isEmpty(errMsg)) {
            Toasty.normal(AppInstance.getInstance(),errMsg).show();

        }
    }

    @Override
    protected void processError(int httpCode, int errorCode, String data, String message) {
        super.processError(httpCode, errorCode, data, message);
    }
}
