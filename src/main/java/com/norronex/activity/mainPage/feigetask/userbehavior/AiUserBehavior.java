/*
 * Sends one user-behavior log record through getGalaxyApiService() under the fixed key
 * "open-fg-wy", using the schedulers from applySchedulers2. The subscriber's success and failure
 * handlers are both empty, so callers get neither a result nor an error back.
 */
package com.norronex.activity.mainPage.feigetask.userbehavior;

import com.norronex.AppInstance;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * 网优活动埋点
 */
public class AiUserBehavior {

    public static void alUserBehavior(UserBehaviorParam userBehaviorParam){
        HttpCall.getGalaxyApiService().userBehaviorLog("open-fg-wy", userBehaviorParam)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(AppInstance.getInstance(),false) {
                    @Override
                    public void onSuccess(Object obj) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }
}
