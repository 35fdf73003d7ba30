/*
 * A Cordova plugin that answers two JavaScript actions by opening another activity, looked up by
 * class name at runtime, to take one camera photo or to pick several photos from the album. The
 * request code passed to startActivityForResult routes the result in onActivityResult to a
 * handler. That handler converts the returned file paths to Base64 through a utility class reached
 * by reflection and answers the saved callback. execute stores the callback in a field, so the
 * handlers reply to the most recent call.
 */
package com.aldemex.cordova.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;

public class AldemexCamera extends CordovaPlugin {
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    private static final int REQUEST_TAKE_WATER_IMAGES = 1001;
    /**
     * Overwritten on every execute call; a result is answered on whichever context is stored when
     * it arrives.
     */
    private CallbackContext callbackContext;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (action.equals("getPictureFromCamera")) {
            getPictureFromCamera(callbackContext);
            return true;
        } else if (action.equals("getPictureFromAlbum")) {
            // args.getInt(0) throws JSONException when the first argument is missing or not a
            // number, and execute passes that exception on.
            getPictureFromAlbum(args.getInt(0), callbackContext);
            return true;
        }
        // Returning false tells Cordova this action name is not handled here.
        return false;
    }

    /**
     * 拍照
     * @param callbackContext 回调
     */
    private void getPictureFromCamera(CallbackContext callbackContext){
        try {
            // If the class cannot be loaded, the exception is only printed and no activity is
            // started.
            Class<?> cameraActivityClass = Class.forName("com.norronex.activity.common.camera.CameraActivity");
            Intent intent = new Intent(cordova.getActivity(), cameraActivityClass);
            intent.putExtra("back", true);
            // Registers this plugin to receive the result before the activity is started.
            cordova.setActivityResultCallback(this);
            cordova.startActivityForResult(this, intent, REQUEST_TAKE_WATER_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param selectableNum 可选的照片数，传小于等于0的时候按2来处理
     * 选择照片
     *
     * @param callbackContext 回调
     */
    private void getPictureFromAlbum(int selectableNum,CallbackContext callbackContext) {
        int maxCount = selectableNum;
        // Example: 0 or -3 become 2, while 5 stays 5.
        if (selectableNum <= 0) {
            maxCount = 2;
        }
        LOG.d("--", ""+maxCount);

        try {
            Class<?> photoPickerActivityClass = Class.forName("me.iwf.photopicker.PhotoPickerActivity");
            Intent intent = new Intent(cordova.getActivity(), photoPickerActivityClass);
            intent.putExtra("isWaterCordova", true);
            intent.putExtra("MAX_COUNT", maxCount);
            intent.putExtra("only_water_image", true);
            intent.putExtra("SHOW_CAMERA", false);
            cordova.startActivityForResult(this, intent, REQUEST_TAKE_WATER_IMAGES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        LOG.d("LOG_TAG", "--onActivityResult="+ intent);
        // Canceled and other non-OK results fall through without calling the callback.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE:
                    handlerCameraResult(intent);
                    break;
                case REQUEST_TAKE_WATER_IMAGES:
                    handlerAlbumResult(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理从相册获得的照片
     *
     * @param intent 结果的intent
     */
    private void handlerAlbumResult(Intent intent) {
        ArrayList<String> pathList = intent.getStringArrayListExtra("SELECTED_PHOTOS");
        LOG.d("LOG_TAG", "--pathList="+pathList);
        if (pathList != null) {
            try {
                Class<?> waterUtilsClass = Class.forName("com.norronex.util.WaterUtils");
                Method getInstanceMethod = waterUtilsClass.getMethod("getInstance");
                // getInstance is static, so it is invoked with a null receiver; if it returns
                // null, neither success nor error is sent.
                Object mWaterUtils = getInstanceMethod.invoke(null);
                if (mWaterUtils != null) {
                    Method fileListToBase64Method = waterUtilsClass.getMethod("fileListToBase64", List.class);
                    // Each selected path becomes one Base64 string, and the list goes back to
                    // JavaScript as a JSON array.
                    ArrayList<String> base64List = (ArrayList<String>) fileListToBase64Method.invoke(mWaterUtils, pathList);
                    JSONArray jsonArray = new JSONArray(base64List);
                    callbackContext.success(jsonArray);
                }
            } catch (Exception e) {
                // Any reflection or conversion failure, including a missing class or method,
                // reports the same error as a null path list.
                callbackContext.error("未获取到照片的原因");
            }
        } else {
            callbackContext.error("未获取到照片的原因");
        }
    }

    /**
     * 处理从拍照获得的照片
     *
     * @param intent 结果的intent
     */
    private void handlerCameraResult(Intent intent) {
        String cameraPaths = intent.getStringExtra("PHOTO_PATH_KEY");
        LOG.d("LOG_TAG", "--cameraPaths="+cameraPaths);
        // Covers both a missing extra and an empty path string.
        if (TextUtils.isEmpty(cameraPaths)) {
            callbackContext.error("未获取到照片的原因");
        } else {
            try {
                Class<?> waterUtilsClass = Class.forName("com.norronex.util.WaterUtils");
                Method getInstanceMethod = waterUtilsClass.getMethod("getInstance");
                Object mWaterUtils = getInstanceMethod.invoke(null);
                if (mWaterUtils != null) {
                    Method fileToBase64Method = waterUtilsClass.getMethod("fileToBase64", String.class);
                    String base64 = (String) fileToBase64Method.invoke(mWaterUtils, cameraPaths);
                    LOG.d("LOG_TAG", "--obs="+base64);
                    callbackContext.success(base64);
                }
            } catch (Exception e) {
                // Conversion failures report a different message from the missing-path case.
                callbackContext.error("照片解析异常");
            }
        }
    }
}
