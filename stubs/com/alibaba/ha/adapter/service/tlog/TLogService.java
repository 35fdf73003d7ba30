// Stand-in for Alibaba EMAS HA's TLogService: remote log lines go to the Android log.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {
    public static void logv(String module, String tag, String msg) {
        Log.v(tag, module + ": " + msg);
    }

    public static void logd(String module, String tag, String msg) {
        Log.d(tag, module + ": " + msg);
    }

    public static void logi(String module, String tag, String msg) {
        Log.i(tag, module + ": " + msg);
    }

    public static void logw(String module, String tag, String msg) {
        Log.w(tag, module + ": " + msg);
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(tag, module + ": " + msg);
    }
}
