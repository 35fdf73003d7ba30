/*
 * Handles Huawei push callbacks for token registration, pass-through data messages and
 * notification taps. onToken caches the token under the "pushType" and "token" keys of the
 * "RongPushAppConfig" preferences and sends it to the RongCloud PushService as "HW|token".
 * onPushMsg parses the payload into PushExtras, then either rebroadcasts it as a RongCloud
 * message-arrived intent when the extras are empty or hands it to PushHandler. onEvent clears the
 * tapped notification and passes its extras to PushHandler.
 */
package com.norronex.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.norronex.activity.common.welcomeHome.WelcomePushResult;
import com.norronex.http.response.PushExtras;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;

import io.rong.push.PushService;
import io.rong.push.common.RLog;
import io.rong.push.core.PushUtils;

import org.json.JSONException;

public class HwPushReceiver extends PushReceiver {

    private static final String TAG = "HwPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        RLog.d("HMSReceiver", "get token successful, token = " + token);
        SharedPreferences sp = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String pushMode = sp.getString("pushType", "");

        // When Huawei is already the cached mode and the token is unchanged, the method returns
        // early, so PushService is not told again about a token it already has.
        if (pushMode.equals("HW")) {
            String oldToken = sp.getString("token","");
            if (oldToken.equals(token)){
                return;
            }else{
                editor.putString("token", token);
            }
        } else {
            RLog.d("HMSReceiver", "write to cache.");
            editor.putString("pushType", "HW");
            editor.putString("token", token);
        }
        // The early return happens before this point, so nothing is written and no service intent
        // is sent for a repeated token.
        editor.apply();

        RLog.e("HMSReceiver", "send to pushService.");
        try {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction("io.rong.push.intent.action.REGISTRATION_INFO");
            String regInfo = "HW" + "|" + token;
            intent.putExtra("regInfo", regInfo);
            context.startService(intent);
        } catch (Exception e) {
            // Clearing both keys when the service cannot be started makes the next onToken call
            // take the else branch, so the token is stored and sent again.
            editor.putString("pushType", "");
            editor.putString("token", "");
            editor.apply();
            RLog.e("HMSReceiver", "SecurityException. Failed to send token to PushService.");
        }
    }

    /**
     * 透传消息
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String msgStr = new String(msg, "UTF-8");
            PushExtras pushExtras = JsonUtil.parse(msgStr,PushExtras.class);
            // A null parse result is replaced with an empty instance, so the isEmpty check below
            // sends the payload down the RongCloud branch.
            if(pushExtras == null){
                pushExtras = new PushExtras();
            }
            LogUtil.d(TAG, "收到一条Push消息1 HWPUSH： " + msgStr+pushExtras.actionType);
            if (pushExtras.isEmpty()){
                RLog.d("HMSReceiver", "onPushMsg.message content:" + msgStr);
                Bundle result;
                try {
                    // A payload that PushUtils cannot decode ends handling here with false, and no
                    // broadcast is sent.
                    result = PushUtils.decode(msgStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                Intent intent = new Intent("io.rong.push.intent.MESSAGE_ARRIVED");
                // Limiting the broadcast to this app's package keeps other apps from receiving the
                // decoded message.
                intent.setPackage(context.getPackageName());
                intent.putExtras(result);
                context.sendBroadcast(intent);
            }else {
                // For "announce" the extras are rebuilt from a SysAlertMessPushBean. For
                // "customer_return_home" the welcome result is handled first, and the original
                // extras still reach PushHandler below.
                if ("announce".equals(pushExtras.type)){
                    SysAlertMessPushBean result = JsonUtil.parse(msgStr, SysAlertMessPushBean.class);
                    pushExtras = PushExtras.getSysAlertMessBean(result);
                }else if ("customer_return_home".equals(pushExtras.type)){
                    WelcomePushResult welcomePushResult = JsonUtil.parse(msgStr, WelcomePushResult.class);
                    PushExtras.disposeWelcomeHomePush(context,welcomePushResult);
                }
                PushHandler.onReceivePassThroughMessage(context, pushExtras);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a message was handled.
        return false;
    }

    /**
     * 通知栏消息
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            PushExtras pushExtras = null;
            // A missing id reads as 0, and in that case no notification is cancelled.
            int pushNotifyId = extras.getInt("pushNotifyId", 0);
            if (pushNotifyId != 0) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(pushNotifyId);
            }
            String pushMsg = extras.getString("pushMsg");
            LogUtil.d(TAG, "收到通知附加消息： " + pushMsg);
            pushExtras = PushExtras.getExtras(pushMsg);
            PushHandler.openNotification(context, pushExtras);
        }
        super.onEvent(context, event, extras);
    }
}
