// Stand-in for RxEasyHttp's EasyHttp: starts GET requests.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.request.GetRequest;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();

    /**
     * Unlike RxEasyHttp, init here stores nothing.
     */
    public static void init(Application app) {
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public EasyHttp debug(String tag, boolean debug) {
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url, null);
    }
}
