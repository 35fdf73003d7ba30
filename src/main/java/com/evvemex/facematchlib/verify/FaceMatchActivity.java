/*
 * Runs a timed face-verification screen. It loads the native model and face library, embeds a
 * camera fragment in RGB-byte mode, and sends every fifth frame to native inference. A square
 * guide region from getRect is passed to the native side as fractions of the frame size, and it is
 * re-sent while setParams returns 0 or 102. Native results come back through a ProcessListener and
 * are acted on only after a 3-second delay; a completion returns the result image path to the
 * caller and finishes the activity. A 13-second countdown, started once camera and storage
 * permissions are held, stops inference when it runs out and asks whether to retry.
 */
package com.evvemex.facematchlib.verify;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.ImageProxy;

import com.evvemex.facematchlib.R;
import com.evvemex.facematchlib.base.CircleCoverView;
import com.evvemex.facematchlib.base.FaceCameraXFragment;
import com.evvemex.facematchlib.jni.NcnnYoloFace;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FaceMatchActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    public static final String TAG = "FaceMatchActivity";
    private static final int REQUEST_CAMERA = 100;
    public static  final String FACE_RESULT_IMAGE="FACE_RESULT_IMAGE";

    private CircleCoverView faceCoverView;
    private TextView tipsTextView;
    private ImageView result;
    private NcnnYoloFace ncnnYoloFace;
    private CountDownTimer countDownTimer;
    private float mDefaultBright;
    /**
     * Counts the accepted frames so that every fifth one is picked for inference. It is reset to 0
     * before the analyzer is attached.
     */
    int faceCount;
    /**
     * Holds the last setParams return. Starting at 0 makes the first analysed frame send the guide
     * region.
     */
    private int setParamResult=0;
    /**
     * Set when the countdown runs out and cleared when the user chooses to retry. While it is
     * true, frames are not sent to inference and the cover colour is left unchanged.
     */
    private boolean isTimeout = false;
    /**
     * Stays false for the first 3 seconds, so native callbacks that arrive during that warm-up are
     * ignored.
     */
    private boolean startFaceMatch=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_match);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        tipsTextView = findViewById(R.id.tips_view);
        faceCoverView = findViewById(R.id.face_cover);
        result = findViewById(R.id.result);
        // The window brightness is read before any change so that onStop can restore it.
        mDefaultBright = ScreenBrightnessUtil.getActivityBrightness(this);
        // 初始化底层模型算法
        ncnnYoloFace = new NcnnYoloFace();
        int errorCode=ncnnYoloFace.loadModel(getAssets());
        // Code 104 is the only model-loading code checked, and unlike the face-library codes below
        // it does not stop setup.
        if(errorCode==104){
            DialogTips(errorCode,"模型加载顺序错误");
        }
        String path = getCacheDir().getPath()+ File.separator;
        errorCode=ncnnYoloFace.loadFaceLib(path);
        // Each listed code shows a dialog and returns, so the camera fragment, permission check
        // and both listeners are never set up. Any other code lets setup continue.
        switch (errorCode){
            case 103:
                //处理文件下底片检测失败异常
                DialogTips(errorCode,"文件目录下无人脸底片"+errorCode);
                return;
            case 110:
                //处理模型加载顺序错误异常
                DialogTips(errorCode,"模型加载顺序错误"+errorCode);
                return;
            case 2000:
                //处理人脸底片不存在异常
                DialogTips(errorCode,"人脸底片不存在"+errorCode);
                return;
            case 2003:
                //底片未检测到人脸
                DialogTips(errorCode,"底片中没有检测到人脸"+errorCode);
                return;
        }

        //初始化CameraX摄像头，加入预览list
        FaceCameraXFragment cameraXFragment=FaceCameraXFragment.newInstance(FaceCameraXFragment.CAMERA_RGB_BYTE);
        // replace puts the camera fragment into the fragment_camerax container. commit is
        // asynchronous, so the fragment's view and camera start after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_camerax, cameraXFragment).commit();
        permissionCheck();
        // The Handler uses the main thread's looper, so the flag is set on the UI thread after
        // 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //延时3秒激活人脸匹对
                startFaceMatch=true;
            }
        },3000);

        //初设设置事件监听
        ncnnYoloFace.addProcessListener(new ProcessListener() {
            @Override
            public void onCompleted(String faceImagePath) {
                // Both the check and the result delivery run on the UI thread. The caller receives
                // RESULT_OK with the path under FACE_RESULT_IMAGE.
                FaceMatchActivity.this.runOnUiThread(()->{
                    if(startFaceMatch){
                        //人脸验证成功
                        showTips(2002, "识别成功");
                        //返回识别截图路径
                        Intent intent = new Intent();
                        intent.putExtra(FACE_RESULT_IMAGE, faceImagePath);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
            }

            @Override
            public void onFailed(int reason, String message) {
                // showTips posts its work to the UI thread itself, so this callback can run on any
                // thread.
                if(startFaceMatch){
                    showTips(reason,message);
                }
            }

            @Override
            public void onProcessTips(int processStatus, String message) {
                if(startFaceMatch&&!isThisFinish()){
                    showTips(processStatus,message);
                }
            }
        });

        faceCount=0;
        cameraXFragment.setOnAnalyzerListener(new FaceCameraXFragment.onAnalyzeData() {
            @Override
            public void onError() {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void analyze(ImageProxy imageProxy) {

            }

            @Override
            public void analyze(ImageProxy imageProxy, byte[] byteArray, int width, int height) {
                // The guide region is sent on every frame while the native side returns 0 or 102.
                // Once any other code comes back, it is not sent again.
                if(setParamResult==0||setParamResult==102){
                    // The region is computed in frame pixels from the bitmap size and the cover
                    // view's margin.
                    Rect rect = getRect(width, height, faceCoverView.getMargin());
                    //设置人脸高亮区坐标参数
                    setParamResult=ncnnYoloFace.setParams(rect.left/(float) width,rect.right /(float) width,rect.top/(float) height,rect.bottom/(float) height);
                    Log.d(TAG, "setParamResult: "+setParamResult);
                }
                // Frames keep arriving after a timeout or while the activity is finishing. This
                // check drops them without counting them.
                if(!isThisFinish()&&!isTimeout) {
                    //每5帧做一次推理
                    faceCount++;
                    // Only every fifth accepted frame (counts 5, 10, 15 and so on) is passed to
                    // aiInfer.
                    if(faceCount%5==0){
                        //拿到每帧的RGB数据传给人脸识别
                        ncnnYoloFace.aiInfer(byteArray,width,height,3);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置亮度
        ScreenBrightnessUtil.setActivityBrightness(this, 1.0f);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //关闭相机时，恢复一下系统亮度
        ScreenBrightnessUtil.setActivityBrightness(this, mDefaultBright);
    }

    //倒计时记录
    private void initCountDownTimer(long timeThreshold) {
        // The timer ticks every second, but only onFinish acts. After timeThreshold seconds it
        // sets isTimeout, shows a non-cancelable dialog and turns the cover white.
        countDownTimer = new CountDownTimer(1000 * timeThreshold, 1000 * 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isTimeout = true;
                //提示一段时间都没有识别成功，是否重新验证
                new AlertDialog.Builder(FaceMatchActivity.this)
                        .setTitle("温馨提示")
                        .setCancelable(false)
                        .setMessage("身份认证失败，请重新识别")
                        .setPositiveButton("去拍照打卡", (dialog, which) -> {
                            finish();
                        })
                        .setNegativeButton("重新识别", (dialog, which) -> {
                            // Retrying starts a fresh 13-second timer and clears isTimeout so the
                            // analyzer resumes inference.
                            initCountDownTimer(13);
                            isTimeout = false;
                        }).show();

                faceCoverView.changeColor(R.color.white);
            }
        }.start();
    }


    /**
     * @param code    人脸识别 reason 状态参数
     * @param message 详细信息
     */
    private void showTips(int code, String message) {
        runOnUiThread(() -> {
            // The raw message followed by the code is shown first. The cases below replace that
            // text, and any code not listed, such as 1003, keeps it.
            tipsTextView.setText(message + code);
            switch (code) {
                case 1000:
                    //没有检测到人脸
                    if (!isTimeout) {
                        faceCoverView.changeColor(android.R.color.white);
                    }
                    tipsTextView.setText("没有检测到人脸");
                    break;
                case 1001:
                    if (!isTimeout) {
                        faceCoverView.changeColor(android.R.color.holo_red_dark);
                    }
                    tipsTextView.setText("请移动人脸到框内");
                    break;
                case 1002:
                    //太远
                    tipsTextView.setText("请离屏幕近一点");
                    break;
                case 1100:
                    tipsTextView.setText("请勿遮挡脸部");
                    break;
                case 1112:
                    Log.e(TAG,code+message);
                    tipsTextView.setText("识别中...");
                    break;
                case 2001:
                    tipsTextView.setText("识别中...");
                    if (!isTimeout) {
                        faceCoverView.changeColor(R.color.comon_green);
                    }
                    break;
                case 2002:
                    tipsTextView.setText("人脸验证成功");
                    break;

            }
        });
    }

    private void ToastTips(String tips) {
        Toast.makeText(this, tips, Toast.LENGTH_LONG).show();

    }


    /**
     * Only the message appears in the dialog. Its button just dismisses the dialog and leaves the
     * activity open.
     */
    private void DialogTips(int code, String message) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("知道了", (dialog, which) -> {
                })
                .show();
    }

    /**
     * Builds a square centred in the frame whose side is the shorter dimension minus twice the
     * margin. For example, a 640x480 frame with margin 15 gives cutSize 225 and Rect(95, 15, 545,
     * 465).
     */
    private Rect getRect(int previewWidth, int previewHeight, int margin) {
        //如果宽大于高说明是横屏，否则是竖屏
        int cutSize, left, top;
        if (previewWidth > previewHeight) {
            //横屏情况下以高度为基准居中取正方形
            cutSize = previewHeight / 2 - margin;
            left = previewWidth / 2 - cutSize;
            top = margin;
        } else {
            cutSize = previewWidth / 2 - margin;
            left = margin;
            top = previewHeight / 2 - cutSize;
        }

        // right and bottom are measured from the centre in both orientations, so the square is
        // symmetric about it.
        int right = previewWidth / 2 + cutSize;
        int bottom = previewHeight / 2 + cutSize;
        Log.d(TAG, previewWidth + "   " + previewHeight + "  " + left + "  " + top + "  " + right + " " + bottom);

        Log.d(TAG, previewWidth + "   " + previewHeight + "  " + left / (float) previewWidth + "  " + top / (float) previewHeight + "  " + right / (float) previewWidth + " " + bottom / (float) previewHeight);
        return new Rect(left, top, right, bottom);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer does not exist if permissions were never granted.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //资源回收
        ncnnYoloFace.modelUnload();

    }

    private boolean isThisFinish(){
        // Used by callbacks from native or camera threads that can still arrive after the activity
        // has begun closing.
        return isFinishing() || isDestroyed();
    }


    /***************************************动态权限申请***************************************************/
    //动态权限申请
    private void permissionCheck() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The countdown starts here only when both permissions are already held. Otherwise
        // onPermissionsGranted starts it after the request, and a denial only shows a toast.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initCountDownTimer(13);
        } else {
            EasyPermissions.requestPermissions(this, "人脸识别需要你授权摄像头权限和储存权限才能正常工作", REQUEST_CAMERA, perms);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initCountDownTimer(13);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, "你未授权相关权限", Toast.LENGTH_SHORT).show();
    }
}
