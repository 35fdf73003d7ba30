// Stand-in for Alibaba real-person verification's RPVerify: face verification cannot run here, so it ends as not verified,
// answering on the main thread as the SDK does.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void startByNative(Context context, String token, RPEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onFinish(RPResult.AUDIT_NOT, "-1", "real-person verification is not available"));
        }
    }
}
