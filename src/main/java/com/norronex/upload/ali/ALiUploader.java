/*
 * Fetches upload credentials and settings from the server and saves them to SPDao, where
 * ALiUploadHelper reads them for its client and its requests. initALiToken starts that fetch and
 * then creates the helper's client at once, without waiting for the fetch to finish.
 */
package com.norronex.upload.ali;

import android.app.Application;

import com.norronex.dao.SPDao;
import com.norronex.http.response.ALiTokenResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * ali 上传 token 获取
 */
public class ALiUploader {

    /**
     * 用阿里token为application初始化ALiUploadHelper
     */
    public static void initALiToken(Application application) {
        // The subscription returns at once, so init reads the endpoint stored now, or the default;
        // an endpoint saved by this update only takes effect at a later init.
        updateAliData();// 首先更新阿里的秘钥信息。
        ALiUploadHelper.getInstance().init(application, SPDao.getInstance().getData("KEY_ALI_ENDPOINT", "oss-cn-shenzhen.aliyuncs.com",String.class));
    }

    /**
     * 更新阿里上传秘钥信息，从网络中进行获取。
     */
    public static void updateAliData(){
        // Unlike syncALiToken, this path has no in-progress flag, so overlapping calls each save
        // their own results in onSuccess.
        HttpCall.getGalaxyApiService().getALiToken()
        .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ALiTokenResponse>(null) {
                    @Override
                    public void onSuccess(ALiTokenResponse response) {
                        ALiTokenResponse.UploadTokenBean.CredentialsBean mToken = response.getUpload_token().getCredentials();// 得到阿里的token
                        SPDao.getInstance().saveData("KEY_ALI_AK",mToken.getAccessKeyId());
                        SPDao.getInstance().saveData("KEY_ALI_SK",mToken.getAccessKeySecret());
                        SPDao.getInstance().saveData("KEY_ALI_TOKEN",mToken.getSecurityToken());
                        SPDao.getInstance().saveData("KEY_ALI_EXPIRE",mToken.getExpiration());

                        SPDao.getInstance().saveData("KEY_ALI_BUCKET",response.getBucket());
                        SPDao.getInstance().saveData("KEY_ALI_ENDPOINT",response.getEndpoint());
                        SPDao.getInstance().saveData("KEY_ALI_DOMAIN1", response.getDomain());
                    }
                });
    }
}
