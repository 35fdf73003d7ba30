/*
 * Runs an on-screen push delivery test: asking the server to start a test returns a test id and
 * starts a 30-second countdown driven by a Handler. If a local broadcast on PUSH_TEST_FILTER
 * arrives first, the test counts as received and the result "1" is reported. Otherwise, when the
 * countdown reaches zero, the result "0" is reported. testId is the shared state that ties the
 * start request, the receiver, the countdown and the result report together. It is cleared after
 * reporting so that only one result is sent per test. On creation the screen also uploads device
 * and push details once.
 */
package com.norronex.activity.pushTest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.FeedbackWebActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

public class PushTestActivity extends BaseActivity {
    public static final String PUSH_TEST_FILTER = "PUSH_TEST_FILTER";

    /**
     * Bound to the main thread's looper, so countdown ticks run on the UI thread and may touch
     * views directly.
     */
    private Handler myHandler = new Handler();
    public LocalBroadcastReceiver localReceiver;
    /**
     * Seconds left in the current test; each tick of countDown decrements it, and the receiver can
     * shorten it.
     */
    private int countDownSeconds = 30;
    /**
     * Set by the start response and cleared by updatePushTest after reporting; an empty value
     * means no result should be sent.
     */
    private String testId;

    private TextView startPushTest;
    private TextView timeText;
    private TextView feedBackBtn;
    private  TextView setPush;
    private  LinearLayout testIdLayout;
    private  TextView volumeText;
    private  TextView registerPush;
    private  TextView socketConnect;
    private TextView alert;
    private FrameLayout timeFramelayout;
    private CircularProgressView circularProgressView;
    private ImageView tipsIcon;
    private TextView result_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_test);
        setTitle("测试推送");
        startPushTest = (TextView) findViewById(R.id.start_test);
        feedBackBtn = (TextView) findViewById(R.id.feedback_btn);
        timeText = (TextView) findViewById(R.id.time_text);
        setPush = (TextView) findViewById(R.id.set_push);

        testIdLayout = (LinearLayout) findViewById(R.id.test_id_layout);
        volumeText = (TextView) findViewById(R.id.volume);
        registerPush = (TextView) findViewById(R.id.register_push);
        socketConnect = (TextView) findViewById(R.id.socket_connect);
        alert = (TextView) findViewById(R.id.alert_on_off);
        timeFramelayout = (FrameLayout) findViewById(R.id.number_frame_layout);
        circularProgressView = (CircularProgressView) findViewById(R.id.progress);
        tipsIcon = (ImageView) findViewById(R.id.tipsIcon);
        result_tips = (TextView) findViewById(R.id.result_tips);

        startPushTest.setOnClickListener(v -> getPushTest());
        feedBackBtn.setOnClickListener(v -> onPushFeedback());
        setPush.setOnClickListener(v -> onPushSet());
        reportInfo();

        // Registered here and unregistered in onDestroy, so broadcasts are only handled while this
        // screen exists.
        localReceiver = new LocalBroadcastReceiver();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUSH_TEST_FILTER);
        instance.registerReceiver(localReceiver, filter);
    }

    private void reportInfo() {
        //PushId为空直接退出
        String pushId = DeviceUtil.getPushId();
        // Without a push id the report is skipped entirely, leaving the uploaded flag in mCache
        // unset.
        if (TextUtils.isEmpty(pushId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("os_type", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("app_type", "norronex");
        params.put("app_version", AppInstance.getInstance().getVersionName());
        params.put("model", Build.MODEL);
        params.put("device_token", DeviceUtil.getDeviceToken());
        params.put("imei", DeviceUtil.getDeviceIMEI());
        params.put("push_type", BuildProperties.getPushType());
        params.put("push_id", pushId);

        // Runs on io threads for both subscription and observation, so onSuccess must not touch
        // views; it only writes the cache flag.
        HttpCall.getGalaxyApiService().postReportInfo(params).compose(RxObservableUtils.applyScheduler_io2io()).subscribe(new BaseObserver<EasyResult>(mContext, false) {

            @Override
            public void onSuccess(EasyResult EasyResult) {
                mCache.put("KEY_IS_INFO_UPLOADED1", true);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Shows the outcome first, then sends it to the server only if a test id is held. The ui is
     * updated even when no report can be sent.
     */
    private void updatePushTest(String result) {
        if (result.equals("1")) {
            tipsIcon.setImageResource(R.drawable.tips_suc);
            ToastUtils.getInstance().show("测试成功", R.drawable.toast_success_new);
            tipsIcon.setVisibility(View.VISIBLE);
            result_tips.setText("测试消息已收到");
        }  else {
            tipsIcon.setImageResource(R.drawable.push_error);
            ToastUtils.getInstance().show("测试失败", R.drawable.toast_falid_new);
            tipsIcon.setVisibility(View.VISIBLE);
            result_tips.setText("测试消息未收到");
        }
        if (TextUtils.isEmpty(testId)) {
            return;
        }
        UpdatePushTestParams params = new UpdatePushTestParams();
        params.setTestId(testId);
        params.setResult(result);
        HttpCall.getGalaxyApiService().updatePushResult(params).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {
                    @Override
                    protected void onFail(Throwable throwable) {

                    }

                    @Override
                    protected void onSuccess(HttpResultNew<Boolean> p) {

                    }
                });
        // Clearing the id makes a later timeout skip its "0" report, so a test already reported as
        // "1" is not overwritten.
        testId = null;
    }

    private void getPushTest() {
        PushTestParams pushTestParams = new PushTestParams();
        // Sends the staff id and the current push id so the server can target the test push at
        // this device.
        pushTestParams.setStaffId(dao.getInt("KEY_STAFF_ME_ID"));
        String pushId = DeviceUtil.getPushId();
        pushTestParams.setPushId(pushId);
        HttpCall.getGalaxyApiService().getPushResult(pushTestParams).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<String>>(){

                    @Override
                    protected void onSuccess(HttpResultNew<String> p) {
                        // The returned data is the id used later when reporting the result.
                        testId = p.getData();
                        timeText.setText("30");
                        timeFramelayout.setVisibility(View.VISIBLE);
                        startPushTest.setVisibility(View.INVISIBLE);
                        tipsIcon.setVisibility(View.INVISIBLE);
                        result_tips.setText("消息推送测试中...");
                        result_tips.setVisibility(View.VISIBLE);
                        // The counter, the label and the progress ring are all reset to 30 before
                        // the first tick, which is posted one second later.
                        countDownSeconds = 30;
                        // The first tick fires after 1000 ms and shows "29s", so thirty ticks
                        // bring the counter to 0.
                        myHandler.postDelayed(countDown, 1000);
                        circularProgressView.countTimeReduce(30);
                        initTest();
                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                    }
                });
    }

    private void initTest () {
        AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // Reads the ringer stream, so a value of 0 of 7, for example, shows "0/7" and tells the
        // user the phone is silent.
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING );
        testIdLayout.setVisibility(View.VISIBLE);

        volumeText.setText( volume + "/" + maxVolume );

        // Notification status is only shown on KitKat and above; on older versions the label keeps
        // its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isEnabled = NotificationManagerCompat.from( this )
                    .areNotificationsEnabled();
            if (isEnabled) {
                alert.setText("打开");
            } else {
                alert.setText("关闭");
            }

        }

        // A stored im-token is taken as the sign that push registration succeeded.
        if(!TextUtils.isEmpty(dao.get("im-token"))){
            registerPush.setText("成功");
        }else {
            registerPush.setText("失败");
        }

        // Any status other than CONNECTED, including connecting, is shown as a failure.
        if(RongIM.getInstance().getCurrentConnectionStatus()!= RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED){
            socketConnect.setText("失败");
        }else {
            socketConnect.setText("正常");
        }

    }

    public void onPushSet() {
        Intent intent = new Intent (this, WebViewActivity.class);
        intent.putExtra("title", "推送设置说明");
        intent.putExtra("titleVisible", true);
        intent.putExtra( "url", "https://help.rongcloud.cn/t/topic/652");
        startActivity(intent);
    }

    private void onPushFeedback() {
        Intent intent = new Intent( mContext, FeedbackWebActivity.class );
        startActivity( intent );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops countDown from touching views after the screen is
        // destroyed.
        myHandler.removeCallbacks(countDown);
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
        instance.unregisterReceiver(localReceiver);
    }

    /**
     * Reposts itself every second until the counter reaches zero, so at most one pending tick
     * exists per running test.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            countDownSeconds--;
            // From the first tick onward the label gains an "s" suffix; the value set at start has
            // none.
            timeText.setText(countDownSeconds+"s");

            // Uses <= so a counter already shortened by the receiver still ends the test instead
            // of going negative.
            if (countDownSeconds <= 0) {
                findViewById(R.id.feedback_btn).setVisibility(View.VISIBLE);
                startPushTest.setVisibility(View.VISIBLE);
                timeFramelayout.setVisibility(View.INVISIBLE);
                startPushTest.setText("重新测试");
                // Reports a timeout only when no result has been sent; if the receiver already
                // reported, testId is empty and this branch does nothing.
                if (!TextUtils.isEmpty(testId)) {
                    updatePushTest("0");
                }
            } else {
                myHandler.postDelayed(countDown, 1000);
            }
        }
    };

    /**
     * Declared as an inner class so it can call updatePushTest and change the countdown of this
     * activity.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updatePushTest("1");
            // Setting the counter to 1 ends the countdown on the next tick: 1 goes to 0, the
            // buttons reappear, and no "0" is sent because testId was just cleared.
            countDownSeconds = 1;
        }
    }
}
