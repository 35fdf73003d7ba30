/*
 * Routes an HTTP result to a weakly held BaseFragment. Before each callback it closes the loading
 * dialog owned by the fragment's host activity, which must be a BaseActivity or the cast throws
 * ClassCastException.
 */
package com.norronex.handler;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.http.HttpHandler;
import com.norronex.util.LogUtil;

import java.lang.ref.WeakReference;

public class FragResponseHandler<Response> extends HttpHandler {

    WeakReference<BaseFragment> reference;

    public FragResponseHandler(BaseFragment fragment, Class tClass) {
        super(tClass, fragment);
        reference = new WeakReference(fragment);
    }

    @Override
    public void handlerSuc(int statusCode, int requestId, Object response) {
        BaseFragment fragment = reference.get();
        if (fragment != null) {
            // A fragment with no host activity skips the dialog step, but the callback still
            // reaches the fragment.
            if (fragment.getActivity() != null)
                ((BaseActivity) fragment.getActivity()).getLoadingDialog().cancel();
            fragment.onHttpSuc(statusCode, requestId, response);
        }
	}

    @Override
    public void handlerFail(int statusCode, int requestId, String failMsg) {
        BaseFragment fragment = reference.get();
        LogUtil.d("handlerFail", failMsg);
        // Unlike the activity handler, this forwards the failure even when failMsg is null.
        if (fragment != null) {
            if (fragment.getActivity() != null)
                ((BaseActivity) fragment.getActivity()).getLoadingDialog().cancel();
            fragment.onHttpFail(statusCode, requestId, failMsg);
        }
    }
}
