/*
 * Fetches one page of knowledge spaces from the Galaxy API and reports the result through two
 * SingleLiveData channels: one carries the page's records and the other signals failure. Observers
 * get the channels from the getters and then call loadKnowledgeSpace. The request runs on the IO
 * scheduler, and its callbacks run on the Android main thread.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;

import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.model.KnowledgeSpaceBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 知识空间
 */
public class KnowledgeSpaceViewModel extends BaseKnowledgeViewModel {

    /**
     * Each initializer calls its own getter, which passes the field's current value to
     * createLiveData and stores the result back in the field.
     */
    private SingleLiveData<List<KnowledgeSpaceBean.KnowledgeSpace>> mKnowledgeSpaceBeanLiveData = getKnowledgeSpaceLiveData();
    private SingleLiveData<Void> mKnowledgeSpaceFailLiveData = getKnowledgeSpaceFailLiveData();

    public KnowledgeSpaceViewModel(Application application) {
        super(application);
    }

    public SingleLiveData<Void> getKnowledgeSpaceFailLiveData() {
        return mKnowledgeSpaceFailLiveData = createLiveData(mKnowledgeSpaceFailLiveData);
    }

    public SingleLiveData<List<KnowledgeSpaceBean.KnowledgeSpace>> getKnowledgeSpaceLiveData() {
        return mKnowledgeSpaceBeanLiveData = createLiveData(mKnowledgeSpaceBeanLiveData);
    }

    /**
     * 获取網絡知識空間列表
     */
    public void loadKnowledgeSpace(int mCurrent, int size) {
        // mCurrent and size go unchanged to knowledgeSpaceQuery, and nothing is cached, so every
        // call makes a new request.
        HttpCall.getGalaxyApiService().knowledgeSpaceQuery(mCurrent, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<KnowledgeSpaceBean>() {

                    @Override
                    public void onSuccess(KnowledgeSpaceBean knowledgeSpaceBeanList) {
                        // Only the response's records list is posted, not the whole bean.
                        getKnowledgeSpaceLiveData().postValue(knowledgeSpaceBeanList.records);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // The failure channel is typed Void, so null is its only payload and
                        // observers react to the event itself.
                        getKnowledgeSpaceFailLiveData().postValue(null);
                    }
                });
    }
}
