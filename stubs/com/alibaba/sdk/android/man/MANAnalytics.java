// Stand-in for Alibaba Mobile Analytics' MANAnalytics: no analytics are sent; hits go to the tracker, which drops them.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private final MANTracker tracker = new MANTracker();

    public void init(Application application, Context context) {
    }

    public void turnOnDebug() {
    }

    public void turnOffAutoPageTrack() {
    }

    public void setAppVersion(String version) {
    }

    public void userRegister(String userNick) {
    }

    public void updateUserAccount(String userNick, String userId) {
    }

    public MANTracker getDefaultTracker() {
        return tracker;
    }
}
