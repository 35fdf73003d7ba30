/*
 * Refreshes the locally stored emoji packages from the server. The list is fetched on an IO thread
 * and handled on the main thread. A non-empty response replaces every EmojiResult row: the table
 * is cleared, then each package is saved with its emotion list serialized to JSON. A null, empty
 * or failed response leaves the stored packages unchanged.
 */
package com.norronex.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.entity.EmojiResult;
import com.norronex.entity.dbMaster.EmojiResultDao;
import com.norronex.retrofit.core.HttpCall;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SyncEmojiService extends BaseIntentService {
    public static final String TAG = "SyncBaseImgService";

    public SyncEmojiService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        loadEmotionPackageList();
    }

    public void loadEmotionPackageList() {

        HttpCall.getGalaxyApiService().getEmotions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<HttpResultNew<List<EmojiResult>>>(null) {
                    @Override
                    public void onSuccess(HttpResultNew<List<EmojiResult>> httpResult) {
                        // With no data nothing is deleted, so the previous packages survive.
                        if (httpResult == null || httpResult.getData() == null||httpResult.getData().size()<=0) {
                        }else{
                            List<EmojiResult> emotionPackageBeans = httpResult.getData();
                            EmojiResultDao emojiResultDao = AppInstance.getInstance().getDaoSession().getEmojiResultDao();
                            emojiResultDao.deleteAll();
                            for (EmojiResult emotionPackageBean : emotionPackageBeans) {
                                // The nested emotion list is written into the package's JSON
                                // string field before saving, so the stored row carries that list
                                // as text; a new Gson instance is built for each package.
                                emotionPackageBean.setEmotionListBeanJson(new Gson().toJson(emotionPackageBean.getEmotion_list()));
                                emojiResultDao.save(emotionPackageBean);
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable error) {


                    }
                });
    }
}
