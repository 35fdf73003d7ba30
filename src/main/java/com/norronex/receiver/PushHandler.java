/*
 * Turns incoming push payloads into local side effects: storing and showing announcements,
 * flagging task lists as updated, logging receipts, routing notification taps, and playing a sound
 * with vibration. Both receive entry points run disposeSysAlert and tagTaskUpdateEvent, then call
 * publishPlayNext, which feeds one shared debounced subject so a burst of pushes within a second
 * produces a single sound. The debounced subscriber calls playSoundAndVibrator, which may first
 * check the conversation's do-not-disturb status, and then playSound. playSound plays either a
 * cached or freshly synthesized custom voice, or a bundled raw sound chosen by caseUri. The static
 * ringtone field is shared so that a new custom voice can stop the previous one.
 */
package com.norronex.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.common.DialogActivity;
import com.norronex.activity.common.TipsActivity;
import com.norronex.activity.launch.LaunchActivity;
import com.norronex.activity.mainPage.voice.VoiceData;
import com.norronex.activity.mainPage.voice.VoiceUtils;
import com.norronex.activity.pushTest.PatchPushTest;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CommonStatistics;
import com.norronex.entity.NewTaskTag;
import com.norronex.entity.PushDataLog;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.NewTaskTagDao;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.RouterDispatcher;
import com.norronex.service.CommonDictIntentService;
import com.norronex.sip.SipManage;
import com.norronex.util.BuildProperties;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.SystemTTS;
import com.norronex.util.WorkOrderSoundStatusUtils;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.norronex.workmanager.PostPushLogWorker;
import com.tencent.mmkv.MMKV;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PushHandler {

    /**
     * Created lazily by the first publishPlayNext call and kept for the life of the process. Every
     * sound request passes through it as a JSON string, so its one debounced subscriber sees only
     * the last request in any burst.
     */
    private static PublishSubject<String> publishSubject;
    /**
     * Holds the last ringtone started by playRingtone, so that a later custom-voice playSound can
     * stop it while it is still playing.
     */
    private static Ringtone ringtone;

    /**
     * Handles a data-only push. After the announcement and task-flag steps, exactly one branch
     * runs, chosen by type. launch_page starts CommonDictIntentService. A login type or actionType
     * broadcasts action_logout. Anything else plays the default sound only when BuildProperties
     * reports sys_emui; on that system a push_test type also opens the tips screen and reports the
     * test result.
     */
    public static void onReceivePassThroughMessage(Context context, PushExtras pushExtras) {
        // Passing false means the tips screen opens only while the app is visible.
        disposeSysAlert(context, pushExtras, false);
        if (pushExtras != null) {
            tagTaskUpdateEvent(pushExtras.actionType);
        }
        // The branches exclude each other: launch_page is checked before login, and login is
        // checked before the sound path.
        if ("launch_page".equals(pushExtras.type)) {
            context.startService(new Intent(context, CommonDictIntentService.class));
        } else if ("login".equals(pushExtras.actionType) ||
                "login".equals(pushExtras.type)) {
            Context appContext = AppInstance.getInstance();
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_logout"));
        } else {
            if ("sys_emui".equals(BuildProperties.getSystem())){
                // An empty extra makes Gson return null in playSound, so no custom voice is used,
                // and the classify value default selects push_default. A null conversation type
                // skips the SYSTEM mute check.
                publishPlayNext("","default","",null);
                // push_test is checked only inside the sys_emui branch, so on any other system a
                // pass-through test push gets no confirmation screen from this method.
                if("push_test".equals(pushExtras.type)){
                    Intent notifyIntent = new Intent(context, TipsActivity.class);
                    notifyIntent.putExtra("tips_msg_key", "推送测试成功");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(notifyIntent);
                    // When data is absent, no test result is reported to the server, but the tips
                    // screen has already opened.
                    if (pushExtras.data!=null) {
                        PatchPushTest.PatchPushToServer(context, pushExtras.data.actionId);
                    }
                }
            }
        }
    }

    /**
     * Acts only on announce pushes with a nonzero msgId, which is the key into the local
     * SysAlertMess table. An unseen id is inserted as unread. An unread announcement, new or
     * stored, then opens TipsActivity with the full payload when the app is visible or the user
     * tapped the notification, and saves a norronex_announce statistics record with event 1. An
     * announcement already marked read does nothing, so a repeated msgId does not reopen the
     * screen.
     */
    private static void disposeSysAlert(Context context, PushExtras pushExtras, boolean isClickForNotification) {
        if (pushExtras != null && "announce".equals(pushExtras.actionType)){
            if (pushExtras.msgId != 0){
                DaoSession session = AppInstance.getInstance().getDaoSession();
                SysAlertMess sysAlertMess = session.getSysAlertMessDao().load(pushExtras.msgId);
                if (sysAlertMess == null || !sysAlertMess.getHasReaded()) {
                    if (sysAlertMess == null) {
                        // A first-seen announcement is inserted before deciding whether to show
                        // it, so it is kept even when it arrives in the background and is not
                        // shown now.
                        SysAlertMess alertMess = new SysAlertMess(false,
                                pushExtras.title,
                                pushExtras.actionType,
                                pushExtras.message,
                                pushExtras.actionId,
                                pushExtras.created,
                                pushExtras.outTime,
                                pushExtras.msgId);
                        session.getSysAlertMessDao().insert(alertMess);
                    }
                    // A background arrival is stored but not shown. openNotification passes true
                    // here, which lets a later tap show it.
                    if (MyLifecycleHandler.isApplicationVisible() || isClickForNotification) {
                        Intent notifyIntent = new Intent(context, TipsActivity.class);
                        notifyIntent.putExtra("tips_msg_id_key", pushExtras.msgId);
                        notifyIntent.putExtra("tips_msg_key", pushExtras.message);
                        notifyIntent.putExtra("tips_action_id_key", pushExtras.actionId);
                        notifyIntent.putExtra("tips_action_type_key", pushExtras.actionType);
                        notifyIntent.putExtra("tips_title_key", pushExtras.title);
                        notifyIntent.putExtra("TIPS_OUT_TIME_KEY", pushExtras.outTime);
                        notifyIntent.putExtra("TIPS_CREATED_KEY", pushExtras.created);
                        // NEW_TASK is required because the context can be a receiver or service
                        // context rather than an activity.
                        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(notifyIntent);

                        CommonStatistics statisticsToServer = new CommonStatistics();
                        statisticsToServer.setTypeId(pushExtras.typeId+"");
                        statisticsToServer.setType("norronex_announce");
                        // The account id is left unset when no staff profile is stored.
                        if (SharedPreferenceDao.getInstance().getStaffMe() != null) {
                            statisticsToServer.setAccountId(SharedPreferenceDao.getInstance().getStaffMe().getId() + "");
                        }
                        // The time is stored as whole seconds since the epoch, for example
                        // 1700000000123 ms becomes 1700000000.
                        statisticsToServer.setTime((int) (System.currentTimeMillis() / 1000));
                        statisticsToServer.setEvent("1");
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        // Without a DAO session the statistics record is not saved, but the screen
                        // has already been opened.
                        if (daoSession != null){
                            daoSession.getCommonStatisticsDao().save(statisticsToServer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a push that was shown as a notification. It runs the same announcement and task-flag
     * steps as the pass-through path, then queues the default sound, records a receipt log, and
     * broadcasts action_logout for a login actionType. Unlike onReceivePassThroughMessage, it
     * plays the sound on every system, not only on sys_emui.
     */
    public static void onReceiveNotification(Context context, PushExtras pushExtras) {
        LogUtil.e("PushHandler", "收到一条Push消息 9 pushHandler:" + JsonUtil.format(pushExtras));

        disposeSysAlert(context, pushExtras, false);
        if (pushExtras !=  null) {
            tagTaskUpdateEvent(pushExtras.actionType);
        }
        publishPlayNext("","default","",null);
        // disposePushLog does nothing when actionType is empty or no staff profile is stored.
        disposePushLog(context, pushExtras);

        if ("login".equals(pushExtras.actionType)) {
            Context appContext = AppInstance.getInstance();
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_logout"));
        }
    }

    /**
     * Needs a non-empty actionType and a stored staff profile. It saves a PushDataLog with the
     * msgId, staff id and receive time, then enqueues a one-off PostPushLogWorker with isLogin set
     * to true. The work is enqueued even when there is no DAO session and nothing was saved. A
     * push_test actionType also opens the tips screen and reports actionId.
     */
    private static void disposePushLog(Context context, PushExtras pushExtras) {
        if (pushExtras != null && !TextUtils.isEmpty(pushExtras.actionType)) {

            if (SharedPreferenceDao.getInstance(context).getStaffMe() != null) {
                // Formats local wall-clock time, to the second on a 24-hour clock, in the device's
                // default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String pushTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                String uid = "";
                if (SharedPreferenceDao.getInstance().getStaffMe() != null) {
                    uid = SharedPreferenceDao.getInstance(context).getStaffMe().getId() + "";
                }
                // msgId is stored as text, so a missing id (0) is logged as "0".
                PushDataLog pushDataLog = new PushDataLog(pushExtras.msgId + "", uid, pushTime);
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getPushDataLogDao().save(pushDataLog);
                }
                OneTimeWorkRequest postPushLogRequest = new OneTimeWorkRequest.Builder(PostPushLogWorker.class)
                        .setInputData(new Data.Builder()
                                .putBoolean("isLogin", true)
                                .build())
                        .build();
                // The no-argument getInstance needs WorkManager to have been initialised already
                // in this process, otherwise it throws.
                WorkManager.getInstance().enqueue(postPushLogRequest);

                if ("push_test".equals(pushExtras.actionType)){
                    Intent notifyIntent = new Intent(context, TipsActivity.class);
                    notifyIntent.putExtra("tips_msg_key", "推送测试成功");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(notifyIntent);
                    PatchPushTest.PatchPushToServer(context,pushExtras.actionId );
                }
            }

        }
    }

    /**
     * Clears the stored login with cleanLogin(false) and signs out of SIP. Then, only while the
     * app is in the foreground, it opens DialogActivity with a confirm button and KEY_LOGOUT set.
     * The dialog shows the push message, or a fixed notice when the message is empty. pushExtras
     * must be non-null.
     */
    private static void handleLogout(Context context, PushExtras pushExtras) {
        SharedPreferenceDao.getInstance(context.getApplicationContext()).cleanLogin(false);
        SipManage.getInstance().loginOut();
        if (MyLifecycleHandler.isApplicationInForeground()) {
            Intent intent = new Intent(context, DialogActivity.class);
            // CLEAR_TOP removes any activities above an existing DialogActivity in the task, so
            // the dialog ends up on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CONFIRM_VISIABLE", true);
            intent.putExtra("TITLE_TEXT", context.getString(R.string.warn_title_hint));
            intent.putExtra("CONTENT_TEXT", TextUtils.isEmpty(pushExtras.message) ? "你的帐号在其他设备登录，请知悉" : pushExtras.message);
            intent.putExtra("KEY_LOGOUT", true);
            context.startActivity(intent);
        }
    }

    /**
     * Handles a tap on a notification. Announcements go to disposeSysAlert with the tap flag set,
     * so the tips screen opens even from the background. For other pushes, a foreground tap with
     * an empty or push_test actionType is ignored. A signed-out user is logged out in place when
     * the app is in the foreground, or sent to LaunchActivity from the background. A signed-in
     * user is routed by actionType and actionId.
     */
    public static void openNotification(Context context, PushExtras pushExtras) {
        SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(context.getApplicationContext());
        boolean isUserLoginning = !sharedPreferenceDao.shouldGoLogin();
        boolean isAppInForeground = MyLifecycleHandler.isApplicationInForeground();
        // Checked before the foreground filter, so a tapped announcement always reaches
        // disposeSysAlert whatever the app state.
        if ("announce".equals(pushExtras.actionType)) {
            disposeSysAlert(context, pushExtras, true);
            return;
        }

        //App在前台 && (点击类型为空   ||  类型为推送测试)
        if (isAppInForeground && (TextUtils.isEmpty(pushExtras.actionType) || "push_test".equals(pushExtras.actionType))) {
            return;
        }

        if (!isUserLoginning) {
            if (isAppInForeground) {
                sharedPreferenceDao.logout(context, false);
            } else {
                Intent intent = new Intent(context, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } else {
            // Only signed-in users reach the router, and announce types never do because they
            // returned earlier.
            RouterDispatcher.INSTANCE.openRoute(context, pushExtras.actionType, pushExtras.actionId);
        }


    }

    /**
     * Maps a push type to one update flag on the single NewTaskTag row keyed by
     * NewTaskTag.commonID, then writes that row back with insertOrReplace. Four groups are
     * recognised: general tasks, cleaning tasks including the two colon-suffixed check types,
     * business tasks, and fm_push. Any other type, or an empty one, changes nothing. This method
     * only ever sets flags to true, so a biz_task push followed by a task push leaves both the
     * business flag and the common flag set.
     */
    public static void tagTaskUpdateEvent(String msgType) {
        if(TextUtils.isEmpty(msgType)){
            return;
        }
        switch (msgType){
            case "grab_task":
            case "task":
            case "grid_task":
                // The DAO is fetched again for each use, and nothing is written while no DAO
                // session exists.
                if (getNewTaskTagDao() != null) {
                    NewTaskTag tag = getNewTaskTagDao().load(NewTaskTag.commonID);
                    tag.setUpdateCommonTask(true);//标记通用任务有更新
                    getNewTaskTagDao().insertOrReplace(tag);
                }
                break;
            case "cleaning_task":
            case "cleaning_task:cleaning_check_task":
            case "cleaning_task:sampling_check":
                if (getNewTaskTagDao() != null) {
                    NewTaskTag tag = getNewTaskTagDao().load(NewTaskTag.commonID);
                    tag.setUpdateBJTask(true);//标记保洁任务有更新
                    getNewTaskTagDao().insertOrReplace(tag);
                }
                break;
            case "biz_task":
            case "biz_task_assignment":
                if (getNewTaskTagDao() != null) {
                    NewTaskTag tag = getNewTaskTagDao().load(NewTaskTag.commonID);
                    tag.setUpdateBusinessTask(true);//标记业务任务有更新
                    getNewTaskTagDao().insertOrReplace(tag);
                }
                break;
            case "fm_push":
                if (getNewTaskTagDao() != null) {
                    NewTaskTag tag = getNewTaskTagDao().load(NewTaskTag.commonID);
                    tag.setUpdateFMTask(true);//标记当前有新的设备运维任务
                    getNewTaskTagDao().insertOrReplace(tag);
                }
                break;
        }
    }

    /**
     * Returns null while the application has no DAO session, which lets callers skip the write.
     */
    private static NewTaskTagDao getNewTaskTagDao() {
        DaoSession session = AppInstance.getInstance().getDaoSession();
        if (session != null) {
            return session.getNewTaskTagDao();
        } else {
            return null;
        }
    }

    /**
     * Queues one sound request on the shared debounced subject. For SYSTEM conversations the
     * request is dropped when no staff profile is stored or when the per-staff, per-classify mute
     * preference is set. Other or null conversation types are always queued. The request is turned
     * into JSON here and decoded again by the subscriber.
     */
    public static void publishPlayNext(String extra,String classify,String targetId,Conversation.ConversationType conversationType){
        //1. 关掉了消息通知的控制语音
        if (conversationType != null && conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            MeResult meResult = SharedPreferenceDao.getInstance().getStaffMe();
            if (meResult==null){
                return;
            }
            // The preference key is the staff id followed directly by classify, for example id 42
            // with default gives 42default. A true value suppresses the sound.
            if (SharedPreferenceDao.getInstance().getBoolean(meResult.getId() + classify)) {
                return;
            }
        }
        // The subscriber is attached only once, on first use. Later calls just push new items into
        // the same subject.
        if (publishSubject == null) {
            publishSubject = PublishSubject.create();
            // debounce emits an item only after 1000 ms pass with no newer item. For example,
            // requests at 0, 400 and 900 ms lead to just the last one playing at about 1900 ms.
            // The emission runs on RxJava's computation scheduler, not on the caller's thread.
            publishSubject.debounce(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                @Override
                public void accept(String templateGson) throws Exception {
                    // Gson writes the enum conversationType by its constant name and restores it
                    // from that name; a null value stays null.
                    SoundMessage soundMessage = new Gson().fromJson(templateGson, SoundMessage.class);
                    if (soundMessage == null) {
                        return;
                    }
                    playSoundAndVibrator(soundMessage.extra, soundMessage.classify, soundMessage.targetId, soundMessage.conversationType);
                }
            });
        }

        publishSubject.onNext(new Gson().toJson(new SoundMessage(extra, classify, targetId, conversationType)));
    }

    /**
     * Applies the per-conversation do-not-disturb check before playSound. Only SYSTEM
     * conversations that have a targetId ask RongIM for their notification status. DO_NOT_DISTURB
     * suppresses both sound and vibration, while any other status, or an error, still plays.
     * Without a targetId, or for any other conversation type, playSound runs at once.
     */
    public static void playSoundAndVibrator(String extra, String classify,String targetId, Conversation.ConversationType conversationType) {
        //1. 关掉了消息通知的控制语音
        if (conversationType != null && conversationType.equals(Conversation.ConversationType.SYSTEM)) {
            //判断参数  如果没有targetId 直接播放声音
            if (TextUtils.isEmpty(targetId)) {
                playSound(extra, classify);
            } else {
                //是否关闭通知  再去播放音乐
                LogUtil.e("wft ", " targetId " + targetId);
                // The status arrives later in a callback, so playSound may run after this method
                // has returned.
                RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.SYSTEM, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            LogUtil.e("wft ", " DO_NOT_DISTURB ");
                        } else {
                            playSound(extra, classify);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        playSound(extra, classify);
                    }
                });
            }
        } else {
            playSound(extra, classify);
        }
    }

    /**
     * Only the sound part depends on the work-order sound status; the device vibrates either way.
     * When extra parses into a VoiceMessage with non-empty voice text, an MMKV cache keyed by
     * voice, speaker and speed supplies a stored file path. On a cache miss the text is sent to
     * wordTransferVoice and playback happens when the response arrives, so this pass plays
     * nothing. Any other extra uses caseUri(classify).
     */
    private static void playSound(String extra, String classify) {
        if (WorkOrderSoundStatusUtils.getSoundStatus(AppInstance.getInstance().getApplicationContext())) {
            Uri soundUri=null;
            VoiceMessage voiceMessage= null;
            try {
                // Parse errors are ignored. Gson also returns null for a null or empty extra, and
                // all of these cases fall back to caseUri.
                voiceMessage = new Gson().fromJson(extra,VoiceMessage.class);
            } catch (Exception e) {
            }
            if (voiceMessage!=null&&!TextUtils.isEmpty(voiceMessage.voice)){
                // Only the custom-voice path stops an earlier ringtone; playRingtone replaces the
                // stored reference without stopping it.
                if (ringtone!=null&&ringtone.isPlaying()){
                    //先停掉上次的铃声
                    ringtone.stop();
                }
                LogUtil.e("PushHandler ","自定义语音 "+voiceMessage.voice);
                // Key example: voice hello, speaker a and speed 5 give the key helloa5. Changing
                // any of the three misses the cache and asks the server for a new synthesis.
                String uriStr = MMKV.defaultMMKV().getString(voiceMessage.voice+voiceMessage.speaker+voiceMessage.speed,"");
                if (TextUtils.isEmpty(uriStr)){
                    final VoiceMessage finalVoiceMessage = voiceMessage;
                    HttpCall.getGalaxyApiService().wordTransferVoice(voiceMessage.voice,voiceMessage.speaker,voiceMessage.speed )
                            .compose(RxObservableUtils.applySchedulers2())
                            .subscribe(new BaseSubscriber<HttpResponse<VoiceData>>() {
                                @Override
                                protected void onSuccess(HttpResponse<VoiceData> response) {
                                    // Only code 0 counts as success. Any other code, an empty
                                    // voice or a failed call plays the classified raw sound and
                                    // vibrates instead.
                                    if (response.getCode()==0) {
                                        String voice = response.getResult().voice;
                                        if (TextUtils.isEmpty(voice)) {
                                            //没有语音  播放本地语音
                                            playRingtone(caseUri(classify));
                                            vibrator();
                                            return;
                                        }
                                        // Files are named after the current milliseconds, for
                                        // example 1700000000000.wav. The path under
                                        // VoiceUtils.BASE_FILE_VOICE is cached before base64ToFile
                                        // writes the file.
                                        String fileName = System.currentTimeMillis() + ".wav";
                                        MMKV.defaultMMKV().putString(finalVoiceMessage.voice + finalVoiceMessage.speaker + finalVoiceMessage.speed, VoiceUtils.BASE_FILE_VOICE + fileName);
                                        VoiceUtils.base64ToFile(voice, fileName);
                                        // Calling playSound again now hits the cache that was just
                                        // filled, so the voice plays through the cached-path
                                        // branch. That pass also repeats the vibration and the
                                        // refresh broadcasts.
                                        playSound(extra, classify);
                                        LogUtil.e("wft ","playSound :");
                                    }else {
                                        //没有语音  播放本地语音
                                        playRingtone(caseUri(classify));
                                        vibrator();
                                    }

                                }

                                @Override
                                protected void onFail(Throwable e) {
                                    //没有语音  播放本地语音
                                    playRingtone(caseUri(classify));
                                    vibrator();
                                    LogUtil.e("wft ", "onFail :" + e.getLocalizedMessage());
                                }
                            });
                }else {
                    // The cached value is a plain path string, which Uri.parse turns into the URI
                    // given to RingtoneManager.
                    soundUri = Uri.parse(uriStr);
                    LogUtil.e("wft ","soundUri "+soundUri);
                }
                // voiceMessage is non-null here. These broadcasts are sent on both cache hits and
                // misses, before any synthesis result has arrived.
                if (voiceMessage!=null&&voiceMessage.isOffline){
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_refresh_status"));
                }
                if (voiceMessage!=null&&voiceMessage.isTaskTimeOutChanged){
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_timeout_change"));
                }

            }else {
                soundUri = caseUri(classify);
            }
            // After a cache miss soundUri is still null, so this only logs; the voice is played
            // later from the server response.
            playRingtone(soundUri);
        }
        // Sits outside the sound-status check, so the device vibrates even when sound is turned
        // off.
        vibrator();

    }

    private static void vibrator() {
        Vibrator vibrator = (Vibrator) AppInstance.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for a fixed 1500 ms.
        vibrator.vibrate(1500);
    }

    /**
     * Stops any text-to-speech that is in progress, loads a Ringtone for the URI, stores it in the
     * shared field and plays it on the ring stream, so the ring volume controls how loud it is. A
     * null URI, or one RingtoneManager cannot load, is only logged.
     */
    private static void playRingtone(Uri soundUri) {
        if (soundUri != null) {
            //停止文本转语音
            SystemTTS systemTTS = SystemTTS.getInstance(AppInstance.getInstance());
            systemTTS.stopSpeak();

            //播放语音
            ringtone = RingtoneManager.getRingtone(AppInstance.getInstance(), soundUri);
            if (null != ringtone) {
                ringtone.setStreamType(AudioManager.STREAM_RING);
                ringtone.play();
            } else {
                LogUtil.e("PushHandler", "playSounds: failed to load ringtone from uri: "
                        + soundUri);
            }
        } else {
            LogUtil.e("PushHandler", "playSounds: could not parse Uri: " + null);
        }
    }

    private static Uri caseUri(String classify) {
        Uri soundUri;
        switch (classify) {
            case "人行助手":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_people_assistant);
                break;
            case "在线收款":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_online_payment);
                break;
            case "岗位审批":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_post_approval);
                break;
            case "房客提报":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_tenant_report);
                break;
            case "系统公告":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_system_announcement);
                break;
            case "系统通知":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_system_notice);
                break;
            case "桶装水":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_bottled_water);
                break;
            case "我的日程":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_my_schedule);
                break;
            case "电子锦旗":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_e_pennant);
                break;
            case "任务中心":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_task_center);
                break;
            case "任务通知":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_task_notice);
                //如果当前有任务需要多媒体通知的
                RxBus.getInstance().post(new EventMsg(0, "receive task push"));
                break;
            case "蝶城调度":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_dispatch);
                break;
            case "知识中心":
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_knowledge_center);
                break;
            // This branch is also reached by the classify value default, which is what the calls
            // in this class pass.
            default:
                soundUri = Uri.parse(
                        "android.resource://"
                                + AppInstance.getInstance().getPackageName() + "/" + R.raw.push_default);
                break;
        }
        return soundUri;
    }


}
