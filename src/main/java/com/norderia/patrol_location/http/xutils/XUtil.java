/*
 * Static wrappers that hand request parameters and a typed callback to xUtils' shared HTTP manager
 * for a GET or a POST; the returned Cancelable lets the caller abort the request.
 */
package com.norderia.patrol_location.http.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the requests through xUtils' HTTP manager.
 */
public class XUtil {

    public static <T> Callback.Cancelable Get(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().get(params, callback);
    }

    public static <T> Callback.Cancelable Post(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().post(params, callback);
    }
}
