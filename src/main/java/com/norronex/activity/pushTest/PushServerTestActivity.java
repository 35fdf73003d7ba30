/*
 * Runs a 30-second push diagnostic screen. On creation it reports the device push id to the
 * server; the start button sends a test-push request, hides itself and starts a one-second
 * countdown on myHandler. Each tick of countDown adds one check to pustSetText: ring volume,
 * notification permission, the cached registration flag, whether push is stopped, the push
 * connection, then httpResultStr. The HTTP callbacks onHttpSuc and onHttpFail only write shared
 * state, httpResultStr and the cache flag, which the countdown reads later; at zero the feedback
 * button appears. On API 23 and above the start click may also ask the user to exempt the app from
 * battery optimisation.
 */
package com.norronex.activity.pushTest;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.FeedbackWebActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PushServiceTestParam;
import com.norronex.http.param.ReportInfoParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BuildProperties;
import com.norronex.util.DeviceUtil;
import com.aldemex.wyguide.R;

public class PushServerTestActivity extends BaseActivity {

    /**
     * Shown when the countdown reaches 23. It keeps this placeholder if neither HTTP callback has
     * replaced it by then, which is about seven seconds after the start click.
     */
    private String httpResultStr = "\n-";

    private Handler myHandler = new Handler();

    /**
     * Decremented before the switch, so the first tick, one second after start, handles 29 and the
     * last tick handles 0.
     */
    private int countDownSeconds = 30;//倒计时时间

