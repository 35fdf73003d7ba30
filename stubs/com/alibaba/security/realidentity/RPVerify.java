// Stand-in for Alibaba real-person verification's RPVerify: face verification cannot run here, so it ends as not verified.
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    public static void startByNative(Context context, String token, RPEventListener listener) {
        if (listener != null) {
            listener.onFinish(RPResult.AUDIT_NOT, "-1", "real-person verification is not available");
        }
    }
}
