/*
 * Keeps the SIP account registered and prunes old log files. run() starts a Timer task that
 * re-registers the account whenever its last registration failed, and registers a broadcast
 * receiver plus an AlarmUtil alarm that triggers log cleanup. stop() cancels both. The Timer is
 * created once in the constructor, and a cancelled Timer refuses new tasks, so run() cannot follow
 * stop() on the same instance.
 */
package com.valletra.sdk.pjsua2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valletra.sdk.utils.AlarmUtil;
import com.valletra.sdk.utils.FileUtil;

import java.util.Timer;

import org.pjsip.pjsua2.Account;

/**
 * 定时任务
 * 1、定时检测是否掉注册
 * 2、定时删除超过时间的日志文件
 */
public class TimerTask {

    private static final String TAG = "TimerTask";
    private Timer mTimer;
    private Context mContext;
    /**
     * Must be a SipManager at runtime, and its account must be a SipAccountImpl, because the timer
     * task casts both without checking.
     */
    private ISipCore iSipCore;
    private BroadcastReceiver mAlarmBroadcastReceiver;

    public TimerTask(Context context, ISipCore iSipCore) {
        this.mContext = context;
        this.iSipCore = iSipCore;
        this.mTimer = new Timer();
    }

    public void run() {
        startTimer();
        startAlarm();
    }

    public void stop() {
        stopTimer();
        cancelAlarm();
    }

    private void startTimer() {
        if (mTimer != null) {
            // The first check runs after 1 second and then every 30 seconds, on the Timer's own
            // background thread.
            mTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    if (iSipCore != null && ((SipManager) iSipCore).getSipAccount() != null) {
                        SipAccount sipAccount = ((SipManager) iSipCore).getSipAccount();
                        // The account is skipped until a later tick when pjsua2 reports that its
                        // native object is no longer valid.
                        if (sipAccount == null || !((Account) sipAccount).isValid()) {
                            return;
                        }
                        try {
                            int regLastErr = ((SipAccountImpl) sipAccount).getInfo().getRegLastErr();
                            // A non-zero last registration error means the most recent REGISTER
                            // failed, so registration is sent again; after a successful
                            // registration it is 0 and nothing happens.
                            if (regLastErr != 0) {
                                ((SipAccountImpl) sipAccount).setRegister(true);
                            }
                        } catch (Exception e) {
                            // 重新注册失败时忽略，等待下次检测
                        }
                    }
                }
            }, 1000L, 30000L);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void startAlarm() {
        IntentFilter filter = new IntentFilter(AlarmUtil.INTENT_ACTION_ALARM);
        // The receiver is built lazily and reused. cancelAlarm nulls it, so the next startAlarm
        // builds a fresh one.
        if (mAlarmBroadcastReceiver == null) {
            mAlarmBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String logFileDir = SipConfigSetting.with().getLogConfig().getLogFileDir();
                    if (!TextUtils.isEmpty(logFileDir)) {
                        FileUtil.deleteTimeOutFile(logFileDir, SipConfigSetting.with().getLogConfig().getCacheDays());    
                    } 
                }
            };
        }
        mContext.registerReceiver(mAlarmBroadcastReceiver, filter);
        AlarmUtil.sendAlarmEveryday(mContext, 23, 55, 0, 0);
    }

    private void cancelAlarm() {
        if (mAlarmBroadcastReceiver != null) {
            // The null check lets stop() run without a prior run(), because Android throws
            // IllegalArgumentException when unregistering a receiver it never registered.
            mContext.unregisterReceiver(mAlarmBroadcastReceiver);
            mAlarmBroadcastReceiver = null;
        }
        AlarmUtil.cancelAlarm(mContext);
    }

}
