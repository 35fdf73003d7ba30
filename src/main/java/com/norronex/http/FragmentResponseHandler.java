/*
 * Routes HttpHandler results to a BaseFragment through a weak reference. The same fragment is also
 * passed up to HttpHandler as its sensor.
 */
package com.norronex.http;

import com.norronex.activity.BaseFragment;

import java.lang.ref.WeakReference;

public class FragmentResponseHandler<Response> extends HttpHandler {

    WeakReference<BaseFragment> reference;

    public FragmentResponseHandler(BaseFragment iFragment, Class cls) {
        super(cls, iFragment);

        reference = new WeakReference<>(iFragment);
    }

    @Override
    public void handlerSuc(int statusCode, int requestId, Object data) {
        // The reference is null once the fragment has been collected, and then the result is
        // dropped.
        BaseFragment iFragment = reference.get();
        if (iFragment != null) {
            iFragment.onHttpSuc(statusCode, requestId, data);
        }
    }

    @Override
    public void handlerFail(int statusCode, int requestId, String data) {
        BaseFragment iFragment = reference.get();
        // Unlike successes, failures that carry null data are not delivered.
        if (iFragment != null && data != null) {
            iFragment.onHttpFail(statusCode, requestId, data);
        }
    }
}
