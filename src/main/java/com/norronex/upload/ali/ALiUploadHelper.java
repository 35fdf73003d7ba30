/*
 * Uploads local files, compressed bitmaps and lists of files to an OSS bucket through one shared
 * client, and reports progress, result URLs and errors through callback interfaces. Credentials,
 * bucket, endpoint and public domain are kept in SPDao key-value storage. syncALiToken fills that
 * storage with a blocking request, and the credential provider built in init calls it each time
 * the SDK asks for a token, then reads the stored values back. Every upload builds its object key
 * with getObjectPortraitKey, creates the client on demand if it does not exist yet, and forms the
 * result URL as the stored domain plus '/' plus that key. The list variant uploads one file at a
 * time and starts each next upload from the previous success.
 */
package com.norronex.upload.ali;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.dao.SPDao;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;
import com.norronex.util.MD5Util;
import com.aldemex.libvanke.util.ApplicationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 阿里上传单例
 */
public class ALiUploadHelper {

    private static Application mContext;
    /**
     * Shared by every upload and null until init runs; most upload methods call init themselves
     * when it is still null.
     */
    private OSSClient ossClient = null;
    private static ALiUploadHelper instance;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static ALiUploadHelper getInstance() {
        if(instance == null){
            synchronized (ALiUploadHelper.class){
                if(instance == null){
                    instance = new ALiUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any existing client, so a later call rebuilds it with the given endpoint; the
     * provider holds no credentials itself and reads them from storage on each token request.
     */
    public void init(Application context, String ENDPOINT){
        mContext = context;
        LogUtil.e("wft init----");
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                // 先同步刷新 token，再取出保存的数据
                syncALiToken();
                // If the refresh was skipped or failed, these reads return the values saved
                // earlier, or the "" defaults when nothing was ever saved.
                String keyId = SPDao.getInstance().getData("KEY_ALI_AK","", String.class);
                String keySecret = SPDao.getInstance().getData("KEY_ALI_SK","", String.class);
                String token = SPDao.getInstance().getData("KEY_ALI_TOKEN","", String.class);
                String expiration = SPDao.getInstance().getData("KEY_ALI_EXPIRE","", String.class);
                return new OSSFederationToken(keyId,keySecret,token,expiration);
            }
        };

        ossClient = new OSSClient(context.getApplicationContext(), ENDPOINT, credentialProvider);
    }

    /**
     * Re-entry guard for syncALiToken; it is set before the request and cleared on both the normal
     * path and the IOException path.
     */
    private boolean isLoading = false;

    /**
     * 同步方式获取阿里的token
     */
    private void syncALiToken() {
        // A second caller arriving during a refresh returns at once without waiting, so its
        // provider reads the values stored before that refresh finishes.
        if(isLoading){
            return;
        }

        isLoading = true;
        // execute() blocks the calling thread until the HTTP response arrives.
        Call<HttpResponse<ALiTokenResponse>> call = HttpCall.getGalaxyApiService().SyncALiToken();
        try {
            retrofit2.Response<HttpResponse<ALiTokenResponse>> tHttpResponse = call.execute();
            // Storage is updated only for an HTTP success whose body carries code 0; any other
            // response leaves the old values in place.
            if(tHttpResponse.isSuccessful()){
                if (tHttpResponse.body().getCode() == 0) {
                    // 保存返回的上传配置
                    ALiTokenResponse response = tHttpResponse.body().getResult();

                    SPDao.getInstance().saveData("KEY_ALI_DOMAIN1",response.getDomain());// 得到阿里的上传域名
                    ALiTokenResponse.UploadTokenBean.CredentialsBean mToken = response.getUpload_token().getCredentials();// 得到阿里的token

                    // These four keys are exactly the ones the credential provider in init reads
                    // back into the OSSFederationToken.
                    SPDao.getInstance().saveData("KEY_ALI_AK",mToken.getAccessKeyId());
                    SPDao.getInstance().saveData("KEY_ALI_SK",mToken.getAccessKeySecret());
                    SPDao.getInstance().saveData("KEY_ALI_TOKEN",mToken.getSecurityToken());
                    SPDao.getInstance().saveData("KEY_ALI_EXPIRE",mToken.getExpiration());

                    // Bucket is read by each upload request; endpoint is read only when a client
                    // has to be created.
                    SPDao.getInstance().saveData("KEY_ALI_BUCKET",response.getBucket());
                    SPDao.getInstance().saveData("KEY_ALI_ENDPOINT",response.getEndpoint());
                }
            }
            // Cleared here as well as in the catch, so that a later refresh is not skipped.
            isLoading = false;
        } catch (IOException e) {
            e.printStackTrace();
            isLoading = false;
        }

    }

    /**
     * Single upload under the "norronex" key prefix, with results on the main thread.
     */
    public OSSAsyncTask uploadFile(String data, final ALiCallBack callBack ){
        // Returns the SDK task, which the caller can use to cancel or wait for the single upload.
        return uploadFile(data,"norronex",callBack);
    }

    /**
     * 多图片上传，
     * 多图片上传，需要拆分为单张上传，然后把返回的链接拼接起来。
     */
    public void uploadFile(List<String> filePathList, final ALiCallBack callBack ){
        // Starts the chain with an empty accumulated URL and drops the task for the first file, so
        // the callbacks are the only way to follow the batch.
        uploadFile(filePathList,"","norronex",callBack);
    }

    /**
     * 多图片依次上传，返回的是一个用 逗号 拼接起来的url
     * 上传多张图片，用 list传递进来。遍历进行上传，
     */
    public OSSAsyncTask uploadFile(List<String> filePathList,String URL, String metadata, final ALiCallBack callBack ){
        // Takes the head of the caller's list, consuming it in place; remove(0) throws on an empty
        // list and on an unmodifiable one, so the list must be non-empty and mutable.
        String data = filePathList.remove(0);
        String uploadKey = getObjectPortraitKey(metadata, data);
        Log.e("key:",uploadKey);
        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, data);
        // Progress is per file: currentSize and totalSize start again for each file in the list
        // and are not totals for the whole batch.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                if(callBack != null){
                    callBack.process(currentSize,totalSize);
                }
            }
        });

        // One-element array, so the anonymous callback can replace the accumulated string even
        // though captured locals must be effectively final.
        final String[] URL_FINAL = {URL};
        // If init has never run, the client is built with the stored endpoint, or with the default
        // endpoint when none is stored.
        if(ossClient == null){
            init(AppInstance.getInstance(),SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
        }
        // 异步上传
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The domain is read at completion time, so a refresh that lands between start and
                // finish changes the domain in this URL.
                String urlReal = SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey;
                // Example: with stored domain D, after files A and B the string becomes "D/keyA"
                // and then "D/keyA,D/keyB".
                if(TextUtils.isEmpty(URL_FINAL[0])){
                    URL_FINAL[0] = urlReal;
                }else {
                    URL_FINAL[0] = URL_FINAL[0] +","+urlReal;
                }

                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so each following upload is started from there;
                        // when callBack is null, no following upload is started after this file.
                        if (callBack != null){
                            if (filePathList.size() == 0){// filePathList 全部上传完成，才会触发终结者的 onSuccess
                                callBack.onSuccess(request, result, URL_FINAL[0],metadata);
                            }else {// 进行递归调用
                                uploadFile(filePathList,URL_FINAL[0],metadata,callBack);
                            }
                        }
                    }
                });
            }

            // A failure ends the chain: files still in the list are not uploaded, and the URLs
            // gathered so far are not passed to the callback.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onError(request, clientException, serviceException);
                        }
                    }
                });
            }
        });
    }

    /**
     * 单个文件异步上传，结果在主线程回调
     */
    public OSSAsyncTask uploadFile(String filePath, String metadata, final ALiCallBack callBack ){
        // Same key, progress and URL steps as the list variant, without accumulation; the callback
        // receives one URL and the caller's metadata unchanged.
        String uploadKey = getObjectPortraitKey(metadata, filePath);
        Log.e("wft key:",uploadKey);
        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if(callBack != null){
                    callBack.process(currentSize,totalSize);
                }
            }
        });

        if(ossClient == null){
            init(AppInstance.getInstance(),SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
        }
        // 异步上传
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String urlReal = SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey;
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onSuccess(request, result, urlReal,metadata);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onError(request, clientException, serviceException);
                        }
                    }
                });
            }
        });
    }

    /**
     * 单个文件异步上传，成功时把调用方传入的位置参数一并回调
     */
    public OSSAsyncTask uploadFile(String filePath,
                                   int pos, int electricalHeadlistPos, int sopListPos,
                                   List<String> snapList, TaskDetailBean.ElectricalAssetList.SopList sopList, final ALiCallBackFeige callBack){
        // The text form of pos is the key prefix. For example, pos 3 gives
        // "3/<yyyy>/<MM>/<dd>/<md5>.jpg". The other position arguments play no part in the key.
        String uploadKey = getObjectPortraitKey(pos+"", filePath);
        Log.e("wft key:",uploadKey);

        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if(callBack != null){
                    callBack.process(currentSize,totalSize);
                }
            }
        });
        if(ossClient == null){
            init(AppInstance.getInstance(),SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
        }
        // 异步上传
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String urlReal = SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey;

                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            // The positions and list objects are handed back exactly as given, so
                            // the caller can match the URL to the item that started this upload.
                            callBack.onSuccess(request, result, urlReal, pos, electricalHeadlistPos, sopListPos, snapList, sopList );
                        }
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onError(request, clientException, serviceException);
                        }
                    }
                });
            }
        });
    }

    /**
     * 同步上传单个文件，结果在当前线程回调
     */
    public void uploadFiles(String filePath, final ALiCallBack callBack){
        // Blocking variant with no progress callback: it runs on the calling thread until
        // putObject returns or throws, so process is never called here.
        String uploadKey = getObjectPortraitKey("norronex", filePath);
        LogUtil.e("wft key:",uploadKey);

        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, filePath);
        try {
            // initALiToken starts an asynchronous credential update and then calls init, so
            // ossClient is set before putObject even while that update is still in flight.
            if(ossClient == null){
                ALiUploader.initALiToken(AppInstance.getInstance());
            }
            PutObjectResult result = ossClient.putObject(put);
            if (callBack != null){
                // The URL uses the domain stored at this moment, and the metadata is always
                // reported as "norronex".
                callBack.onSuccess(put, result,
                        SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey,
                        "norronex");
            }
            LogUtil.e("wft PutObject", "UploadSuccess");
        } catch (ClientException e) {
            e.printStackTrace();
            if (callBack != null){
                // Only one exception argument is non-null, matching the exception type that was
                // caught.
                callBack.onError(put, e, null);
            }
        }catch (ServiceException e) {
            LogUtil.e("wft ErrorCode", e.getErrorCode());
            LogUtil.e("wft RawMessage", e.getRawMessage());
            if (callBack != null){
                callBack.onError(put, null, e);
            }
        }
    }

    /**
     * 异步上传，回调不切回主线程
     */
    public OSSAsyncTask uploadFileNotBackUIThread(String filePath, String metadata, final ALiCallBack callBack ){
        // Unlike the other asynchronous uploads, onSuccess and onError are also called directly on
        // the delivering thread, so the caller must post any UI work itself.
        String uploadKey = getObjectPortraitKey(metadata, filePath);
        Log.e("key:",uploadKey);
        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if(callBack != null){
                    callBack.process(currentSize,totalSize);
                }
            }
        });
        if(ossClient == null){
            init(AppInstance.getInstance(),SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
        }
        // 异步上传
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String urlReal = SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey;

                if (callBack != null){
                    callBack.onSuccess(request, result, urlReal,metadata);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (callBack != null){
                    callBack.onError(request, clientException, serviceException);
                }
            }
        });
    }


    /**
     * Key layout is "<meta>/<yyyy/MM/dd>/<md5>.jpg". For example, "norronex" gives
     * "norronex/<yyyy>/<MM>/<dd>/<md5>.jpg". The same file under the same prefix on the same day
     * always maps to the same key. metadata is placed inside the format pattern, so it must not
     * contain '%'.
     */
    private static String getObjectPortraitKey(final String metadata, final String filePath) {
        // uploadBitmap passes a null filePath, which is replaced by the literal "path". Empty
        // metadata becomes "norronex_bmp".
        final String path = TextUtils.isEmpty(filePath) ? "path" : filePath;
        final String meta = TextUtils.isEmpty(metadata) ? "norronex_bmp" : metadata;
        final File f = new File(path);
        String md5 = HashUtil.getMD5String(f);
        // If HashUtil gives an empty hash, MD5Util hashes a random UUID plus the current time
        // instead, so the key then differs on every call.
        md5 = TextUtils.isEmpty(md5) ? MD5Util.getUpperMD5Str16(
                UUID.randomUUID().toString() + System.currentTimeMillis())
                : md5;
        final String date = getDateString();
        // The ".jpg" suffix is added whatever the source file type is.
        return String.format(meta+"/%s/%s.jpg", date, md5);
    }

    private static String getDateString() {
        // Formats the current date in the device's default time zone; the slashes in the pattern
        // make year, month and day separate key levels.
        return DateFormat.format("yyyy/MM/dd", new Date()).toString();
    }

    /**
     * Returns null and calls back nothing when bitmap is null.
     */
    public OSSAsyncTask uploadBitmap(Bitmap bitmap,final String metadata,final ALiCallBack callBack){
        if (bitmap == null){
            return null;
        }
        // filePath is null here, so the key is derived without looking at the bitmap's bytes.
        final String uploadKey = getObjectPortraitKey(metadata, null);
        LogUtil.e("key:",uploadKey);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Integer division means output up to 103423 bytes still passes (103423/1024 is 100). For
        // example, 250000 bytes gives 244 > 100, so the image is recompressed once at quality 50,
        // and that result is not checked again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (out.toByteArray().length/1024 > 100){
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }

        // toByteArray returns a copy, so closing the stream below does not affect the bytes in the
        // request.
        PutObjectRequest put = new PutObjectRequest(SPDao.getInstance().getData("KEY_ALI_BUCKET", "",String.class),
                uploadKey, out.toByteArray());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if(callBack != null){
                    callBack.process(currentSize,totalSize);
                }
            }
        });
        if(ossClient == null){
            init(AppInstance.getInstance(),SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
        }
        // 异步上传
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String urlReal = SPDao.getInstance().getData("KEY_ALI_DOMAIN1","", String.class) + "/" + uploadKey;
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onSuccess(request, result, urlReal,metadata);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Every failure here also starts an asynchronous credential refresh, which only
                // updates storage for later uploads; this failed upload is not retried.
                ALiUploader.updateAliData();
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ApplicationUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null){
                            callBack.onError(request, clientException, serviceException);
                        }
                    }
                });
            }
        });

        // Closing a ByteArrayOutputStream has no effect on data already copied out; the catch
        // exists because the method signature declares IOException.
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * process, when called, comes straight from the SDK progress callback and is not posted to the
     * main thread. path holds one URL, or the comma-joined URLs for a list upload.
     */
    public interface ALiCallBack{
        void process(long curSize,long totalSize);
        void onSuccess(PutObjectRequest request, PutObjectResult result, String path,String metadata);
        void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    /**
     * Same contract as ALiCallBack, except that onSuccess hands back the positions and lists given
     * to the matching uploadFile overload.
     */
    public interface ALiCallBackFeige{
        void process(long curSize,long totalSize);
        void onSuccess(PutObjectRequest request, PutObjectResult result, String path,
                       int pos, int electricalHeadlistPos, int sopListPos, List<String> snapList, TaskDetailBean.ElectricalAssetList.SopList sopList);
        void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }
}
