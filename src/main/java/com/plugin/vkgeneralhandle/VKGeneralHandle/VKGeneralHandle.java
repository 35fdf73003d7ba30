/*
 * Cordova plugin that answers general requests from web pages with the native app's state. It
 * returns the static module name, the environment, or the stored host, clears the login for
 * reLogin, and broadcasts a request to close the H5 activity. An action it does not know returns
 * false to Cordova.
 */
package com.plugin.vkgeneralhandle.VKGeneralHandle;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.cache.MemCache;
import com.norronex.dao.SharedPreferenceDao;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VKGeneralHandle extends CordovaPlugin {


    /**
     * Static and shared across plugin instances; it is null until other code assigns it, and
     * getModule returns it as-is.
     */
    public static String module;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "getModule":
                callbackContext.success(module);
                return true;
            case "getEnv":
                callbackContext.success(AppInstance.getInstance().getEnv());
                return true;
            // Logs out only when a context exists, but always sets the token-expired flag in
            // MemCache. No callback is sent for this action.
            case "reLogin":
                if (cordova.getContext() != null) {
                    SharedPreferenceDao.getInstance().logout(cordova.getContext());
                }
                MemCache.getInstance().put("KEY_IS_TOKEN_EXPIRED", true);
                return true;
            case "getBaseURL":
                // Falls back to a fixed default host when KEY_HOST_IP has not been stored.
                callbackContext.success(SharedPreferenceDao.getInstance().get("KEY_HOST_IP", "https://app.example/"));
                return true;
            case "goBackNativeApp":
                Intent intent = new Intent();
                intent.setAction("CLOSE_H5Activity_BROADCAST");
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for CLOSE_H5Activity_BROADCAST get it; no callback is sent.
                LocalBroadcastManager.getInstance(cordova.getActivity()).sendBroadcast(intent);
                return true;

        }
        return false;
    }

}
