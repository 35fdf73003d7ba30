/*
 * Starts Alibaba's HA adapter with the TLog remote-log plugin and provides static logging wrappers
 * around it. initAliRemoteLogSdk fills an AliHaConfig from AliServiceConfig constants, the app
 * version and the stored username. It then registers the tlog plugin, turns on debug and starts
 * the adapter. Each log wrapper passes the caller's fileName first and the fixed TAG second, so
 * every entry from here has the same tag.
 */
package com.norronex.util.alibaba;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.alibaba.sdk.android.man.crashreporter.MotuCrashReporter;
import com.norronex.AppInstance;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里远程日志
 */

public class AliRemoteLogUtils {
    private static final String TAG = "AliRemoteLogUtils";

    public static void initAliRemoteLogSdk(AppInstance application) {
        LogUtil.e(TAG, "initAliRemoteLogSdk");
        //初始化ha adapter的参数信息
        AliHaConfig haConfig = new AliHaConfig();
        // a.初始化appId和appSecret
        haConfig.appKey = AliServiceConfig.ALI_APP_KEY;
        haConfig.appSecret = AliServiceConfig.ALI_APP_SECRET;
        // b.初始化appVersion
        haConfig.appVersion = application.getVersionName();
        // c.初始化channel和userNick
        haConfig.channel = "mqc_test";
        // The nick is read from preferences only when init runs; later changes go through
        // updateUserNick.
        haConfig.userNick = SharedPreferenceDao.getInstance(application).getSafe("username");
        // d.初始化Application
        haConfig.application = application;//Application
        // e.初始化context
        haConfig.context = application;//context
        // f.是否是aliyunos
        haConfig.isAliyunos = false;
        //数据加密的公钥
        haConfig.rsaPublicKey = AliServiceConfig.APP_MONITOR_TLOG_RSASECRET;

        //安装插件
        AliHaAdapter.getInstance().addPlugin(Plugin.tlog);
        //启动adapter
        AliHaAdapter.getInstance().openDebug(true);
        // Started only after addPlugin, so the tlog plugin is part of the running adapter.
        AliHaAdapter.getInstance().start(haConfig);//调用上面设置的config
    }

    /**
     * Sets the nick on the crash reporter, not on the HA config that was built at init.
     */
    public static void updateUserNick(String username) {
        MotuCrashReporter.getInstance().setUserNick(username);
    }

    public static void logv(String fileName, String msg) {
        TLogService.logv(fileName, TAG, msg);
    }

    public static void logd(String fileName, String msg) {
        TLogService.logd(fileName, TAG, msg);
    }

    public static void logi(String fileName, String msg) {
        TLogService.logi(fileName, TAG, msg);
    }

    public static void logw(String fileName, String msg) {
        TLogService.logw(fileName, TAG, msg);
    }

    public static void loge(String fileName, String msg) {
        TLogService.loge(fileName, TAG, msg);
    }

    public static void httpRequestFailLog(String url, String json, int status, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("json", json);
        // The int status is autoboxed to Integer because the map holds Object values.
        params.put("status", status);
        params.put("msg", msg);
        // The request details are turned into one JSON string and logged at error level under the
        // fixed name httpRequestFailLog.
        String value = JsonUtil.format(params);
        loge("httpRequestFailLog", value);
    }
}
