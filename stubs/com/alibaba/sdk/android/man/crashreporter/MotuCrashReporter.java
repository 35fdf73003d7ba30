// Stand-in for Alibaba's MotuCrashReporter: no crash reports are sent.
package com.alibaba.sdk.android.man.crashreporter;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void setUserNick(String userNick) {
    }
}
