/*
 * Singleton that connects the app to the SIP SDK: initSDk configures and starts the stack and
 * registers one call listener, whose callbacks turn incoming, outgoing and state-change events
 * into launches of the audio or video call activity. Audio launches carry a "comingfrom" extra, 1
 * for incoming calls and non-ringing state changes and 2 for outgoing calls, and an incoming audio
 * call also needs a value from an X-VR- header. requestSipInfo fetches account details for the
 * current server environment, and loginOut closes the floating window before logging out and
 * destroying the stack.
 */
package com.norronex.sip;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.api.SipApi;
import com.valletra.sdk.api.listener.SipInfoCallback;
import com.valletra.sdk.listener.CallListener;
import com.valletra.sdk.listener.InitStackListener;
import com.valletra.sdk.pjsua2.ISipCore;
import com.valletra.sdk.pjsua2.SipCall;
import com.valletra.sdk.pjsua2.SipConfigSetting;
import com.valletra.setting.ApmOption;
import com.norronex.AppInstance;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.sip.floatview.VoiceFloatingService;
import com.norronex.sip.ui.AudioCallDetailActivity;
import com.norronex.sip.ui.VideoCallDetailActivity;

public class SipManage {

    private static SipManage instance = null;
    /**
     * Single slot; addOnStateChangedListner replaces any earlier listener.
     */
    public OnStateChangedListner mOnStateChangedListner;
    /**
     * Each callback starts its activity from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK because it is not an activity.
     */
    private CallListener callListener = new CallListener() {
        @Override
        public void onIncomingCall(SipCall sipCall) {
            Log.e("wft", "onIncomingCall  :");
            String url = "";
            if (sipCall == null) {
                return;
            }
            String rdataMessage = sipCall.getRdataMessage();
            Log.e("wft", "onIncomingCall  :" + rdataMessage);
            // Splits the raw SIP message into lines on LF or CRLF; each line whose name part
            // contains "X-VR-" sets url to the text after the first ": " up to any next one, so
            // the last such header wins. E.g. "X-VR-URL: abc" gives "abc".
            String[] lines = rdataMessage.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (!TextUtils.isEmpty(line)) {
                    String[] header = line.split(": ");
                    if (header != null && header[0].contains("X-VR-")) {
                        if (header.length > 1) {
                            url = header[1];
                        }
                    }
                }
            }
            Log.e("wft", "onIncomingCall  : " + sipCall.isVideo());
            // Video calls open the video screen without the URL; audio calls with no X-VR- value
            // are dropped and no screen opens.
            if (sipCall.isVideo()) {
                Intent intent = new Intent(AppInstance.getInstance(), VideoCallDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInstance.getInstance().startActivity(intent);
            } else {
                Log.e("wft", "onIncomingCall  url:" + url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent intent = new Intent(AppInstance.getInstance(), AudioCallDetailActivity.class);
                intent.putExtra("X-VR-URL", url);
                intent.putExtra("comingfrom", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInstance.getInstance().startActivity(intent);
            }
        }

        @Override
        public void onOutgoingCall(SipCall sipCall) {
            Log.e("wft", "onOutgoingCall  url:");
            if (sipCall == null) {
                return;
            }
            // Outgoing calls read no headers; comingfrom 2 marks the audio screen as opened by the
            // caller.
            if (sipCall.isVideo()) {
                Intent intent = new Intent(AppInstance.getInstance(), VideoCallDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInstance.getInstance().startActivity(intent);
            } else {
                Intent intent = new Intent(AppInstance.getInstance(), AudioCallDetailActivity.class);
                intent.putExtra("comingfrom", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInstance.getInstance().startActivity(intent);
            }
        }

        @Override
        public void onStateChanged(SipCall sipCall, int state, int sipCode, String message) {
            // The same activity is started again on every state change with CALL_STATE_CHANGE set,
            // so it receives each change as a new start.
            Log.e("wft", "onStateChanged  state:" + state + "  stateCode:" + sipCode + "  message:" + message + " isVideo " + sipCall.isVideo());
            if (sipCall.isVideo()) {
                Intent intent = new Intent(AppInstance.getInstance(), VideoCallDetailActivity.class);
                intent.putExtra("CALL_STATE_CHANGE", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppInstance.getInstance().startActivity(intent);
            } else {
                Intent intent = new Intent(AppInstance.getInstance(), AudioCallDetailActivity.class);
                // Any message other than "Ringing", null and empty included, closes a running
                // floating voice window by local broadcast and adds comingfrom 1; a ringing update
                // carries no comingfrom.
                if (TextUtils.isEmpty(message) || !"Ringing".equals(message)) {
                    if (VoiceFloatingService.Companion.isStart()) {
                        Intent i = new Intent("action_dismiss_floating");
                        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(i);
                    }
                    intent.putExtra("comingfrom", 1);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CALL_STATE_CHANGE", true);
                AppInstance.getInstance().startActivity(intent);
            }

            // The external listener runs after the activity start has been requested.
            if (mOnStateChangedListner != null) {
                mOnStateChangedListner.onStateChanged(sipCall, state, sipCode, message);
            }
        }


        @Override
        public void onTransferStateChanged(SipCall sipCall, SipCall.State state) {
            Log.i("wft", "onTransferStateChanged  state:" + state);
            SipManage.getInstance().addOnStateChangedListner(new OnStateChangedListner() {
                @Override
                public void onStateChanged(SipCall call, int callState, int sipCode, String message) {
                }
            });

        }
    };

    private SipManage() {

    }

    public static SipManage getInstance() {
        if (instance == null) {
            synchronized (SipManage.class) {
                if (instance == null) {
                    instance = new SipManage();
                }
            }
        }
        return instance;
    }


    public void initSDk() {
        // Limits the stack to one call at a time; set before the stack is initialised and started.
        SipConfigSetting.with().getUaConfig().setMaxCalls(1L);
        SipStackHandler.init(AppInstance.getInstance());
        // The start result is only logged; on failure the rest of setup still runs and the call
        // listener is still added.
        SipStackHandler.getDefault().start(new InitStackListener() {
            @Override
            public void onStackStatus(boolean success, String error) {
                Log.e("wft ", " b: " + success + " s:" + error);
            }
        });
        new ApmOption(AppInstance.getInstance()).setToPjSDK();
        // getExternalCacheDir can return null when external storage is unavailable; the exception
        // that follows is swallowed and the log file settings are skipped.
        try {
            String path = AppInstance.getInstance().getExternalCacheDir().getPath();
            Log.e("wft ", " path: " + path);
            SipConfigSetting.with().getLogConfig().setLogFileDir(path)
                    .setCacheDays(3).setConsoleLevel(5L);
        } catch (Exception ignored) {
        }
        // Added last; calling initSDk twice passes the same listener to addCallListener twice.
        SipStackHandler.getDefault().addCallListener(callListener);
    }

    public void loginOut() {
        // The broadcast goes out with the dismiss action, since setAction replaces the
        // constructor's. A second later, on the main looper, the stack is logged out and
        // destroyed, but only if the SDK still returns a core.
        Intent intent = new Intent("action_show_floating");
        intent.setAction("action_dismiss_floating");
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ISipCore core = SipStackHandler.getDefault();
                Log.e("wft ", "loginOut" + (core == null));
                if (core != null) {
                    core.logout();
                    core.destroy();
                }
            }
        }, 1000);
    }

    /**
     * Picks the production or test key pair from the environment in HttpApiConfig; the wrapper
     * below logs each result and forwards it to callback when callback is not null.
     */
    public void requestSipInfo(String agentId, String agentName, SipInfoCallback callback) {
        EnvType envType = HttpApiConfig.getEnvType();
        String apiKey;
        String apiSecret;
        // TODO 更改为自己的信息
        if (envType == EnvType.ENV_PRO) {
            apiKey = "YOUR_PRO_API_KEY";
            apiSecret = "YOUR_PRO_API_SECRET";
        } else {
            apiKey = "YOUR_TEST_API_KEY";
            apiSecret = "YOUR_TEST_API_SECRET";
        }
        // The password is masked in the log.
        SipInfoCallback sipInfoCallback = new SipInfoCallback() {
            @Override
            public void onSuccess(String accountNO, String account, String password) {
                Log.e("wft requestSipInfo", " s : " + accountNO + " s1: " + account + " s2 : " + "***");
                if (callback != null) {
                    callback.onSuccess(accountNO, account, password);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e("wft requestSipInfo  ", "i :" + i + " s : " + s);
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        };
        // ENV_SELF uses the SDK overload that takes a full URL built from the custom host, and
        // returns so the code-based request is not also sent.
        if (envType == EnvType.ENV_SELF) {
            // The dev build's custom host stands in for every server, the SIP gateway included.
            SipApi.getInstance().requestSipInfo(HttpApiConfig.getCustomHost() + "open/sip-gateway/apps/get_app_sip_info",
                    agentId, agentName, apiKey, apiSecret, sipInfoCallback);
            return;
        }
        // The environment code is 0 for production and 2 for every other environment.
        SipApi.getInstance().requestSipInfo(envType == EnvType.ENV_PRO ? 0 : 2, agentId, agentName, apiKey, apiSecret, sipInfoCallback);
    }

    /**
     * Replaces rather than adds; passing null stops state changes from being forwarded.
     */
    public void addOnStateChangedListner(OnStateChangedListner onStateChangedListner) {
        this.mOnStateChangedListner = onStateChangedListner;
    }

    /**
     * Called from the call listener's onStateChanged with the SDK's values unchanged.
     */
    public interface OnStateChangedListner {
        void onStateChanged(SipCall sipCall, int state, int sipCode, String message);
    }

}
