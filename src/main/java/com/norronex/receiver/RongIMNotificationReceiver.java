/*
 * Receives Rong push notifications: every arrival is logged, and the arrival callback returns true
 * only when ElderlyHelper reports that the elderly mode should be entered, otherwise false. The
 * click callback always returns false, leaving click handling to the PushMessageReceiver default.
 */
package com.norronex.receiver;

import android.content.Context;

import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMNotificationReceiver extends PushMessageReceiver {

    public static final String TAG = "RongLog-Receiver";
    public static final String ZZE_IM_ID_Pre = "zhuzher";

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtil.d(TAG,pushType.toString() + "收到一条Push消息2：RongIMNotification " + JsonUtil.format(pushNotificationMessage));
        LogUtil.d(TAG,"收到一条Push消息2：RongIMNotification "  + " ----  "+ pushNotificationMessage.getExtra());
        // Apart from logging, the returned flag is this method's only effect.
        if (ElderlyHelper.INSTANCE.shouldEnterFeigeElderly()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
