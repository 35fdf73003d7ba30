/*
 * Full-screen call screen driven by intents. The launching intent and every later one delivered to
 * onNewIntent go through processIntent. That method either sets up an incoming or outgoing call,
 * or passes a status update to processCallStatus, which starts video, shows the in-call panels and
 * finally closes the screen. Button clicks and the back-key dialog forward mute, camera switch,
 * answer and hang-up to the call service using the stored callId. A wake lock held between onStart
 * and onStop keeps the display on, and below Android M a receiver sends the task to the background
 * when recent apps is opened.
 */
package call.ruixun.com.zytcalllib.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import call.ruixun.com.zytcalllib.R;
import call.ruixun.com.zytcalllib.util.CommonLog;
import call.ruixun.com.zytcalllib.util.LocalInfoUtils;

import com.valletra.sdk.RXCallService;

public class CallActivity extends AppCompatActivity {
  public static final String TAG = "CallActivity";
  /**
   * Intent extra keys; an intent that opens or updates this screen must use them so processIntent
   * can read the values back.
   */
  public static final String EXTRA_CALL_TYPE = "extra_call_type";
  public static final String EXTRA_CALL_ID = "extra_call_id";
  public static final String EXTRA_CALL_STATUS = "extra_call_status";
  public static final String EXTRA_CALL_STATUS_CODE = "extra_call_status_code";
  public static final String EXTRA_NUMBER = "extra_number";
  public static final String EXTRA_IS_VIDEO = "extra_is_video";
  public static final String EXTRA_DISPLAY_NAME = "extra_display_name";
  public static final String EXTRA_WIDTH = "extra_width";
  public static final String EXTRA_HEIGHT = "extra_height";
  /**
   * Matched in onRequestPermissionsResult to recognise the answer to the request made in
   * requestNeedPermission.
   */
  public static final int REQUEST_SIPCALL_PERMISSION_CODE = 123;

  /**
   * Values of EXTRA_CALL_TYPE that select a branch in processIntent.
   */
  public static final int EXTRA_TYPE_INCOMING = 1;
  public static final int EXTRA_TYPE_OUTGOING = 2;
  public static final int EXTRA_TYPE_CALL_STATUS = 3;
  public static final int EXTRA_TYPE_VIDEO_SIZE = 4;

  private Button mBtnAnswer, mBtnHangup, mBtnMute, mBtnCameraDirect;
  private TextView tvStatus, tvSipNumber, tvCameraDirect, tvCallName;
  private DigitalTimer tvDigitalTimer;
  private RelativeLayout rlHintView;
  private LinearLayout llCallingInfo, llCallingFunc;
  private VideoTextureView localFrame, mainFrame;
  private PowerManager.WakeLock wakeLock;

