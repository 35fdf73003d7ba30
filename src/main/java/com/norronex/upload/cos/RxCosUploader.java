/*
 * Turns local image files into uploaded URLs as RxJava streams. Each file is first compressed with
 * Luban, then uploaded through CosUploadHelper, and the URL comes out of the stream. A failed
 * upload is wrapped in CosTokenException with a code. ALiTokenExpireFunc reads that code, and on
 * "403" it fetches new credentials and makes retryWhen subscribe to the upload again.
 * getImageObservable runs these pipelines for a list of paths and gathers the URLs into one list.
 * init must be called first, because mContext is handed to CosUploadHelper on every upload
 * attempt.
 */
package com.norronex.upload.cos;

import android.app.Application;
import android.util.Log;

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

public class RxCosUploader {
    public static final String TAG = "RxCosUploader";
    /**
     * Set only by init; until then, uploads pass null to CosUploadHelper's init.
     */
    private static Application mContext;

    public static void init(Application context) {
        mContext = context;
    }

    /**
     * Runs the upload when subscribed, and again on each retry, so CosUploadHelper's init is
     * called on every attempt. The stream emits the URL from onSuccess; progress callbacks are
     * ignored.
     */
    private static Observable<String> createUploadObservable(final File file) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                CosUploadHelper.getInstance().init(mContext);
                CosUploadHelper.getInstance().uploadFileNotBackUIThread(file.getPath(), "norronex", new CosUploadHelper.CosCallBack() {
                    @Override
                    public void onSuccess(String url, String metadata) {
                        e.onNext(url);
                    }

                    @Override
                    public void process(long progress, long max) {
                    }

                    @Override
                    public void onError(Exception clientExceptions, Exception serviceExceptions) {
                        // Client-side failures get code "403", which is the only code
                        // ALiTokenExpireFunc answers with a token refresh and a retry.
                        if (clientExceptions != null) {
                            clientExceptions.printStackTrace();
                            CosTokenException tokenException = new CosTokenException("403", clientExceptions.getMessage());
                            e.onError(tokenException);
                        }
                        // Service-side failures get code "511", which passes through the retry
                        // handler as a final error.
                        if (serviceExceptions != null) {
                            Log.e("getLocalizedMessage", serviceExceptions.getLocalizedMessage());
                            CosTokenException tokenException = new CosTokenException("511", serviceExceptions.getLocalizedMessage());
                            e.onError(tokenException);
                        }
                    }
                });
            }
        }).retryWhen(new ALiTokenExpireFunc());
    }

    /**
     * A path that StrUtil.isUrl accepts is emitted unchanged, with no compression and no upload.
     * Any other path is treated as a local file.
     */
    public static Observable<String> createObservable(String filePath) {
        if (StrUtil.isUrl(filePath)) {
            return Observable.just(filePath);
        }
        return createObservable(new File(filePath));
    }

    /**
     * Compression runs in map before the upload in flatMap. The upload therefore sends the
     * compressed copy that Luban returns, not the original file.
     */
    public static Observable<String> createObservable(File file) {
        return Observable.just(file)
                //用Luaban库来进行压缩
                .map(new CompressImgFunc())
                //上传到腾讯云对象存储服务并提供重试机制
                .flatMap(new Function<File, Observable<String>>() {
                    @Override
                    public Observable<String> apply(File compressFile) {
                        if (compressFile == null) {
                            return Observable.error(new IOException("file exception"));
                        }
                        return createUploadObservable(compressFile);
                    }
                });
    }


    /**
     * A null or empty list skips all uploads and returns an empty list through
     * RxSchedule.createData.
     */
    public static Observable<List<String>> getImageObservable(List<String> images) {
        if (images == null || images.isEmpty()) {
            return RxSchedule.createData(new ArrayList<String>());
        }
        List<Observable<String>> observables = new ArrayList<>();
        for (String image : images) {
            observables.add(createObservable(image));
        }
        return Observable.combineLatestDelayError(
                observables, new Function<Object[], List<String>>() {
                    @Override
                    public List<String> apply(Object... objects) {
                        List<String> imageUrls = new ArrayList<>();
                        for (Object object : objects) {
                            if (object instanceof String) {
                                imageUrls.add((String) object);
                            }
                        }
                        return imageUrls;
                    }
                }
        ).observeOn(Schedulers.io());

    }

    /**
     * retryWhen handler. When this returns a stream that emits, the upload is subscribed again.
     * When it returns Observable.error, the failure is passed downstream and retrying stops.
     */
    private static class ALiTokenExpireFunc implements Function<Observable<? extends Throwable>, Observable<?>> {
        @Override
        public Observable<?> apply(Observable<? extends Throwable> observable) {
            return observable.flatMap(new Function<Throwable, Observable<?>>() {
                @Override
                public Observable<?> apply(Throwable throwable) {
                    if (throwable instanceof CosTokenException) {
                        CosTokenException tokenException = (CosTokenException) throwable;
                        Logger.d("ALiTokenException code=" + tokenException.getCode());
                        // Each "403" failure fetches a fresh token. The emitted token response is
                        // what triggers the resubscription, so the retried upload runs after the
                        // new credentials are stored.
                        if (tokenException.getCode().equals("403")) {
                            return HttpManager.get().getApi(GalaxyApiService.class)
                                    .getTxToken().subscribeOn(Schedulers.io())
                                    .doOnNext(new Consumer<HttpResponse<ALiTokenResponse>>() {
                                        @Override
                                        public void accept(HttpResponse<ALiTokenResponse> tokenResponse) {
                                            if (tokenResponse != null && tokenResponse.getResult() != null) {
                                                ALiTokenResponse.UploadTokenBean.CredentialsBean credentialsBean = tokenResponse.getResult().getUpload_token().getCredentials();
                                                CosSessionCredential sessionCredential = CosMMKV.INSTANCE.getSessionCredential();

                                                sessionCredential.setDomain(tokenResponse.getResult().getDomain());

                                                sessionCredential.setTmpSecretId(credentialsBean.getAccessKeyId());
                                                sessionCredential.setTmpSecretKey(credentialsBean.getAccessKeySecret());
                                                sessionCredential.setSessionToken(credentialsBean.getSecurityToken());
                                                sessionCredential.setExpiredTime(credentialsBean.getExpiredTime());
                                                sessionCredential.setStartTime(credentialsBean.getStartTime());
                                                sessionCredential.setExpiration(credentialsBean.getExpiration());
                                                sessionCredential.setBucket(tokenResponse.getResult().getBucket());
                                                sessionCredential.setRegin("ap-guangzhou");

                                                LogUtil.e("initALiToken", "tokenResponse refreshed");
                                                // Re-initialises the helper after the credentials
                                                // change, so the retried upload uses them.
                                                CosUploadHelper.getInstance().init(mContext);
                                            }
                                        }
                                    });
                        }
                    }
                    // Reached for non-token errors, for codes other than "403", and after a 403
                    // branch only when the code does not match.
                    return Observable.error(throwable);
                }
            });
        }
    }

    /**
     * Carries a string code next to the message so the retry handler can tell refreshable failures
     * from final ones.
     */
    private static class CosTokenException extends Throwable {

        private String code;

        CosTokenException(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Returns the first file of Luban's result list. On any exception, including an empty result
     * list, it returns null instead of throwing.
     */
    public static class CompressImgFunc implements Function<File, File> {
        @Override
        public File apply(File file) {
            try {
                List<File> files = Luban.with(LibApplication.getApp())
                        .load(file)
                        .get();
                return files.get(0);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public interface OnALiTokenCompleteListener {

        void onSuccess();

    }
}
