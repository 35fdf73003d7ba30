/*
 * Runs a timed face check against a stored face photo and returns the outcome to the caller
 * through setResult. onCreate loads the detection model, then initFaceImage loads the stored face
 * set: certain codes end in a dialog, and any other code asks for permissions, starts the camera
 * and registers the result listener. Camera frames are sampled and sent to native inference, and
 * one frame at a time is saved to a fixed file. The listener's codes drive showTips. Success codes
 * start a three-second countdown, and any other code cancels it. When the countdown ends, it
 * returns the saved file path if a success is still recorded, and otherwise offers a retry.
 */
package com.norronex.activity.common.checkin;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.ImageProxy;

import com.evvemex.facematchlib.base.CircleCoverView;
import com.evvemex.facematchlib.base.ConvertUtils;
import com.evvemex.facematchlib.base.FaceCameraXFragment;
import com.evvemex.facematchlib.jni.NcnnYoloFace;
import com.evvemex.facematchlib.verify.ProcessListener;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.FaceVerifyActivity;
import com.norronex.cache.CacheConfig;
import com.norronex.util.BitMapUtil;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pub.devrel.easypermissions.EasyPermissions;

public class VSFaceMatchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    public static final String TAG = "FaceMatchActivity";
    public static final String FACE_RESULT_IMAGE = "FACE_RESULT_IMAGE";
    public static final String JS_FACE_RESULT_IMAGE = "JS_FACE_RESULT_IMAGE";
    /**
     * Value passed to showTips when inference completes. It is one of the three codes that start
     * the countdown.
     */
    private static final int RESULT_CODE_SUCCESS = 2002;
    /**
     * Request code for the enrolment screen. onActivityResult checks it so that a successful
     * enrolment closes this screen too.
     */
    private static final int UPLOAD_FACE_REQUEST_CODE = 5;

    private TextView tipsTextView, tvCountDown;


    private CircleCoverView faceCoverView;
    /**
     * Written from the camera callback path and the UI thread, and read in onDestroy. Null means
     * no countdown is running.
     */
    private volatile CountDownTimer countDownTimer;

    /**
     * Starts at 0. Each frame re-sends the detection area to the native side while it is 0 or 102,
     * so any other returned value stops the updates.
     */
    private int setParamResult = 0;


    /**
     * Holds the saved frame path once a success has been reported. The analyzer skips frames while
     * it is non-empty, and any non-success tip clears it.
     */
    private volatile String mResultImageString;
    /**
     * Set when the countdown finishes. While it is set, both the analyzer and showTips do nothing,
     * until the user picks retry in the dialog.
     */
    private volatile boolean isTimeout = false;
    private boolean isCommonFaceVerify = false;
    /**
     * Guards the native inference so that at most one frame is in flight. The analyzer sets it
     * with compareAndSet, and every listener callback clears it.
     */
    private AtomicBoolean inferenceRunning = new AtomicBoolean(false);
    /**
     * Every inferred frame overwrites this single file, so the returned path points at whatever
     * frame was saved last.
     */
    String mCurrentPhotoPath = CacheConfig.CACHE_FACE_WATER_IMAGE + "det_face.jpg";
    private float mDefaultBright;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // When enrolment succeeds, the caller is told FACE_MATCH is true and this screen
            // closes. Any other result code leaves the enrolment dialog on screen, because that
            // dialog does not close itself.
            case UPLOAD_FACE_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("FACE_MATCH", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
    }

    private NcnnYoloFace ncnnYoloFace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_match);
        findViewById(io.rong.imkit.R.id.back).setOnClickListener(view -> finish());
        tipsTextView = findViewById(R.id.tips_view);
        tvCountDown = findViewById(R.id.tvCountDown);
        faceCoverView = findViewById(R.id.face_cover);
        // Brightness is captured before onResume raises it, so onStop can restore it.
        mDefaultBright = ScreenBrightnessUtil.getActivityBrightness(this);

        isCommonFaceVerify = getIntent().getBooleanExtra("isCommonFaceVerify", false);
        closeName = getIntent().getStringExtra("closeName");
        ncnnYoloFace = new NcnnYoloFace();
        int modelLoadResult = ncnnYoloFace.loadModel(getAssets());
        // Only 104 stops setup here, with a dialog whose button closes the screen. initFaceImage
        // still runs right after.
        if (modelLoadResult == 104) {
            DialogTips(modelLoadResult, "模型加载顺序错误");
        }
        initFaceImage();
    }

    private void initFaceImage() {
        // Loads the stored face set from the app cache directory, which is passed with a trailing
        // separator.
        int faceImageResult = ncnnYoloFace.loadFaceLib(getCacheDir().getPath() + File.separator);

        // Each code handled below returns before the permission check, so the camera never starts
        // for them.
        switch (faceImageResult) {
            case 110: {
                DialogTips(faceImageResult, "模型加载顺序错误");
                return;
            }
            case 103: {
                DialogTips(faceImageResult, "文件目录下无人脸底片");
                MobclickAgent.onEvent(this, "FaceFail_noPhoto");
                return;
            }
            case 2003: {
                // The dialog stays open after a click, so choosing enrolment keeps this screen
                // waiting for onActivityResult.
                new CommonDialog(this).setMessage("底片中没有检测到人脸")
                        .setNegtive("跳过").setPositive("录入人脸").setAutoCloseDialog(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(VSFaceMatchActivity.this, FaceVerifyActivity.class);

                        startActivityForResult(intent, UPLOAD_FACE_REQUEST_CODE);
                    }

                    @Override
                    public void onNegtiveClick() {
                        Intent intent = new Intent();
                        // Skipping reports code 1004 with result -100. The 2000 branch below
                        // reports 1002 with RESULT_FIRST_USER instead.
                        intent.putExtra(JS_FACE_RESULT_IMAGE, 1004);
                        setResult(-100, intent);
                        finish();
                        finish();
                    }
                }).show();

                MobclickAgent.onEvent(this, "FaceFail_noFace");
                return;
            }
            case 2000: {
                MobclickAgent.onEvent(this, "FaceFail_noPhoto");
                new CommonDialog(this).setMessage("人脸未录入系统，请先登录人脸")
                        .setNegtive("跳过").setPositive("录入人脸").setAutoCloseDialog(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                        Intent intent = new Intent(VSFaceMatchActivity.this, FaceVerifyActivity.class);

                        startActivityForResult(intent, UPLOAD_FACE_REQUEST_CODE);
                    }

                    @Override
                    public void onNegtiveClick() {
                        Intent intent = new Intent();
                        intent.putExtra(JS_FACE_RESULT_IMAGE, 1002);
                        setResult(RESULT_FIRST_USER, intent);
                        finish();
                        finish();
                    }
                }).show();
                return;
            }
            default:
                break;
        }

        checkPermission();

        MobclickAgent.onEvent(this, "face_enter");
        // The listener's three callbacks all clear inferenceRunning, so the next sampled frame can
        // start inference.
        ncnnYoloFace.addProcessListener(new ProcessListener() {
            @Override
            public void onProcessTips(int code, String tips) {
                LogUtil.e("wft ","照片取出onProcessTips-------------------");
                inferenceRunning.set(false);
                // Tips that arrive after the screen starts finishing are dropped, so the views are
                // not touched.
                if (isThisFinish()) return;
                showTips(code, tips);
            }

            @Override
            public void onCompleted(String resultImage) {
                LogUtil.e("wft ","照片取出onCompleted-------------------");

                // The result is written on the UI thread. onFinish reads it on the same thread.
                // No frame is inferred after it, so the file stays the recognised face.
                runOnUiThread(() -> {
                    mResultImageString = mCurrentPhotoPath;
                    inferenceRunning.set(false);
                    showTips(RESULT_CODE_SUCCESS, "识别成功");
                });
            }

            @Override
            public void onFailed(int errorType, String errorInfo) {
                LogUtil.e("wft ","照片取出onFailed-------------------");

                // Unlike onProcessTips, this does not check isThisFinish. showTips still moves the
                // UI work onto the main thread.
                inferenceRunning.set(false);
                showTips(errorType, errorInfo);
            }
        });

    }

    int faceCount;
    ImageProxy mImageProxy;
    byte[] faceRgbBytes;
    int faceW, faceH;

    /**
     * Replaces the fragment in the camera container and starts counting frames from zero. Only the
     * four-argument analyze callback does any work.
     */
    private void initCameraX() {
        faceCount = 0;
        FaceCameraXFragment faceCameraXFragment = FaceCameraXFragment.newInstance("CAMERA_RGB_BYTE");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_camerax, faceCameraXFragment).commit();
        faceCameraXFragment.setOnAnalyzerListener(new FaceCameraXFragment.onAnalyzeData() {
            @Override
            public void analyze(ImageProxy imageProxy) {

            }

            @Override
            public void analyze(ImageProxy imageProxy, byte[] rgbBytes, int previewWidth, int previewHeight) {
                if (setParamResult == 0 || setParamResult == 102) {
                    // Example: for a 640x480 preview with margin 40, the area is
                    // (120,40)-(520,440). It is sent as left 0.1875, right 0.8125, top 0.0833 and
                    // bottom 0.9167.
                    Rect baidiRect = getRect(previewWidth, previewHeight, faceCoverView.getMargin());
                    setParamResult = ncnnYoloFace.setParams(
                            baidiRect.left / (float) previewWidth, baidiRect.right / (float) previewWidth,
                            baidiRect.top / (float) previewHeight, baidiRect.bottom / (float) previewHeight);
                    Log.d("FaceMatchActivity", "setParamResult: " + setParamResult);
                }
                // Each early exit closes the frame first, so the camera keeps delivering new ones.
                if (isThisFinish() || isTimeout || !TextUtils.isEmpty(mResultImageString)) {
                    imageProxy.close();
                    return;
                }
                faceCount++;
                // The counter wraps back to zero well before int overflow, so it never turns
                // negative.
                if (faceCount >= Integer.MAX_VALUE - 100) {
                        faceCount = 0;
                }
                // Only every third frame is passed to inference, and only while no inference is pending
                if (faceCount % 3 == 0) {
                    if (inferenceRunning.compareAndSet(false, true)) {
                        // The cache folder is created before saving, because saveBmpToSD writes to
                        // a fixed path inside it.
                        Installation.createDirs(CacheConfig.CACHE_FACE_WATER_IMAGE);
                        // A failed save is only logged, and inference still runs on the raw RGB
                        // bytes.
                        try {
                            Bitmap bitmap = ConvertUtils.imageProxy2Bitmap(imageProxy, 0);
                            LogUtil.e("wft ","照片取出onCompleted------------------- try ");
                            LogUtil.e("wft ","照片取出onCompleted-------------------"+(bitmap==null));
                            BitMapUtil.saveBmpToSD(bitmap, mCurrentPhotoPath);
                        }catch (Exception ex){
                            LogUtil.e("wft ","照片取出onCompleted-------------------"+ex.getLocalizedMessage());
                            ex.printStackTrace();
                        }
                        mImageProxy = imageProxy;
                        faceRgbBytes = rgbBytes;
                        faceW = previewWidth;
                        faceH = previewHeight;
                        LogUtil.e("wft ","照片传入-------------------");
                        // The last argument 3 goes to the native call exactly as it stands.
                        ncnnYoloFace.aiInfer(rgbBytes, previewWidth, previewHeight, 3);
                    }
                }
                // The frame is closed whether or not it was sampled. Inference works from
                // rgbBytes, not from the ImageProxy.
                imageProxy.close();
            }

            @Override
            public void onError() {
                Intent intent = new Intent();
                intent.putExtra(JS_FACE_RESULT_IMAGE, 1003);
                setResult(-100, intent);
                Toasty.normal(VSFaceMatchActivity.this, "识别失败").show();
                finish();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenBrightnessUtil.setActivityBrightness(this, 1.0f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenBrightnessUtil.setActivityBrightness(this, mDefaultBright);
    }

    private volatile int countDownTime = 3;
    private String closeName;

    /**
     * Synchronized and guarded by the null check, so repeated success tips do not restart a
     * countdown that is already running.
     */
    private synchronized void initCountDownTimer() {
        if (countDownTimer != null) return;
        // The give-up button label depends on the isCommonFaceVerify extra. A non-empty closeName
        // extra overrides it.
        final String defaultAlterBtnStr = isCommonFaceVerify ? "关闭" : "跳过，去拍照打卡";
        String alterBtnStr = defaultAlterBtnStr;
        if (!TextUtils.isEmpty(closeName)) {
            alterBtnStr = closeName;
        }
        final String finalAlterBtnStr = alterBtnStr;
        // Runs for 3 seconds with 1-second ticks. The displayed number comes from countDownTime,
        // not from the remaining milliseconds.
        countDownTimer = new CountDownTimer(3000L, 1000) {
            @Override
            public void onTick(long l) {
                tvCountDown.setText(String.valueOf(countDownTime));
                countDownTime--;
            }

            @Override
            public void onFinish() {
                tvCountDown.setText("");
                isTimeout = true;
                // Clearing the field lets a later success start a new countdown after a retry.
                countDownTimer = null;

                // A success counts only if no failure tip cleared mResultImageString during the
                // three seconds.
                if (!TextUtils.isEmpty(mResultImageString)) {
                    MobclickAgent.onEvent(VSFaceMatchActivity.this, "face_enter_success");
                    Intent intent = new Intent();
                    intent.putExtra(FACE_RESULT_IMAGE, mResultImageString);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    faceCoverView.changeColor(android.R.color.white);
                    tipsTextView.setText("没有检测到人脸");
                    MobclickAgent.onEvent(VSFaceMatchActivity.this, "face_enter_fail");
                    new CommonDialog(VSFaceMatchActivity.this).setTitle("温馨提示")
                            .setMessage("身份认证失败，请重新识别")
                            .setNegtive("重新识别")
                            .setPositive(finalAlterBtnStr).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent();
                            intent.putExtra(JS_FACE_RESULT_IMAGE, 1003);
                            setResult(-100, intent);
                            finish();
                        }

                        @Override
                        public void onNegtiveClick() {
                            // Retry clears both flags, so the analyzer starts feeding frames to
                            // inference again.
                            mResultImageString = null;
                            isTimeout = false;
                        }
                    }).show();
                }
            }
        };
        // Reset after the timer object is built and before start, so every countdown shows from 3.
        countDownTime = 3;
        tvCountDown.setText(String.valueOf(countDownTime));
        countDownTimer.start();
    }

    /**
     * Runs on any thread and always applies the UI changes on the main thread. It does nothing
     * once the countdown has timed out.
     */
    private void showTips(int errorCode, String tips) {
        if (isTimeout) return;
        runOnUiThread(() -> {
            if (errorCode != RESULT_CODE_SUCCESS) {
                // Any code other than success throws away an earlier success, so the countdown can
                // only finish with a result if the face stays recognised.
                mResultImageString = null;
            }
            // Codes without a case below show the raw tip text followed by its numeric code.
            tipsTextView.setText(tips + errorCode);
            switch (errorCode) {
                case 1002: {
                    faceCoverView.changeColor(R.color.face_error);
                    tipsTextView.setText("请离屏幕近一点");
                    break;
                }
                case 1001: {
                    faceCoverView.changeColor(R.color.face_error);
                    tipsTextView.setText("请离屏幕远一点");
                    break;
                }
                case 1100: {
                    faceCoverView.changeColor(R.color.face_error);
                    tipsTextView.setText("请勿遮挡脸部");
                    break;
                }
                case 1000: {
                    faceCoverView.changeColor(android.R.color.white);
                    tipsTextView.setText("没有检测到人脸");
                    break;
                }
                // 1112, 2001 and success all show the same waiting tip in green, and they are the
                // only codes that start the countdown.
                case 1112:
                case 2001:
                case RESULT_CODE_SUCCESS: {
                    tipsTextView.setText("人脸识别中，请稍候");
                    faceCoverView.changeColor(R.color.comon_green);
                    break;
                }
            }
            if (errorCode == 1112 ||
                    errorCode == 2001 ||
                    errorCode == RESULT_CODE_SUCCESS) {
                initCountDownTimer();
            } else {
                tvCountDown.setText("");
                // Any other code cancels a running countdown, so the user has to be recognised
                // again from the start.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = null;
            }
        });
    }


    private void ToastTips(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a one-button dialog whose button closes the screen. The code argument is not
     * displayed.
     */
    private void DialogTips(int code, String msg) {

        new CommonDialog(this).setTitle("温馨提示")
                .setMessage(msg).setSingle(true)
                .setPositive("知道了").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onNegtiveClick() {
            }
        }).show();
    }

    // Square detection area centred in the preview, inset by margin along the shorter side
    private Rect getRect(int previewWidth, int previewHeight, int margin) {

        int radius;
        int rectLeft;
        int rectTop;

        // Example: for a portrait 480x640 preview with margin 40, radius = 240-40 = 200. That
        // gives left 40, top 320-200 = 120, right 440 and bottom 520, a 400-pixel square.
        if (previewWidth > previewHeight) {
            radius = previewHeight / 2 - margin;
            rectLeft = previewWidth / 2 - radius;
            rectTop = margin;
        } else {
            radius = previewWidth / 2 - margin;
            rectLeft = margin;
            rectTop = previewHeight / 2 - radius;
        }
        // Right and bottom are taken from the centre in both cases, which keeps the square centred
        // along the longer side.
        int rectRight = previewWidth / 2 + radius;
        int rectBottom = previewHeight / 2 + radius;

        Log.d(TAG, previewWidth + "   " + previewHeight + "  " + rectLeft + "  " + rectTop + "  " + rectRight + " " + rectBottom);
        Log.d(TAG, previewWidth + "   " + previewHeight + "  " + rectLeft / (float) previewWidth + "  " + rectTop / (float) previewHeight + "  " + rectRight / (float) previewWidth + " " + rectBottom / (float) previewHeight);
        return new Rect(rectLeft, rectTop, rectRight, rectBottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Clearing the flag and unloading the model come after the timer is cancelled, so a
        // pending onFinish cannot act on a destroyed screen.
        inferenceRunning.set(false);
        ncnnYoloFace.modelUnload();
    }

    /**
     * True while the activity is finishing or already destroyed. Callbacks use it to avoid
     * touching views.
     */
    private boolean isThisFinish() {
        return isFinishing() || isDestroyed();
    }

    private static final int REQUEST_CAMERA = 100;

    /**
     * Both camera and storage must be granted for the camera to start here. Otherwise the user is
     * asked, and the answer arrives through the callbacks below.
     */
    private void checkPermission() {
        final String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initCameraX();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "人脸识别需要你授权摄像头权限和储存权限才能正常工作", REQUEST_CAMERA, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initCameraX();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a short notice and closes the screen without setting a result.
        Toast.makeText(this, "你未授权相关权限", Toast.LENGTH_SHORT).show();
        finish();
    }
}
