/*
 * Hosts a Cordova page. onCreate publishes the module name into the static VKGeneralHandle.module,
 * registers a local-broadcast receiver and then loads the start page. A CLOSE_H5Activity_BROADCAST
 * broadcast finishes every instance that is still registered.
 */
package com.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.plugin.vkgeneralhandle.VKGeneralHandle.VKGeneralHandle;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova 页面容器：把要打开的模块交给 VKGeneralHandle（网页通过 getModule 读取），
 * 网页调用 goBackNativeApp 时关闭。
 */
public class HybridActivity extends CordovaActivity {

    public static final String CLOSE_H5_ACTIVITY_BROADCAST = "CLOSE_H5Activity_BROADCAST";

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before loadUrl so the page can find it; because the field is static, a later
        // instance overwrites it.
        VKGeneralHandle.module = getModule();
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter(CLOSE_H5_ACTIVITY_BROADCAST));
        // launchUrl is filled in by CordovaActivity during super.onCreate, so this call has to
        // come after it.
        loadUrl(launchUrl);
    }

    /**
     * 网页要打开的模块
     */
    protected String getModule() {
        return getIntent().getStringExtra("MODULE");
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so a close broadcast never reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
