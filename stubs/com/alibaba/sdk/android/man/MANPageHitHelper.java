// Stand-in for Alibaba Mobile Analytics' MANPageHitHelper: page appear and disappear, tracked nowhere.
package com.alibaba.sdk.android.man;

import android.app.Activity;

import java.util.Map;

public class MANPageHitHelper {
    public void pageAppear(Activity activity) {
    }

    public void pageDisAppear(Activity activity) {
    }

    public void updatePageProperties(Map<String, String> properties) {
    }
}
