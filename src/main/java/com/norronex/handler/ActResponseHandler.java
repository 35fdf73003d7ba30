/*
 * Routes an HTTP result back to the BaseActivity that started it. Success and failure both close
 * that activity's loading dialog and then forward the status, request id and payload or message.
 * The activity is held only weakly, so once it has been collected, the callbacks are skipped.
 */
package com.norronex.handler;

import com.norronex.activity.BaseActivity;
import com.norronex.http.HttpHandler;
import com.norronex.util.LogUtil;

import java.lang.ref.WeakReference;

public class ActResponseHandler<Response> extends HttpHandler {

    WeakReference<BaseActivity> reference;

    public ActResponseHandler(BaseActivity activity, Class tClass) {
        super(tClass, activity);

        reference = new WeakReference(activity);
    }


    @Override
    public void handlerSuc(int statusCode, int requestId, Object response) {
        BaseActivity activity = reference.get();
        if (activity != null) {
            activity.getLoadingDialog().cancel();
            activity.onHttpSuc(statusCode, requestId, response);
        }

	}

    @Override
    public void handlerFail(int statusCode, int requestId, String failMsg) {
        BaseActivity activity = reference.get();
        if (activity != null)
            activity.getLoadingDialog().cancel();
        LogUtil.d("handlerFail", failMsg);
        // The failure is logged even when the activity is gone, but it is forwarded only when both
        // the activity and a message exist.
        if (activity != null&&failMsg!=null)
            activity.onHttpFail(statusCode, requestId, failMsg);
    }

}
