/*
 * On each broadcast it receives, it resets a stored timestamp to zero and, when the RongIM
 * connection is not in the CONNECTED state, schedules a worker to connect to the IM server.
 */
package com.norronex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norronex.dao.SPDao;
import com.norronex.workmanager.ConnectIMServerWorker;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //重置查看红包时间为0
        SPDao.getInstance().saveData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", 0L);
        if (!RongIM.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            ConnectIMServerWorker.enqueue();
        }
    }
}
