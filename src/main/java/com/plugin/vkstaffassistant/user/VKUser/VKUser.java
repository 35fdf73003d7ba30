/*
 * Cordova plugin that gives web pages the stored login token and the current staff member's
 * details. getUserToken returns the token with a "Bearer " prefix, ready for an Authorization
 * header. getUserInfo returns the JSON built by UserInfo. Any other action returns false.
 */
package com.plugin.vkstaffassistant.user.VKUser;

import com.norronex.dao.SharedPreferenceDao;
import com.plugin.vkgeneralhandle.VKGeneralHandle.data.UserInfo;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class VKUser extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "getUserToken":
                // The prefix is added even when the stored token is null, in which case the result
                // reads "Bearer null".
                String userToken = "Bearer " + SharedPreferenceDao.getInstance().getSafe("token");
                this.getUserToken(userToken, callbackContext);
                return true;
            case "getUserInfo":
                // The JSON may hold null fields, or be null itself, when no staff record is stored
                // or parsing failed.
                callbackContext.success(UserInfo.getInstance().getJson());
                return true;
        }
        return false;
    }

    private void getUserToken(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            callbackContext.success(message);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }
}
