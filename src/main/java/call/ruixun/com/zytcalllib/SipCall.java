/*
 * Connects the app to a SIP intercom service and keeps its state in static fields. init stores the
 * application context, starts the call service with a listener that turns each call event into an
 * Intent for CallActivity, and then fetches the device's SIP account over HTTP. On success it logs
 * in and records projectId and the online flag; on failure it stores a code in deviceErrorCode.
 * toContactList reads that shared state to choose between opening the contact list and showing a
 * message, so init, called directly or through initNew, must run first.
 */
package call.ruixun.com.zytcalllib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import call.ruixun.com.zytcalllib.net.InitStatusListener;
import call.ruixun.com.zytcalllib.net.NetWorkAction;
import call.ruixun.com.zytcalllib.net.SipCallObj;
import call.ruixun.com.zytcalllib.ui.CallActivity;
import call.ruixun.com.zytcalllib.ui.ContactListActivity;
import call.ruixun.com.zytcalllib.util.CommonLog;
import call.ruixun.com.zytcalllib.util.SharedPreferencesUtils;

import com.valletra.sdk.Message;
import com.valletra.sdk.RXCallService;
import com.valletra.sdk.listener.RXCallRegistrationListener;
import com.valletra.sdk.listener.RXCallServiceListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SipCall {
    /**
     * Value of deviceErrorCode while no fetch error is recorded; it is set again on each
     * successful fetch of the SIP account.
     */
    private final static int NORMAL_CODE = -1;
    public static final int NOT_ADD_DEVICE = 1; //设备未添加
    public static final int NO_PROJECT_FOUND = 2; //设备找不到所属项目
    public static final int SIPCALL_REGISTER_SUCCESS = 3; //sip注册成功
    public static final int SIPCALL_REGISTER_FAILURE = 4; //sip注册失败
    public static final int NETWORD_ERROR = 5;  //网络异常
    public static final int DEVICE_REGISTER_DATA_FAILURE = 6; //设备注册获取数据失败
    /**
     * Set by init; every Intent below is built and started from it, so a call event arriving while
     * it is null would fail.
     */
    private static Context mApplicationContext = null;
    /**
     * Set only by the login callbacks, so it stays false until login reports success, including
     * when the account fetch fails.
     */
    private static boolean isSipCallOnLine = false;//云对讲是否在线
    private static String TAG = "SipCall";
    /**
     * Taken from the fetched account; toContactList refuses to continue while it is empty and
     * passes it on to the contact list.
     */
    private static String projectId = null;
    /**
     * Holds the last fetch outcome: NORMAL_CODE, NOT_ADD_DEVICE, NETWORD_ERROR or
     * DEVICE_REGISTER_DATA_FAILURE once onError has mapped the code, and toContactList checks it
     * in that order of priority.
     */
    private static int deviceErrorCode = NORMAL_CODE;

    /**
     * Callbacks from the call service; every call event except the stack status is forwarded as an
     * Intent to CallActivity.
     */
    private static RXCallServiceListener rxCallServiceListener = new RXCallServiceListener() {

        @Override
        public void onStackStatus(boolean status) {
            CommonLog.d(TAG,"the call status : " + status);
        }

        @Override
        public void onIncomingCall(int sessionId,String displayName,String number,boolean isVideo ) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
            // application context rather than an Activity.
            Intent callinIntent = new Intent(mApplicationContext, CallActivity.class);
            callinIntent.putExtra("extra_call_type", CallActivity.EXTRA_TYPE_INCOMING);
            callinIntent.putExtra("extra_call_id", sessionId);
            callinIntent.putExtra("extra_display_name",displayName);
            callinIntent.putExtra("extra_is_video", isVideo);
            callinIntent.putExtra("extra_number", number);
            callinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(callinIntent);
            CommonLog.d(TAG,"inComing call displayName = " + displayName + " number= " + number + " callId= " + sessionId);
        }

        @Override
        public void onOutgoingCall(int callId, String displayName,String number,boolean isVideo) {
            Intent outGoingIntent = new Intent(mApplicationContext, CallActivity.class);
            outGoingIntent.putExtra("extra_call_type", CallActivity.EXTRA_TYPE_OUTGOING);
            outGoingIntent.putExtra("extra_call_id", callId);
            outGoingIntent.putExtra("extra_display_name",displayName);
            outGoingIntent.putExtra("extra_is_video", isVideo);
            outGoingIntent.putExtra("extra_number", number);
            outGoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(outGoingIntent);
            CommonLog.d(TAG,"outGoing call displayName = " + displayName + " number= " + number + " callId= " + callId);
        }

        @Override
        public void onCallStatus(int callId, int callStateCode, int callStateStatus, String callStateDescription) {
            // Each status change starts CallActivity again with the same call id, so CallActivity
            // has to handle repeated delivery of this Intent.
            Intent statusIntent = new Intent(mApplicationContext, CallActivity.class);
            statusIntent.putExtra("extra_call_type", CallActivity.EXTRA_TYPE_CALL_STATUS);
            statusIntent.putExtra("extra_call_id", callId);
            statusIntent.putExtra("extra_call_status", callStateStatus);
            statusIntent.putExtra("extra_call_status_code", callStateCode);
            statusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(statusIntent);
            CommonLog.d(TAG,"incoming call callStateStatus = " + callStateStatus + " callStateCode= " + callStateCode +" callId= " + callId);
        }

        @Override
        public void onVideoSize(int width, int height) {
            // This Intent carries only the size, with no extra_call_type, so CallActivity receives
            // it without a type extra.
            Intent videoIntent = new Intent(mApplicationContext, CallActivity.class);
            videoIntent.putExtra("extra_width", width);
            videoIntent.putExtra("extra_height", height);
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(videoIntent);
            CommonLog.d(TAG,"onVideoSize width = " + width + " height= " + height);
        }
    };

    /**
     * Asks for the SIP, camera, audio and storage permissions before init; the activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public static void initNew(final Application application, final Activity activity, final InitStatusListener initStatusListener){
            new RxPermissions((FragmentActivity) activity)
                    .request(Manifest.permission.USE_SIP,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                             Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            // RxPermissions emits true only when every requested permission is
                            // granted, so denying any one of them skips init and only shows a
                            // toast.
                            if (granted) {
                                init(application, initStatusListener);
                            } else {
                                Toast.makeText(activity, "请打开祝英台需要的权限！", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

    }

    public static void init(Application application, final InitStatusListener initStatusListener) {
        // Must come before initRXCall, because the service listener builds its Intents from this
        // context.
        mApplicationContext = application.getApplicationContext();
        RXCallService.with().initRXCall(application, false, rxCallServiceListener);
        EasyHttp.init(application);
        EasyHttp.getInstance().debug(TAG,false);
        // The fetch is asynchronous, so init returns before deviceErrorCode, projectId or the
        // online flag reflect its result.
        NetWorkAction.getDeviceSipNo(mApplicationContext, new SimpleCallBack<SipCallObj>() {
            @Override
            public void onError(ApiException e) {
                CommonLog.e(TAG, e);
                // The raw code is stored first and then mapped; for example a code of 1005 becomes
                // NETWORD_ERROR and any code other than 1, 1002 or 1005 becomes
                // DEVICE_REGISTER_DATA_FAILURE.
                deviceErrorCode = e.getCode();
                if (deviceErrorCode == NOT_ADD_DEVICE) {
                    if (initStatusListener != null) {
                        initStatusListener.receiveCode(NOT_ADD_DEVICE);
                    }
                    CommonLog.d(TAG,"请先到后台添加该对讲设备！");
                } else if (deviceErrorCode == 1002 || deviceErrorCode == 1005 ){
                    deviceErrorCode = NETWORD_ERROR;
                    if (initStatusListener != null) {
                        initStatusListener.receiveCode(NETWORD_ERROR);
                    }
                    CommonLog.d(TAG,"网络异常！");
                }else{
                    // In this branch the listener receives no code, so callers learn of it only
                    // through toContactList's message.
                    deviceErrorCode = DEVICE_REGISTER_DATA_FAILURE;
                    CommonLog.d(TAG,"获取设备注册信息出错！");
                }

            }

            @Override
            public void onSuccess(SipCallObj sipCallObj) {
                deviceErrorCode = NORMAL_CODE;
                CommonLog.d(TAG,sipCallObj == null ? null : sipCallObj.toString());
                // Login needs both a SIP number and a server address; if either is empty or the
                // object is null, nothing more happens and projectId keeps its earlier value.
                if (sipCallObj != null && !TextUtils.isEmpty(sipCallObj.getSipNo()) && !TextUtils.isEmpty(sipCallObj.getIpAddress())) {
                    projectId = sipCallObj.getProjectId();
                    // An empty project id is reported but does not stop the login below, so the
                    // device can go online while toContactList still refuses.
                    if (initStatusListener != null && TextUtils.isEmpty(projectId)) {
                        initStatusListener.receiveCode(NO_PROJECT_FOUND);
                    }
                    SharedPreferencesUtils.saveSipNo(mApplicationContext, sipCallObj.getSipNo());
                    // Login runs asynchronously; its callbacks set the online flag and send
                    // SIPCALL_REGISTER_SUCCESS or SIPCALL_REGISTER_FAILURE to the listener.
                    RXCallService.with().rxLogin(sipCallObj.getDeviceName(), sipCallObj.getSipNo(), sipCallObj.getIpAddress(), sipCallObj.getSipPassword(), new RXCallRegistrationListener() {

                        @Override
                        public void onFailed(String s, Message message) {
                            if (initStatusListener != null) {
                                initStatusListener.receiveCode(SIPCALL_REGISTER_FAILURE);
                            }
                            isSipCallOnLine = false;
                            CommonLog.e(TAG, "sip service login failure " + message.getMsg());
                        }

                        @Override
                        public void onSuccessful(String s) {
                            if (initStatusListener != null) {
                                initStatusListener.receiveCode(SIPCALL_REGISTER_SUCCESS);
                            }
                            isSipCallOnLine = true;
                            CommonLog.d(TAG, "register onSuccessful");
                        }
                    });
                    // Asks the service to log in again after network reconnection; it is only
                    // reached when the account data is usable.
                    RXCallService.with().registerWhenNetWorkReConnected();
                }
            }
        });
    }

    /**
     * Same start-up without a listener, so no result codes are delivered to the caller.
     */
    public static void init(Application application) {
        init(application, null);
    }

    /**
     * Each check returns early with a message, so the contact list opens only when the context is
     * set, no error code is stored, a project id exists and the login has succeeded.
     */
    public static void toContactList() {
        if (mApplicationContext == null) {
            Log.d("sip对讲", "对讲功能未初始化");
            return;
        }
        if (deviceErrorCode == NETWORD_ERROR) {
            Toast.makeText(mApplicationContext, "网络不给力，请检查网络并重启对讲功能！", Toast.LENGTH_LONG).show();
            return;
        }
        if (deviceErrorCode == DEVICE_REGISTER_DATA_FAILURE) {
            Toast.makeText(mApplicationContext, "设备注册信息获取失败!", Toast.LENGTH_LONG).show();
            return;
        }
        if (deviceErrorCode == NOT_ADD_DEVICE) {
            Toast.makeText(mApplicationContext, "请先到后台添加该对讲设备！", Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(projectId)){
            Toast.makeText(mApplicationContext, "查不到设备所属项目", Toast.LENGTH_LONG).show();
            return;
        }
        if (!isSipCallOnLine && !TextUtils.isEmpty(projectId)) {
            Toast.makeText(mApplicationContext, "云对讲不在线", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(mApplicationContext, ContactListActivity.class);
        intent.putExtra("extra_project_id", projectId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplicationContext.startActivity(intent);
    }

    /**
     * Reflects only the last login callback; it is false before init and after a failed login.
     */
    public static boolean isCallOnLine(){
        return isSipCallOnLine;
    }

    /**
     * Shuts down the call service only; the stored context, project id, error code and online flag
     * keep their values.
     */
    public static void destroy(){
        RXCallService.with().destroy();
    }



    /**
     * Source-retention marker with no members, discarded at compile time, for tagging parameters,
     * fields or methods that hold the init result codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface CALL_INIT_RESULT {

    }
}
