package com.norronex.activity.user.aboutus;

import com.norronex.livedata.statelivedata.StateLiveData;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import java.util.List;

public class AboutUsRepository {

    private StateLiveData<List<MeBtnsResult>> stateLiveData = new StateLiveData<>();

    /**
     * Each call requests the extra buttons again and returns the same live data.
     */
    public StateLiveData<List<MeBtnsResult>> getStateLiveData() {
        HttpCall.getGalaxyApiService().getMeExtraBtns()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResult<List<MeBtnsResult>>>() {
                    @Override
                    protected void onSuccess(HttpResult<List<MeBtnsResult>> result) {
                        stateLiveData.postSuccess(result.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {
                        stateLiveData.postFailure(e.getMessage(), -1);
                    }
                });
        return stateLiveData;
    }
}