    //倒计时 --从高到低比较时间显示提示内容
    private Runnable countDown = new Runnable() {
        // Cases run in falling order 29, 28, 27, 26, 25, 23 whatever their order in the switch, so
        // the report lines appear in that order. Every other value only updates the timer text.
        public void run() {

            countDownSeconds--;
            timeText.setText(countDownSeconds + "");
            switch (countDownSeconds) {
                case 25:
                    // The connection line is skipped when BuildProperties reports either of these
                    // two system values.
                    if (!"sys_miui".equals(BuildProperties.getSystem()) && !"sys_emui".equals(BuildProperties.getSystem())) {
                        if (JPushInterface.getConnectionState(getApplicationContext())) {
                            pustSetText.setText(pustSetText.getText() + "- App推送长连接：正常" + "\n");
                        } else {
                            pustSetText.setText(pustSetText.getText() + "- App推送长连接：断开" + "\n");
                        }
                    }
                    break;
                case 23:
                    pustSetText.setText(pustSetText.getText() + httpResultStr);//测试推送-http
                    break;
                case 26:
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        pustSetText.setText(pustSetText.getText() + "- App推送服务：被禁止\n");
                    } else {
                        pustSetText.setText(pustSetText.getText() + "- App推送服务：正常\n");
                    }
                    break;
                case 27:
                    // Set only by onHttpSuc for request POST_REPORT_INFO_ID. A value cached by an earlier run
                    // still reads as success.
                    boolean isRegister = mCache.getBoolean("KEY_IS_INFO_UPLOADED1");
                    if (isRegister) {
                        pustSetText.setText(pustSetText.getText() + "- App注册推送服务:成功\n");
                    } else {
                        pustSetText.setText(pustSetText.getText() + "- App注册推送服务:失败\n");
                    }
                    break;
                case 28:
                    //通知栏权限查詢
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(PushServerTestActivity.this);
                        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
                        if (isOpened) {
                            pustSetText.setText(pustSetText.getText() + "- 通知栏显示通知：打开\n");
                        } else {
                            pustSetText.setText(pustSetText.getText() + "- 通知栏显示通知：关闭\n");
                        }
                    }
                    break;
                case 29:
                    //系统音量查詢
                    AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    int current = manager.getStreamVolume(AudioManager.STREAM_RING);
                    int max = manager.getStreamMaxVolume(AudioManager.STREAM_RING);
                    // This case calls setText without the current text, so the first tick replaces
                    // whatever the view held, and each later case appends to this line.
                    pustSetText.setText("- 当前系统音量：" + current + "/" + max + "\n");
                    break;
                default:
                    break;
            }
            // The runnable reposts itself every 1000 ms until zero. At zero it posts nothing more,
            // so the loop ends after 30 ticks.
            if (countDownSeconds <= 0) {
                findViewById(R.id.feedback_btn).setVisibility(View.VISIBLE);
            } else {
                myHandler.postDelayed(countDown, 1000);
            }
        }
    };


    private Button startPustTestBtn;//开始按钮标签

    private Button feedBackBtn;//反馈按钮标签

    private TextView timeText, setPush, pustSetText;

    private FrameLayout timeFramelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_set);
        setTitle("测试推送");
        startPustTestBtn = (Button) findViewById(R.id.start_btn);
        feedBackBtn = (Button) findViewById(R.id.feedback_btn);
        timeText = (TextView) findViewById(R.id.time_text);
        setPush = (TextView) findViewById(R.id.set_push);
        pustSetText = (TextView) findViewById(R.id.push_set_text);
        timeFramelayout = (FrameLayout) findViewById(R.id.number_frame_layout);
        // The request goes out before the first tick is posted, which gives the reply about seven
        // seconds before tick 23 reads httpResultStr. The button is then hidden, so it cannot be
        // pressed again while this screen is open.
        startPustTestBtn.setOnClickListener(v -> {
            requestPush();
            timeFramelayout.setVisibility(View.VISIBLE);
            startPustTestBtn.setVisibility(View.INVISIBLE);
            myHandler.postDelayed(countDown, 1000);
            giveTipsToOpti();
        });
        feedBackBtn.setOnClickListener(v -> onPushFeedback());
        setPush.setOnClickListener(v -> onPushSet());
        // Sent on creation so that the flag onHttpSuc writes can already be in the cache when tick
        // 27 reads it.
        reportInfo();
    }

    //提示关闭电池优化,保证手机能够收到推送而不被拦截
    private void giveTipsToOpti() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(mContext.getPackageName());
            // Only runs when the app is not yet exempt. The dialog cannot be cancelled, so its OK
            // button, which opens the system exemption request for this package, is the only way
            // to close it.
            if (!isIgnoring) {
                new AlertDialog.Builder(mContext).setTitle(R.string.warn_title_hint).setMessage("请在接下来的电池优化中选择[是]，虽然会消耗多一些的电量，但能让手机更好接收推送").setCancelable(false).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        startActivity(intent);
                    }
                }).show();
            }
        }
    }

    /**
     * 发起测试推送
     */
    private void requestPush() {
        PushServiceTestParam param = new PushServiceTestParam();
        param.addHeader("Authorization", getHeaderToken());
        // PUT_PUSH_TEST_ID routes the reply to the matching case in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.PUT_PUSH_TEST_ID);

        ActResponseHandler<Response> res = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().put(this, "api/norronex/push/test", param, res);
    }

    /**
     * 推送设置:打开推送设置说明页面
     */
    public void onPushSet() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "推送设置说明");
        intent.putExtra("titleVisible", true);
        intent.putExtra("url", "https://help.example/pages/push-qa.html");
        startActivity(intent);
    }

    /**
     * 推送测试反馈
     */
    private void onPushFeedback() {
        startActivity(new Intent(mContext, FeedbackWebActivity.class));
    }

    /**
     * 返回结果
     */
    @Override
    public void onHttpSuc(int statusCode, int requestId, Object response) {
        // The base handler runs first; then the result for this request is recorded for the
        // countdown to read later.
        super.onHttpSuc(statusCode, requestId, response);
        switch (requestId) {
            case HttpApiConfig.PUT_PUSH_TEST_ID:
                httpResultStr = "\n推送已发出，如未收到，请填写意见反馈，反馈的问题场景为【系统问题-未收到测试推送】";
                break;
            case HttpApiConfig.POST_REPORT_INFO_ID:
                // Persists the flag that tick 27 reads; nothing in this class clears it.
                mCache.put("KEY_IS_INFO_UPLOADED1", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jstr) {

        ErrorResponse error = parsErrorResponse(jstr);
        // If the body cannot be parsed, the method returns at once without calling the base
        // handler, and httpResultStr keeps its current value.
        if (error == null) {
            return;
        } else if (error.getCode() == 293) {
            // Error code 293 sets the re-login message for any request id and also returns before
            // the base handler.
            httpResultStr = "\n- 服务器注册推送服务失败，请重新登录";
            return;
        }
        switch (requestId) {
            case HttpApiConfig.PUT_PUSH_TEST_ID:
                httpResultStr = "\n- 服务器发送测试推送失败，请稍后再试";
                break;
            case HttpApiConfig.POST_REPORT_INFO_ID:
                break;
            default:
                break;
        }
        // Reached only when the error parsed and its code is not 293.
        super.onHttpFail(statusCode, requestId, jstr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so countDown does not run against this activity's views after
        // it is destroyed.
        myHandler.removeCallbacks(countDown);
    }

    private void reportInfo() {
        String pushId = DeviceUtil.getPushId();
        // With no push id, the user sees a toast and no report is sent, so onHttpSuc cannot set
        // the flag during this screen.
        if (TextUtils.isEmpty(pushId)) {
            Toast.makeText(this, "pushId is null", Toast.LENGTH_LONG).show();
            return;
        }
        ReportInfoParam param = new ReportInfoParam();
        // POST_REPORT_INFO_ID routes the reply to the case that sets the registration flag.
        param.setRequestId(HttpApiConfig.POST_REPORT_INFO_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setPushId(pushId);
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);

        HttpExcutor.getInstance().post(this, "api/norronex/v2/report", param, handler);
    }
}
