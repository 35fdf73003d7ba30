// Stand-in for Alibaba Mobile Analytics' tracker: takes the built hits and sends none.
package com.alibaba.sdk.android.man;

import java.util.Map;

public class MANTracker {
    public void send(Map<String, String> hit) {
    }
}
