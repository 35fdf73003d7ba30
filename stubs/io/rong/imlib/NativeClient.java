// Stand-in for RongCloud's NativeClient: hands out the application context that RongIM.init was given.
package io.rong.imlib;

import android.content.Context;

public class NativeClient {
    public static Context getApplicationContext() {
        return RongIMClient.context;
    }
}
