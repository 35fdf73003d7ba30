/*
 * Fetches the common dictionary data from the server through the Retrofit API service and, when
 * the call succeeds, writes the returned CommonDict into SharedPreferenceDao for other code to
 * read.
 */
package com.norronex.service;

import android.content.Intent;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.CommonDict;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * 运行在一个子线程。
 */
public class CommonDictIntentService extends BaseIntentService {

    public final static  String TAG = "CommonDictIntentService";

    public CommonDictIntentService() {
        super("CommonDictIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's extras are ignored; each start of the service issues the same request, and
        // a failed call leaves the previously stored dictionary in place.
        HttpCall.getGalaxyApiService().getLBInfo()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CommonDict>(){
                    @Override
                    public void onSuccess(CommonDict commonDict) {
                        SharedPreferenceDao.getInstance(getApplicationContext()).putCommonDict(commonDict);
                    }
                });
    }
}
