/*
 * Uploads images as JPEG to Qiniu cloud storage, using an upload token kept in shared preferences.
 * initQiniuToken reuses the stored token while its stored expiry is still ahead. Otherwise it
 * fetches a new token and expiry from the server, saves both, and then calls the listener. upload
 * loads a file as a bitmap within fixed bounds and hands it to uploadBitmap. uploadBitmap builds a
 * date-prefixed object name, compresses the image, and puts the bytes with whatever token is
 * stored at that moment, so a token saved by initQiniuToken is what it sends.
 */
package com.norronex.upload;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norronex.activity.BaseActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpExcutor;
import com.norronex.http.HttpHandler;
import com.norronex.http.param.BasePostJsonParam;
import com.norronex.http.response.QiuTokenResponse;
import com.norronex.util.BitMapUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.UUID;

public class QiniuUploader {
    /**
     * Shared by every upload; built on first use with a 20-second response timeout and then reused
     * for the life of the process.
     */
    private static UploadManager uploadManager;
    /**
     * Bounds that upload passes to BitMapUtil when it loads a file.
     */
    public static final int MAX_WIDTH = 720;
    public static final int MAX_HEIGHT = 1280;

    /**
     * A null bitmap does nothing, and the handler is not called. A non-empty key becomes an extra
     * folder level in the object name.
     */
    public static void uploadBitmap(final BaseActivity context, final Bitmap bitmap, final String key, final UpCompletionHandler handler) {
        //1.将bitmap转成bytearray
        if (bitmap != null) {
            String strDate = TimeUtil.longToDate(System.currentTimeMillis());
            String randomStr;
            if (UUID.randomUUID() != null) {
                randomStr = UUID.randomUUID().toString();
            } else {
                randomStr = "balabala";
            }
            String fileName;

            if (TextUtils.isEmpty(key)) {
                // With date string D and random string R, a 720x1280 bitmap and no key give
                // "D/R-720X1280.jpg". With key "avatar" the name is "D/avatar/R-720X1280.jpg".
                fileName = strDate + "/" + randomStr + "-" + bitmap.getWidth() + "X" + bitmap.getHeight() + ".jpg";
            } else {
                fileName = strDate + "/" + key + "/" + randomStr + "-" + bitmap.getWidth() + "X" + bitmap.getHeight() + ".jpg";
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //超过100k时降低质量重新压缩
            if (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            //2.上传到七牛
            //获取token
            //3.执行上传
            if (uploadManager == null) {
                Configuration config = new Configuration.Builder()
                        .responseTimeout(20)
                        .build();
                uploadManager = new UploadManager(config);
            }

            // The token is read from preferences here, with an empty string if none is stored. The
            // result of the upload is reported through handler.
            uploadManager.put(baos.toByteArray(), fileName,SharedPreferenceDao.getInstance(context).get("KEY_QINIU_TOKEN",""), handler, null);
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // On a close failure the handler gets all-null arguments.
                handler.complete(null, null, null);
            }
        }
    }

    public static void upload(final BaseActivity context, String file, String key,final UpCompletionHandler handler) {
        // If the file cannot be loaded into a bitmap, nothing is uploaded and the handler is never
        // called.
        Bitmap bitmap = BitMapUtil.getSimpleByBelowLine(file, MAX_WIDTH, MAX_HEIGHT);
        if (bitmap != null) {
            uploadBitmap(context, bitmap, key,handler);
        }
    }

    public static void initQiniuToken(final BaseActivity context, final OnQiniuTokenCompleteListener listener) {
        long expire = 0;
        String strExpire = SharedPreferenceDao.getInstance(context).get("KEY_QINIU_EXPIRE", "");
        try {
            // If parsing throws, expire stays 0, so the code below always fetches a new token.
            expire = TimeUtil.dateToLong(strExpire);
        } catch (ParseException e) {
            LogUtil.e("String转化成Long类型报错", strExpire);
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        // A still-valid token reports success at once, with no network call. The expiry must be
        // strictly later than now.
        if (expire > currentTime) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            BasePostJsonParam param = new BasePostJsonParam();
            // Sends the app's login token from secure preferences as a Bearer credential.
            param.addHeader("Authorization", "Bearer " + SharedPreferenceDao.getInstance(context).getSafe("token"));
            HttpExcutor.getInstance().post(context, "api/norronex/cdn/tokens", param, new HttpHandler(QiuTokenResponse.class, context) {
                @Override
                protected void handlerFail(int status, int what, String message) {
                    LogUtil.e("initQiniuToken", "status:" + status + ",message: " + message);
                    // Closes the caller's loading dialog, tells the user with a toast, then
                    // reports failure.
                    context.getLoadingDialog().cancel();
                    Toasty.info(context, "获取QN图片上传凭证失败,请稍后再或退出登录再试").show();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                protected void handlerSuc(int status, int what, Object o) {
                    QiuTokenResponse response = (QiuTokenResponse) o;
                    LogUtil.e("initQiniuToken", "status:" + status + ",what: " + what + "," + response.getResult().toString());
                    String token = response.getResult().getUpload_token();
                    String strExpire = response.getResult().getExpire();
                    // Saves the token and the expiry string as the server returns them. The next
                    // initQiniuToken call compares against this expiry.
                    SharedPreferenceDao.getInstance(context).put("KEY_QINIU_TOKEN", token);
                    SharedPreferenceDao.getInstance(context).put("KEY_QINIU_EXPIRE", strExpire);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * Every call site checks for a null listener, so passing null is allowed.
     */
    public interface OnQiniuTokenCompleteListener {
        void onSuccess();
        void onFailed();
    }

}
