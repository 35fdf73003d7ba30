/*
 * Fetches temporary upload credentials from the server and copies them into the shared session
 * credential object that CosMMKV holds, which the upload helper later reads. initALiToken
 * subscribes to the token request and then calls CosUploadHelper's init right away. Nothing here
 * waits for onSuccess, so init can run before the new credentials are stored.
 */
package com.norronex.upload.cos;

import android.app.Application;

import com.norronex.http.response.ALiTokenResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

public class CosUploader {

    public static void initALiToken(Application context) {
        updateAliData();
        CosUploadHelper.getInstance().init(context);
    }

    public static void updateAliData() {
        HttpCall.getGalaxyApiService()
                .getTxToken()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ALiTokenResponse>(null) {
                    @Override
                    public void onSuccess(ALiTokenResponse tokenResponse) {
                        // Every credential field is overwritten in place on the one shared object,
                        // so later readers see the new values. The region is always set to the
                        // fixed "ap-guangzhou" and is not taken from the response.
                        ALiTokenResponse.UploadTokenBean.CredentialsBean credentialsBean = tokenResponse.getUpload_token().getCredentials();
                        CosSessionCredential sessionCredential = CosMMKV.INSTANCE.getSessionCredential();
                        sessionCredential.setDomain(tokenResponse.getDomain());
                        sessionCredential.setTmpSecretId(credentialsBean.getAccessKeyId());
                        sessionCredential.setTmpSecretKey(credentialsBean.getAccessKeySecret());
                        sessionCredential.setSessionToken(credentialsBean.getSecurityToken());
                        sessionCredential.setExpiredTime(credentialsBean.getExpiredTime());
                        sessionCredential.setStartTime(credentialsBean.getStartTime());
                        sessionCredential.setExpiration(credentialsBean.getExpiration());
                        sessionCredential.setBucket(tokenResponse.getBucket());
                        sessionCredential.setRegin("ap-guangzhou");
                    }
                });
    }

}