  private String mCallerNumber, displayName;
  /**
   * -1 means no call is bound yet; hang-up and the back key check it to choose between ending a
   * call and just closing the screen.
   */
  private int callId = -1;
  private boolean isVideo, isMute, isFront;
  /**
   * Starts false and flips on every camera-switch click, and it drives both the button's selected
   * state and the camera label.
   */
  private boolean isCameraRear = false;
  private MenuBtnReceiver mMenuBtnReceiver;
  /**
   * Main-looper handler for the delayed finish; onDestroy clears it so a pending finish cannot run
   * after destruction.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All setup is in initRuixun, so the views exist before the first processIntent call reads
    // into them.
    initRuixun();
  }

  @TargetApi(Build.VERSION_CODES.M)
  private void requestNeedPermission() {
    String[] requestPermission = new String[]{Manifest.permission.USE_SIP, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE};
    requestPermissions(requestPermission, REQUEST_SIPCALL_PERMISSION_CODE);
  }

  @SuppressLint("LongLogTag")
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_SIPCALL_PERMISSION_CODE:
        // break leaves only the loop, so at most one toast is shown however many permissions were
        // denied.
        for (int i : grantResults) {
          if (i == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, "权限不满足，将影响通讯功能", Toast.LENGTH_LONG).show();
            break;
          }
        }
        isNeedToRequestPermission();
        break;
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  private boolean isNeedToRequestPermission() {
    String[] requestPermission = new String[]{Manifest.permission.USE_SIP, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE};
    // Returns true as soon as any one of the five permissions is not granted, and false only when
    // all five are granted.
    for (int i = 0; i < requestPermission.length; i++) {
      if (ActivityCompat.checkSelfPermission(this, requestPermission[i]) != PackageManager.PERMISSION_GRANTED) {
        return true;
      }
    }
    return false;
  }

  private void initRuixun() {
    showFullScreenUI();
    // Lets the call screen turn the display on and appear above the lock screen.
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 锁屏时显示
    );
    setContentView(R.layout.activity_call);
    localFrame = (VideoTextureView) findViewById(R.id.localFrame);
    mainFrame = (VideoTextureView) findViewById(R.id.mainFrame);
    tvSipNumber = (TextView) findViewById(R.id.tvSipNumber);
    tvDigitalTimer = (DigitalTimer) findViewById(R.id.tvDigitalTimer);
    tvStatus = (TextView) findViewById(R.id.tvStatus);
    mBtnAnswer = (Button) findViewById(R.id.answer);
    mBtnHangup = (Button) findViewById(R.id.hangup);
    tvCallName = (TextView) findViewById(R.id.tvCallName);
    llCallingInfo = (LinearLayout) findViewById(R.id.llCallingInfo);
    mBtnMute = (Button) findViewById(R.id.btMute);
    mBtnCameraDirect = (Button) findViewById(R.id.btCameraDirect);
    tvCameraDirect = (TextView) findViewById(R.id.tvCameraDirect);
    llCallingFunc = (LinearLayout) findViewById(R.id.llCallingFunc);
    rlHintView = (RelativeLayout) findViewById(R.id.rlHint);

    // processIntent writes into the views looked up above, so it must run after them.
    processIntent(getIntent());

    // The receiver is registered only below Android M, and onDestroy unregisters it under the same
    // check, so the two checks must stay in step.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      IntentFilter mCloseSystemDialogs = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
      mMenuBtnReceiver = new MenuBtnReceiver();
      registerReceiver(mMenuBtnReceiver, mCloseSystemDialogs);
    }
  }
  private void showFullScreenUI() {
    // IMMERSIVE_STICKY lets a swipe show the system bars briefly before they hide again. onRestart
    // applies the flags again when the screen comes back.
    final View decorView = findViewById(android.R.id.content);
    int systemUIOption = View.SYSTEM_UI_FLAG_LOW_PROFILE
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    decorView.setSystemUiVisibility(systemUIOption);

  }

  @Override
  protected void onStart() {
    super.onStart();
    // The null check prevents a second lock from being created. onStop releases the lock and nulls
    // the field, so the next onStart acquires a new one.
    if (wakeLock == null) {
      CommonLog.v("acquire=wakelock ", "acquire");
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      // FULL_WAKE_LOCK keeps the screen lit, ACQUIRE_CAUSES_WAKEUP turns the display on when the
      // lock is acquired, and the tag is the class name.
      wakeLock = pm.newWakeLock(
          PowerManager.FULL_WAKE_LOCK
              | PowerManager.ACQUIRE_CAUSES_WAKEUP,
          this.getClass().getCanonicalName());
      wakeLock.acquire();
    }
    // MenuBtnReceiver reads isFront, so recent apps only moves the task back while this screen is
    // visible.
    isFront = true;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    showFullScreenUI();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (wakeLock != null && wakeLock.isHeld()) {
      CommonLog.v("acquire=wakelock ", "release");
      wakeLock.release();
      wakeLock = null;
    }
    isFront = false;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Intents that arrive while the screen is open take the same path as the launching one,
    // including status updates for the current call.
    processIntent(intent);
  }

  /**
   * 处理打开的Intent
   *
   * @param intent
   */
  private void processIntent(Intent intent) {
    // A missing type reads as 0, which matches no case and leaves the screen unchanged.
    int intentType = intent.getIntExtra(EXTRA_CALL_TYPE, 0);
    switch (intentType) {
      case EXTRA_TYPE_INCOMING:
        // Shows the hint panel; the title falls back to the caller number when no display name was
        // sent.
        rlHintView.setVisibility(View.VISIBLE);
        callId = intent.getIntExtra(EXTRA_CALL_ID, -1);
        displayName = intent.getStringExtra(EXTRA_DISPLAY_NAME);
        mCallerNumber = intent.getStringExtra(EXTRA_NUMBER);
        isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, false);
        tvSipNumber.setText(TextUtils.isEmpty(displayName) ? mCallerNumber : displayName);
        tvStatus.setText("新来电....");
        break;
      case EXTRA_TYPE_OUTGOING:
        callId = intent.getIntExtra(EXTRA_CALL_ID, -1);
        mCallerNumber = intent.getStringExtra(EXTRA_NUMBER);
        isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, false);
        displayName = intent.getStringExtra(EXTRA_DISPLAY_NAME);
        tvSipNumber.setText(TextUtils.isEmpty(displayName) ? mCallerNumber : displayName);
        tvStatus.setText("正在呼叫...");
        // Outgoing calls hide the answer button, since only the other side can accept.
        mBtnAnswer.setVisibility(View.GONE);
        break;
      case EXTRA_TYPE_CALL_STATUS:
        // Drops updates for another call once one is bound. For example, with callId 7 an update
        // carrying 9 is ignored. With callId -1 any update is accepted and its id is adopted.
        if (callId != -1 && intent.getIntExtra(EXTRA_CALL_ID, -1) != callId) {
          break;
        }
        callId = intent.getIntExtra(EXTRA_CALL_ID, -1);
        int callStatus = intent.getIntExtra(EXTRA_CALL_STATUS, -1);
        int callStatusCode = intent.getIntExtra(EXTRA_CALL_STATUS_CODE, -1);
        processCallStatus(callStatus,callStatusCode);
        break;
      case EXTRA_TYPE_VIDEO_SIZE:
        int mVideoWidth = intent.getIntExtra(EXTRA_WIDTH, 0);
        int mVideoHeight = intent.getIntExtra(EXTRA_HEIGHT, 0);
        break;
    }
  }

  /**
   * 处理通话状态，对应于状态机
   *
   * @param callStatus
   */
  private void processCallStatus(int callStatus,int statusCode) {
    // Branches on the status code rather than callStatus, and codes other than 3, 5 and 6 change
    // nothing. callStatus only chooses the end message under code 6.
    switch (statusCode) {
      case 3:
        // Code 3 acquires the wake lock again only if one exists and is not currently held.
        if (wakeLock != null && !wakeLock.isHeld()) {
          wakeLock.acquire();
        }
        break;
      case 5:
        // Code 5 starts video if needed, runs the timer and replaces the hint panel with the
        // in-call panels. It turns the speakerphone on for every call, video or not.
        onDisplayVideo();
        mBtnAnswer.setVisibility(View.GONE);
        tvDigitalTimer.start();
        llCallingInfo.setVisibility(View.VISIBLE);
        llCallingFunc.setVisibility(View.VISIBLE);
        tvCallName.setText(displayName);
        rlHintView.setVisibility(View.GONE);
        RXCallService.with().setSpeakerphoneOn(true);
        break;
      case 6:
        // Code 6 shows the end message. A callStatus of 200 is translated as if it were 603; any
        // other value is passed through unchanged.
        if (callStatus == 200) {
          callStatus = 603;
        }
        rlHintView.setVisibility(View.VISIBLE);
        String statusMsg = LocalInfoUtils.translationByCallStatus(this, callStatus);
        tvStatus.setText(statusMsg);
        tvStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
        mBtnAnswer.setVisibility(View.GONE);
        // finish runs 2000 ms later so the end message stays visible; onDestroy removes this
        // runnable if the screen goes earlier.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 2000);
        tvDigitalTimer.stop();
        break;
    }

  }

  /**
   * 显示本地视频和对端视频
   */
  private void onDisplayVideo() {
    // 如果为视频通话，需要开启显示帧
    if (isVideo) {
      // The local camera preview goes to localFrame and the remote stream to mainFrame, both for
      // callId; audio calls skip this.
      RXCallService.with().startLocalVideoPreview(callId, localFrame.getSurface());
      RXCallService.with().startVideoPreview(callId, mainFrame.getSurface());
      // On the one manufacturer checked, orientation 2 is set here and after switching back to the
      // front camera, and 0 after switching to the rear camera.
      if (Build.MANUFACTURER.equals("ZTE")) {
        RXCallService.with().changeVideoOrientation(callId,2);
      }
    }
  }

  /**
   * 界面回调
   *
   * @param view
   */
  public void onViewClick(View view) {
    int id = view.getId();
    if (id == R.id.btMute) {
      // Flips the local flag, mirrors it in the button's selected state, then passes the new value
      // for callId to the call service.
      isMute = !isMute;
      if (isMute) {
        mBtnMute.setSelected(true);
      } else {
        mBtnMute.setSelected(false);
      }
      RXCallService.with().setCallMute(callId, isMute);
    } else if (id == R.id.btCameraDirect) {
      // switchVideoCaptureDevice takes no direction, so isCameraRear is the only record of which
      // camera is active and must flip once per switch.
      isCameraRear = !isCameraRear;
      if (isCameraRear) {
        mBtnCameraDirect.setSelected(true);
      } else {
        mBtnCameraDirect.setSelected(false);
      }
      RXCallService.with().switchVideoCaptureDevice(callId);
      if (isCameraRear) {
        tvCameraDirect.setText("后置摄像头");
        if (Build.MANUFACTURER.equals("ZTE")) {
          RXCallService.with().changeVideoOrientation(callId,0);
        }
      } else {
        tvCameraDirect.setText("前置摄像头");
        if (Build.MANUFACTURER.equals("ZTE")) {
          RXCallService.with().changeVideoOrientation(callId,2);
        }
      }
    } else if (id == R.id.hangup) {
      // With a bound call this only asks the service to hang up and leaves the screen open; with
      // no call the screen finishes at once.
      if (callId != -1) {
        RXCallService.with().hangUp(callId);
      } else {
        finish();
      }
    } else if (id == R.id.answer) {
      // Answering shows the call info and name right away; the timer, video and function panel
      // wait for status code 5.
      llCallingInfo.setVisibility(View.VISIBLE);
      tvCallName.setText(displayName);
      RXCallService.with().answer(callId);
    }
  }

  /**
   * Listens for the system close-dialogs broadcast. When the reason is recentapps and this screen
   * is in front, it moves the whole task to the background.
   */
  class MenuBtnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
        String reason = intent.getStringExtra("reason");
        if (reason != null && reason.equals("recentapps")) {
          if (isFront)
            CallActivity.this.moveTaskToBack(true);
        }
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Unregisters the receiver under the same SDK check used when it was registered, and clears
    // the handler so a pending delayed finish is dropped.
    tvDigitalTimer.stop();
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      unregisterReceiver(mMenuBtnReceiver);
    }
    mHandler.removeCallbacksAndMessages(null);
    CommonLog.d(TAG, "CallActivity destroy。。。");
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // While a call is bound, back asks for confirmation first. Confirming only asks the service to
    // hang up and does not finish the screen; cancelling just closes the dialog.
    if (callId != -1) {
      new AlertDialog.Builder(this)
          .setCancelable(false)
          .setMessage("确认退出当前通话？")
          .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
            }
          })
          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              RXCallService.with().hangUp(callId);

            }
          })
          .show();
    } else {
      super.onBackPressed();
    }
  }
}
