/*
 * Uploads files, ordered file lists and bitmaps to Tencent COS through a single TransferManager,
 * naming each object from a prefix, the current date and a hash of the file. The singleton's init
 * must run first: it builds the service and TransferManager, whose credential provider
 * synchronously fetches a temporary key from the server whenever the SDK asks for new credentials.
 * That provider copies the key into the credential held by CosMMKV and returns it. Each upload
 * reads its bucket from that same CosMMKV credential and stores its task in cosxmlUploadTask.
 * Progress, success and failure are forwarded to the caller's callback, with success and failure
 * posted through ApplicationUtils.runOnUI.
 */
package com.norronex.upload.cos;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.upload.ali.HashUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.MD5Util;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.aldemex.libvanke.util.ApplicationUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class CosUploadHelper {
    public static final String DEFALT_BUCKET = "norronex-test-YOUR_APPID";
    /**
     * Region used both for the service config and for each refreshed credential.
     */
    public static final String REGION = "ap-guangzhou";
    private static final String TAG = "CosUploadHelper";
    private static Application mContext;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CosUploadHelper instance = null;

    /**
     * Holds only the most recently started task; each upload method overwrites it before returning
     * it.
     */
    private COSXMLUploadTask cosxmlUploadTask;
    /**
     * Null until init runs, and every upload method calls it, so init must come before the first
     * upload.
     */
    TransferManager transferManager;/*对象存储上传方法类*/
    private boolean isLoading = false;                          //鉴权token请求的标记，防止重复请求鉴权。

    private CosUploadHelper() {
    }

    public static CosUploadHelper getInstance() {
        // The unsynchronised check avoids taking the lock once the instance exists. The second
        // check inside the lock stops two threads that both saw null from creating two helpers.
        if (instance == null) {
            synchronized (CosUploadHelper.class) {
                if (instance == null) {
                    instance = new CosUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new service and replaces transferManager, so uploads started afterwards
     * use the new one.
     */
    public void init(Application application) {
        mContext = application;
        //首先创建一个CosXmlServiceConfig对象
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(REGION)
                .isHttps(true)
                .builder();
        // The 2 MiB threshold (2*1024*1024 = 2097152 bytes) and 1 MiB slice size govern multipart
        // upload. setForceSimpleUpload(true) asks the SDK for simple upload regardless of file
        // size.
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDivisionForUpload(2 * 1024 * 1024)  /*设置启用分块上传阈值*/
                .setSliceSizeForUpload(1024 * 1024)     /*设置默认分块大小*/
                .setForceSimpleUpload(true)/*设置是否强制采用简单上传*/
                .build();
        // The provider is an inner-class instance, so its refresh calls this helper's
        // syncALiToken.
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(application, serviceConfig, new MySessionCredentialProvider());
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * Called by the lifecycle provider when the SDK needs credentials. It blocks its calling
     * thread on the network request in syncALiToken.
     */
    public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 首先从服务器同步获取最新的临时密钥
            syncALiToken();
            //获取存储在内存缓存类的cos最新临时密钥。
            CosSessionCredential cosSessionCredential=CosMMKV.INSTANCE.getSessionCredential();
            // Read from CosMMKV after the refresh attempt. If syncALiToken skipped the request
            // because isLoading was set, or the response was rejected, whatever credential is
            // already cached is returned.
            String tmpSecretId = cosSessionCredential.getTmpSecretId();
            String tmpSecretKey = cosSessionCredential.getTmpSecretKey();
            String sessionToken = cosSessionCredential.getSessionToken();
            Long startTime = cosSessionCredential.getStartTime();
            Long expiredTime = cosSessionCredential.getExpiredTime();
            LogUtil.d(TAG, "tmpSecretId " + tmpSecretId);
            LogUtil.d(TAG, "startTime " + startTime);
            LogUtil.d(TAG, "expiredTime " + expiredTime);
            // startTime and expiredTime come straight from the server response and set the
            // validity window the SDK uses for these credentials.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, startTime, expiredTime);
        }
    }

    /**
     * Callback for the general upload methods. The second argument of onSuccess receives the
     * metadata or username passed in, not a body returned by the server.
     */
    public interface CosCallBack {
        void process(long complete, long target);

        void onSuccess(String URL, String serverCallbackReturnBody);

        void onError(Exception clientException, Exception serviceException);
    }

    /**
     * Variant whose onSuccess hands back the position indices, list and sopList given to the
     * matching uploadFile overload.
     */
    public interface CosCallBackFeige {
        void process(long complete, long target);

        void onSuccess(String URL, int pos, int electrical_headlist_pos, int sop_list_pos, List<String> list, TaskDetailBean.ElectricalAssetList.SopList sopList);

        void onError(Exception clientException, Exception serviceException);
    }

    /**
     * Single-file upload using "norronex" as the key prefix.
     */
    public COSXMLUploadTask uploadFile(String filePath, CosCallBack callBack) {
        return uploadFile(filePath, "norronex", callBack);
    }

    /**
     * Uploads every path in the list in order, starting from an empty URL string and using the
     * prefix "norronex". The list is emptied as files are uploaded.
     */
    public void uploadFile(List<String> filePathList, CosCallBack callBack) {
        uploadFile(filePathList, "", "norronex", callBack);
    }

    /**
     * Uploads the list one file at a time by recursion: the head is removed and uploaded, and on
     * success the next call is made from the UI thread with the URLs gathered so far. The list
     * must be non-empty, since remove(0) on an empty list throws, and it is modified in place.
     */
    public COSXMLUploadTask uploadFile(List<String> filePathList, String pUrl, String metadata, CosCallBack callBack) {
        String filePath = filePathList.remove(0);
        final String key = getObjectPortraitKey(metadata, filePath);
        // One-element array so the anonymous listener can update the accumulated URL string.
        final String[] URL = {pUrl};
        LogUtil.d("CosUploadHelperkey:", key);
        String bucket = CosMMKV.INSTANCE.getSessionCredential().getBucket();
        cosxmlUploadTask = transferManager.upload(bucket, key, filePath, null);
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String accessUrl = result.accessUrl;
                // Joins URLs with commas. With pUrl "" and files a and b, URL[0] is "urlA" after
                // the first upload and "urlA,urlB" after the second, and that final string reaches
                // onSuccess.
                if (!TextUtils.isEmpty(URL[0])) {
                    URL[0] = URL[0] + "," + accessUrl;
                } else {
                    URL[0] = accessUrl;
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        // The next upload starts only inside the callBack null check, so with a
                        // null callback only the first file is uploaded.
                        if (filePathList.size() == 0) {
                            callBack.onSuccess(URL[0], metadata);
                        } else {
                            uploadFile(filePathList, URL[0], metadata, callBack);
                        }
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                // Logs whichever exception is set, then reports both to the callback. A failure
                // ends the chain, and the paths not yet uploaded stay in filePathList.
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onError(exception, serviceException);
                    }
                });
            }
        });
        return cosxmlUploadTask;
    }

    /**
     * The metadata string is both the key prefix and the second argument of onSuccess. Progress
     * goes straight to the callback, while success and failure are posted with runOnUI.
     */
    public COSXMLUploadTask uploadFile(String filePath, String metadata, CosCallBack callBack) {
        final String key = getObjectPortraitKey(metadata, filePath);
        LogUtil.d("CosUploadHelperkey:", key);
        String bucket = CosMMKV.INSTANCE.getSessionCredential().getBucket();
        cosxmlUploadTask = transferManager.upload(bucket, key, filePath, null);
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUploadResult) {
                String uploadId = initiateMultipartUploadResult.uploadId;
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                if (callBack != null) {
                    callBack.process(complete, target);
                }
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtil.d("CosUploadHelperwft onSuccess:", "accessUrl : " + result.accessUrl);
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onSuccess(result.accessUrl, metadata);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onError(exception, serviceException);
                    }
                });
            }
        });
        return cosxmlUploadTask;
    }


    /**
     * The key prefix is pos as text; for example, 3 gives "3/yyyy/MM/dd/<md5>.jpg". The
     * indices, list and sopList are returned unchanged so the caller can place the URL.
     */
    public COSXMLUploadTask uploadFile(String filePath, int pos, int electricalHeadlistPos, int sopListPos,
                                       List<String> list, TaskDetailBean.ElectricalAssetList.SopList sopList, CosCallBackFeige callBack) {
        // Because ""+pos is never empty, the "norronex_bmp" fallback in getObjectPortraitKey never
        // applies here.
        final String key = getObjectPortraitKey("" + pos, filePath);
        LogUtil.d("CosUploadHelperwft key:", key);
        String bucket = CosMMKV.INSTANCE.getSessionCredential().getBucket();
        cosxmlUploadTask = transferManager.upload(bucket, key, filePath, null);
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUploadResult) {
                String uploadId = initiateMultipartUploadResult.uploadId;
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                if (callBack != null) {
                    callBack.process(complete, target);
                }
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onSuccess(result.accessUrl, pos, electricalHeadlistPos, sopListPos, list, sopList);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {

                        callBack.onError(exception, serviceException);
                    }
                });
            }
        });
        return cosxmlUploadTask;
    }


    /**
     * Fetches a temporary COS key with a blocking Retrofit execute on the calling thread, then
     * copies it field by field into the credential object CosMMKV returns. A call made while
     * isLoading is set returns at once without fetching. A failed HTTP status or a body code other
     * than 0 leaves the cached credential unchanged.
     */
    private void syncALiToken() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Call<HttpResponse<ALiTokenResponse>> call = HttpCall.getGalaxyApiService().SyncTxToken();

        //此处用同步请求，上面已加锁
        try {
            Response<HttpResponse<ALiTokenResponse>> response = call.execute();
            // Both checks are needed: isSuccessful covers the HTTP status, and getCode() == 0
            // covers the server's own result code.
            if (response.isSuccessful() && response.body().getCode() == 0) {
                ALiTokenResponse tokenResponse = response.body().getResult();
                CosSessionCredential cosSessionCredential=CosMMKV.INSTANCE.getSessionCredential();
                cosSessionCredential.setDomain(tokenResponse.getDomain());
                ALiTokenResponse.UploadTokenBean.CredentialsBean credentials = tokenResponse.getUpload_token().getCredentials();
                cosSessionCredential.setTmpSecretId(credentials.getAccessKeyId());
                cosSessionCredential.setTmpSecretKey(credentials.getAccessKeySecret());
                cosSessionCredential.setSessionToken(credentials.getSecurityToken());
                cosSessionCredential.setExpiredTime(credentials.getExpiredTime());
                cosSessionCredential.setStartTime(credentials.getStartTime());
                cosSessionCredential.setExpiration(credentials.getExpiration());
                cosSessionCredential.setBucket(tokenResponse.getBucket());
                // The region stored with the credential is always the REGION constant, never a
                // value from the response.
                cosSessionCredential.setRegin(REGION);
                LogUtil.e(TAG,"--getStartTime"+credentials.getStartTime());
                LogUtil.e(TAG,"--getExpiredTime"+credentials.getExpiredTime());
            }
            // The flag is cleared after both a successful and a rejected response and after an
            // IOException, so a later fetchNewCredentials can request again.
            isLoading = false;
        } catch (IOException e) {
            e.printStackTrace();
            isLoading = false;
        }
    }


    /**
     * Builds the object key: prefix/yyyy/MM/dd/file-md5.jpg
     */
    private static String getObjectPortraitKey(String username, String filePath) {
        // An empty or null path is replaced by "path" so the hashing step still receives a File.
        String path = filePath;
        if (TextUtils.isEmpty(filePath)) {
            path = "path";
        }
        // The username, or "norronex_bmp" when it is empty, becomes the first folder of the key.
        String bucket = username;
        if (TextUtils.isEmpty(username)) {
            bucket = "norronex_bmp";
        }
        String hash = HashUtil.getMD5String(new File(path));
        // The hash from HashUtil is the file name when it is non-empty. Otherwise the name comes
        // from MD5Util.getUpperMD5Str16 of a random UUID joined with the current milliseconds.
        String fileName = TextUtils.isEmpty(hash) ? MD5Util.getUpperMD5Str16(UUID.randomUUID().toString() + System.currentTimeMillis()) : hash;
        String dateDir = getDateString();
        // Every key ends in ".jpg" whatever the file type. For prefix "norronex" the result is
        // "norronex/yyyy/MM/dd/<name>.jpg", with the current date filled in.
        return String.format(bucket + "/%s/%s.jpg", dateDir, fileName);
    }

    private static String getDateString() {
        // Uses the device's current date and default time zone, so the date folder follows the
        // device clock.
        CharSequence charSequence = DateFormat.format("yyyy/MM/dd", new Date());
        return charSequence.toString();
    }


    /**
     * Returns null and calls no callback when bitmap is null. The key is built with a null path,
     * so the name comes from hashing the placeholder path "path", or from the random fallback when
     * that gives no hash.
     */
    public COSXMLUploadTask uploadBitmap(Bitmap bitmap, String username, CosCallBack callBack) {
        if (bitmap == null) {
            return null;
        }
        final String key = getObjectPortraitKey(username, null);
        LogUtil.d("CosUploadHelperkey:", key);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        // Size in whole KiB, rounded down. 250000 bytes gives 244, which is over 100, so the
        // bitmap is re-encoded at quality 50; 102500 bytes gives 100 and keeps quality 100. The
        // quality-50 result is used as is, even if it is still above 100 KiB.
        int mid = outputStream.toByteArray().length / 1024;
        if (mid > 100) {
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        }

        String bucket = CosMMKV.INSTANCE.getSessionCredential().getBucket();
        // Uploads the encoded bytes directly, so no temporary file is written.
        cosxmlUploadTask = transferManager.upload(bucket, key, outputStream.toByteArray());
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUploadResult) {
                String uploadId = initiateMultipartUploadResult.uploadId;
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                if (callBack != null) {
                    callBack.process(complete, target);
                }
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onSuccess(result.accessUrl, username);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onError(exception, serviceException);
                    }
                });
            }
        });
        try {
            // Runs after the byte array has already been handed to the upload. Closing a
            // ByteArrayOutputStream has no effect on its contents.
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cosxmlUploadTask;
    }

    /**
     * Same flow as uploadFile(filePath, metadata, callBack), with username as the key prefix and
     * as the success argument. Success and failure are still posted through
     * ApplicationUtils.runOnUI.
     */
    public COSXMLUploadTask uploadFileNotBackUIThread(String filePath, String username, CosCallBack callBack) {
        final String key = getObjectPortraitKey(username, filePath);
        LogUtil.d("CosUploadHelperwft key:", key);
        String bucket = CosMMKV.INSTANCE.getSessionCredential().getBucket();
        // The bucket comes from the cached CosMMKV credential, so the refresh in syncALiToken must
        // have stored one for the key to land in the intended bucket.
        cosxmlUploadTask = transferManager.upload(bucket, key, filePath, null);
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUploadResult) {
                String uploadId = initiateMultipartUploadResult.uploadId;
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                if (callBack != null) {
                    callBack.process(complete, target);
                }
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onSuccess(result.accessUrl, username);
                    }
                });
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                ApplicationUtils.runOnUI(() -> {
                    if (callBack != null) {
                        callBack.onError(exception, serviceException);
                    }
                });
            }
        });
        return cosxmlUploadTask;
    }
}
