/*
 * Turns local image paths into RxJava streams of uploaded URLs. A path that is already a URL is
 * passed through; any other path is compressed with Luban, uploaded through ALiUploadHelper, and
 * its URL is emitted. A failed upload becomes an ALiTokenException. For code "403",
 * ALiTokenExpireFunc fetches fresh credentials from GalaxyApiService, stores them in SPDao and
 * resubscribes, so the next attempt reads the new endpoint. getImageObservable runs one such
 * stream per path and gathers the URLs into a list. init must be called first, because the static
 * context it stores is handed to ALiUploadHelper on every upload and every refresh.
 */
package com.norronex.upload.ali;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norronex.dao.SPDao;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.retrofit.core.GalaxyApiService;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;
import com.aldemex.libvanke.LibApplication;
import com.aldemex.libvanke.data.RxSchedule;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.StrUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class RxALiUploader {
    public static final String TAG = "RxALiUploader";
    /**
     * Set only by init and read on each subscription and token refresh, so it stays null until
     * init runs.
     */
    private static Application mContext;

    public static void init(Application context){
        mContext=context;
    }

    //通过文件路径创建上传和数据转换的RxJava流
    public static Observable<String> createObservable(final String filePath) {

        // A path that StrUtil.isUrl accepts is treated as already uploaded and emitted unchanged,
        // with no compression and no upload.
        if (StrUtil.isUrl(filePath)) {
            return Observable.just(filePath);
        }
        return createObservable(new File(filePath));
    }

    //通过文件创建上传和数据转换的RxJava流
    public static Observable<String> createObservable(final File file) {
        // Compression runs in map before any upload. CompressImgFunc yields null when Luban fails.
        return Observable.just(file)
                .map(new CompressImgFunc())
                .flatMap(new Function<File, Observable<String>>() {
                    @Override
                    public Observable<String> apply(File file) {
                        // A null file reaching this point becomes an IOException error instead of
                        // an upload attempt.
                        if (file == null) {
                            return Observable.error(new IOException("file exception"));
                        }
                        return createUploadObservable(file);
                    }
                });
    }

    //创建上传的RxJava流
    private static Observable<String> createUploadObservable(final File file) {
        // Each subscription re-inits ALiUploadHelper with the endpoint then stored under
        // KEY_ALI_ENDPOINT, falling back to the built-in default when none is stored. This
        // includes every resubscription from retryWhen, which is how a refreshed endpoint takes
        // effect on retry.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter){
                ALiUploadHelper.getInstance().init(mContext, SPDao.getInstance().getData("KEY_ALI_ENDPOINT","oss-cn-shenzhen.aliyuncs.com",String.class));
                ALiUploadHelper.getInstance().uploadFileNotBackUIThread(file.getPath(), "norronex", new ALiUploadHelper.ALiCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String url, String serverCallbackReturnBody) {
                        // The URL is signalled and then the stream completes; combineLatest
                        // emits once each source has a value.
                        emitter.onNext(url);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Any client-side exception is reported with code "403", so it always goes
                        // through the token refresh path in ALiTokenExpireFunc.
                        if (clientException != null) {
                            clientException.printStackTrace();
                            ALiTokenException exception = new ALiTokenException("403", clientException.getMessage());
                            emitter.onError(exception);
                        }
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            // Service errors carry their HTTP status as the code, so only a 403
                            // status triggers a refresh. For example, a 404 becomes code "404" and
                            // is passed on as the final error.
                            ALiTokenException exception = new ALiTokenException(String.valueOf(serviceException.getStatusCode()), serviceException.getRawMessage());
                            emitter.onError(exception);
                        }
                    }

                    @Override
                    public void process(long currentSize, long totalSize) {

                    }
                });
            }
        }).retryWhen(new ALiTokenExpireFunc());
    }

    /**
     * Carries a string code next to the message so ALiTokenExpireFunc can choose between
     * refreshing credentials and failing.
     */
    private static class ALiTokenException extends Throwable {
        private String code;

        ALiTokenException(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Retry policy for retryWhen. Each error is mapped either to a token request, whose emitted
     * item makes retryWhen resubscribe to the upload, or to the same error, which ends the stream.
     */
    private static class ALiTokenExpireFunc implements Function<Observable<? extends Throwable>, Observable<?>> {

        @Override
        public Observable<?> apply(Observable<? extends Throwable> observable) {
            return observable.flatMap(new Function<Throwable, Observable<?>>() {
                @Override
                public Observable<?> apply(Throwable throwable) {
                    if (throwable instanceof ALiTokenException) {
                        ALiTokenException exception = (ALiTokenException) throwable;
                        Logger.d("ALiTokenException code=" + exception.getCode());
                        if (exception.getCode().equals("403")) {
                            // The token request runs on the io scheduler, and its single response
                            // item is what triggers the resubscription.
                            return HttpManager.get()
                                    .getApi(GalaxyApiService.class).getALiToken()
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(new Consumer<HttpResponse<ALiTokenResponse>>() {
                                        @Override
                                        public void accept(HttpResponse<ALiTokenResponse> ALiTokenResponseHttpResponse) {
                                            // When a result is present, its credentials, bucket,
                                            // endpoint and domain are written to SPDao and
                                            // ALiUploadHelper is re-initialised with the new
                                            // endpoint before the item reaches retryWhen. A
                                            // response without a result still emits, so the upload
                                            // is retried with the old stored values.
                                            if (ALiTokenResponseHttpResponse!=null&&ALiTokenResponseHttpResponse.getResult()!=null){
                                                ALiTokenResponse.UploadTokenBean.CredentialsBean credentials = ALiTokenResponseHttpResponse.getResult().getUpload_token().getCredentials();
                                                SPDao.getInstance().saveData("KEY_ALI_AK", credentials.getAccessKeyId());
                                                SPDao.getInstance().saveData("KEY_ALI_SK", credentials.getAccessKeySecret());
                                                SPDao.getInstance().saveData("KEY_ALI_TOKEN", credentials.getSecurityToken());
                                                SPDao.getInstance().saveData("KEY_ALI_EXPIRE", credentials.getExpiration());
                                                SPDao.getInstance().saveData("KEY_ALI_BUCKET", ALiTokenResponseHttpResponse.getResult().getBucket());
                                                SPDao.getInstance().saveData("KEY_ALI_ENDPOINT", ALiTokenResponseHttpResponse.getResult().getEndpoint());
                                                SPDao.getInstance().saveData("KEY_ALI_DOMAIN1", ALiTokenResponseHttpResponse.getResult().getDomain());
                                                LogUtil.e("initALiToken", "tokenResponse:" + ALiTokenResponseHttpResponse.toString());
                                                ALiUploadHelper.getInstance().init(mContext,ALiTokenResponseHttpResponse.getResult().getEndpoint());
                                            }
                                        }
                                    });
                        }
                    }
                    // Reached for errors that are not ALiTokenException and for codes other than
                    // "403". Returning an error observable makes retryWhen forward that error
                    // downstream.
                    return Observable.error(throwable);
                }
            });
        }
    }

    //压缩链接是图片的文件
    public static class CompressImgFunc implements Function<File, File> {
        @Override
        public File apply(File file) {
            File result;
            try {
                // Luban compresses the single file and its first output is used. Any exception,
                // including an empty output list, results in null.
                result = Luban.with(LibApplication.getApp()).load(file)
                        .get().get(0);
            } catch (Exception e) {
                result = null;
            }
            return result;
        }
    }

    //创建支持多图片上传的Observable
    public static Observable<List<String>> getImageObservable(List<String> path) {
        // A null or empty list yields the observable RxSchedule builds from an empty list, instead
        // of a combineLatest over no sources.
        if (path == null || path.isEmpty()) {
            return RxSchedule.createData(new ArrayList<>());
        }
        List<Observable<String>> list = new ArrayList<>();

        for (String s : path) {
            list.add(createObservable(s));
        }

        // With DelayError, one failing path does not cut the others short; its error is reported
        // after the remaining sources finish. The combiner keeps only String values, in the same
        // order as path, so paths [a, b] give [urlA, urlB].
        Observable<List<String>> listObservable = Observable.combineLatestDelayError(list, new Function<Object[], List<String>>() {
            @Override
            public List<String> apply(Object[] objects) {
                List<String> strings = new ArrayList<>();
                for (Object o : objects) {
                    if (o instanceof String) {
                        strings.add((String) o);
                    }
                }
                return strings;
            }
        });

        // Downstream operators receive the list on the io scheduler.
        return listObservable.observeOn(Schedulers.io());
    }

    public interface OnALiTokenCompleteListener {
        void onSuccess();
    }
}
